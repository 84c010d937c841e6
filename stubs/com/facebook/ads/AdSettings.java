/*
 * Stand-in for the ad SDK, which no reachable registry serves and which is not rebuilt here.
 * No ad is ever served: every load reports an error to its listener.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
