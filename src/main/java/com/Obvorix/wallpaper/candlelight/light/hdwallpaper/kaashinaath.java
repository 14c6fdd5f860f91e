package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

/**
 * Parses one comma-separated record. Spaces are stripped from every field, and fields past the
 * eighth are ignored. Input with fewer than eight fields, or with a bad first six, leaves all
 * numbers 0 and both strings empty.
 */
public class kaashinaath {
    long maxShows;
    long minInterval;
    long maxClicks;
    long skipFirst;
    long everyNth;
    long groupCount;
    String network;
    String unitId;

    public kaashinaath(String str) {
        String[] testarry = str.split(",");
        if (testarry.length > 7) {
            if (isNumeric(testarry[0].replace(" ", "")) && isNumeric(testarry[1].replace(" ", "")) && isNumeric(testarry[2].replace(" ", "")) && isNumeric(testarry[3].replace(" ", "")) && isNumeric(testarry[4].replace(" ", "")) && isNumeric(testarry[5].replace(" ", ""))) {
                this.maxShows = Long.parseLong(testarry[0].replace(" ", ""));
                this.minInterval = Long.parseLong(testarry[1].replace(" ", ""));
                this.maxClicks = Long.parseLong(testarry[2].replace(" ", ""));
                this.skipFirst = Long.parseLong(testarry[3].replace(" ", ""));
                this.everyNth = Long.parseLong(testarry[4].replace(" ", ""));
                // A parsed everyNth is kept at 1 or more, so "0" or "-3" becomes 1. The fallback
                // paths below still leave it 0.
                if (this.everyNth < 1) {
                    this.everyNth = 1;
                }
                this.groupCount = Long.parseLong(testarry[5].replace(" ", ""));
                // network is lowercased, while unitId keeps its case.
                this.network = testarry[6].replace(" ", "").toLowerCase();
                this.unitId = testarry[7].replace(" ", "");
                return;
            }
            this.maxShows = 0;
            this.minInterval = 0;
            this.maxClicks = 0;
            this.skipFirst = 0;
            this.everyNth = 0;
            this.groupCount = 0;
            this.network = "";
            this.unitId = "";
            return;
        }
        this.maxShows = 0;
        this.minInterval = 0;
        this.maxClicks = 0;
        this.skipFirst = 0;
        this.everyNth = 0;
        this.groupCount = 0;
        this.network = "";
        this.unitId = "";
    }

    /**
     * Returns true only when the whole string parses as a long. For example, "", "1.5" and values
     * beyond Long.MAX_VALUE all give false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }
}
