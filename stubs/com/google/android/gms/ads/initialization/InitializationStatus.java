// Stand-in for the AdMob SDK: the status handed to the initialisation listener.
package com.google.android.gms.ads.initialization;

/**
 * Empty here, while AdMob's interface has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
