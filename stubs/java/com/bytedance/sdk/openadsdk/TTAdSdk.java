/*
 * Stand-in for the TT ad SDK's entry point (an ad service: not rebuilt).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
