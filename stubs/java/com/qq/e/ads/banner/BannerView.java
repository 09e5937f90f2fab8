/*
 * Stand-in for the GDT ad SDK's BannerView (an ad service: not rebuilt): an empty banner.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
    }
}
