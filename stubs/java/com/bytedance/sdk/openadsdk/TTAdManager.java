/*
 * Stand-in for the TT ad SDK's TTAdManager (an ad service: not rebuilt): its splash ad is a blank
 * view that is shown, then reports its time over after AD_TIME ms.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Splash loading ignores the slot and timeout and never fails: onSplashAdLoad is posted to the
 * main thread, and setting a listener reports onAdShow at once and onAdTimeOver after AD_TIME
 * (1000 ms).
 */
public class TTAdManager {
    static final long AD_TIME = 1000;

    public TTAdNative createAdNative(final Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                final View splashView = new View(context);
                final TTSplashAd ad = new TTSplashAd() {
                    @Override
                    public View getSplashView() {
                        return splashView;
                    }

                    @Override
                    public void setSplashInteractionListener(final AdInteractionListener interactionListener) {
                        interactionListener.onAdShow(splashView, 0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interactionListener.onAdTimeOver();
                            }
                        }, AD_TIME);
                    }
                };
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashAdLoad(ad);
                    }
                });
            }
        };
    }
}
