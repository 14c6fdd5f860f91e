package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

/**
 * Parses one comma-separated record. Spaces are stripped from every field, and fields past the
 * eighth are ignored. Input with fewer than eight fields, or with a bad first six, leaves all
 * numbers 0 and both strings empty.
 */
public class kaashinaath {
    long connecting;
    long sharon;
    long harshit;
    long customize;
    long slope;
    long ekalavya;
    String boston;
    String udyan;

    public kaashinaath(String str) {
        String[] testarry = str.split(",");
        if (testarry.length > 7) {
            if (isNumeric(testarry[0].replace(" ", "")) && isNumeric(testarry[1].replace(" ", "")) && isNumeric(testarry[2].replace(" ", "")) && isNumeric(testarry[3].replace(" ", "")) && isNumeric(testarry[4].replace(" ", "")) && isNumeric(testarry[5].replace(" ", ""))) {
                this.connecting = Long.parseLong(testarry[0].replace(" ", ""));
                this.sharon = Long.parseLong(testarry[1].replace(" ", ""));
                this.harshit = Long.parseLong(testarry[2].replace(" ", ""));
                this.customize = Long.parseLong(testarry[3].replace(" ", ""));
                this.slope = Long.parseLong(testarry[4].replace(" ", ""));
                // A parsed slope is kept at 1 or more, so "0" or "-3" becomes 1. The fallback
                // paths below still leave it 0.
                if (this.slope < 1) {
                    this.slope = 1;
                }
                this.ekalavya = Long.parseLong(testarry[5].replace(" ", ""));
                // boston is lowercased, while udyan keeps its case.
                this.boston = testarry[6].replace(" ", "").toLowerCase();
                this.udyan = testarry[7].replace(" ", "");
                return;
            }
            this.connecting = 0;
            this.sharon = 0;
            this.harshit = 0;
            this.customize = 0;
            this.slope = 0;
            this.ekalavya = 0;
            this.boston = "";
            this.udyan = "";
            return;
        }
        this.connecting = 0;
        this.sharon = 0;
        this.harshit = 0;
        this.customize = 0;
        this.slope = 0;
        this.ekalavya = 0;
        this.boston = "";
        this.udyan = "";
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
