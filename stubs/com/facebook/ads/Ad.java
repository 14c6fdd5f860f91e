// Stand-in for the Audience Network SDK, which no registry here serves: an ad its listener hears of.
package com.facebook.ads;

/**
 * Declares no methods here, whereas the SDK's Ad declares getPlacementId and destroy.
 */
public interface Ad {
}
