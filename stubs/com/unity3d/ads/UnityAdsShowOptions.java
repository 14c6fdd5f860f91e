// Stand-in for the Unity Ads SDK: show options carry nothing.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
