/*
 * Stand-in for the GDT ad SDK's NativeExpressADView (an ad service: not rebuilt): a blank view.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }
}
