/*
 * Database node that pairs a RemoteConfig with the timestamp deciding whether it replaces the
 * cache.
 */
package com.Obvorix.wallpaper.candlelight.light.hdwallpaper;

/**
 * dheeran starts null and chemist starts at 0.
 */
public class ConfigNode {
    public RemoteConfig dheeran = null;
    public long chemist = 0;
}
