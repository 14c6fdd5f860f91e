/*
 * Checks how a kaashinaath slot is parsed from one comma-separated config line of eight fields.
 * Every parsed field is flattened into one string, so each case is a single comparison.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class kaashinaathTest {

    /**
     * Joins the fields in config-line order, so a slot that failed to parse reads as six zeros
     * followed by two empty strings.
     */
    private static String fields(kaashinaath slot) {
        return slot.maxShows + "," + slot.minInterval + "," + slot.maxClicks + "," + slot.skipFirst
                + "," + slot.everyNth + "," + slot.groupCount + "," + slot.network + "," + slot.unitId;
    }

    @Test
    public void parsesASlotConfigLine() {
        // Spaces go, the network is lowercased, the unit id keeps its case, extra fields are ignored.
        assertEquals("5,10,2,1,3,4,admob,Unit/ID",
                fields(new kaashinaath(" 5, 10 ,2,1,3,4, AdMob ,Unit/ID,extra")));
        // A spacing below 1 becomes 1.
        assertEquals("5,10,2,1,1,4,unity,1#p", fields(new kaashinaath("5,10,2,1,0,4,unity,1#p")));
        // Too few fields, or any of the six numbers not a whole number, leave an empty slot.
        assertEquals("0,0,0,0,0,0,,", fields(new kaashinaath("5,10,2,1,3,4,admob")));
        // A bad number in the second, fourth or sixth place empties the whole slot, not just that
        // field.
        assertEquals("0,0,0,0,0,0,,", fields(new kaashinaath("5,x,2,1,3,4,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new kaashinaath("5,10,2,x,3,4,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new kaashinaath("5,10,2,1,3,x,admob,unit")));
    }
}
