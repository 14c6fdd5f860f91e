// Stand-in for the Audience Network SDK: there is nothing to initialise.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the SDK, which starts its initialisation.
     */
    public static void initialize(Context context) {
    }
}
