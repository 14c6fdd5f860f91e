/*
 * Holds remote settings read from the database or the cache: strings such as predicts11, which
 * holds a slot config, then numeric settings and four more strings.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

/**
 * Gson fills this from the JSON stored under "reduction", matching JSON keys to these field names.
 * railroad reads only predicts21, predicts22 and predicts23.
 */
public class RemoteConfig {

    public String predicts11;
    public String predicts12;
    public String predicts13;
    public String predicts14;
    public String predicts15;
    public String predicts16;

    public String predicts21;
    public String predicts22;
    public String predicts23;
    public String predicts24;
    public String predicts25;
    public String predicts26;

    public String predicts31;
    public String predicts32;
    public String predicts33;
    public String predicts34;
    public String predicts35;
    public String predicts36;

    public long report;
    public long forwarded;
    /**
     * A published 0 here turns AdMediation.adsEnabled off once maxim loads the config; the
     * packaged default is the number stored as text under the "basel" preference.
     */
    public long iraqis;
    public long rowing;
    public long wadee;

    public String delight;
    public String leap;
    public String actress;
    public String sticker;
}
