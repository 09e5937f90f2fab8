/*
 * Stand-in for the GDT ad SDK's SplashAD (an ad service: not rebuilt): it has no ad to show and
 * says so at once.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        listener.onNoAD(new AdError(5004, "没有广告"));
    }
}
