/*
 * Wraps the callback-based native express ad loader in a Bolts Task so callers can chain work on
 * the loaded ad views. Only the no-ad and loaded callbacks settle the task; the other callbacks
 * only log under the app tag.
 */
package com.oblarix.commonmodule.ad;

import android.content.Context;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.oblarix.commonmodule.App;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdUtils {

    /**
     * Requests count ads using the GDT app and native ids from App. The returned task completes
     * with the list from onADLoaded or fails with the SDK error message from onNoAD, and it stays
     * pending until one of those two is called.
     */
    public static Task<List<NativeExpressADView>> loadNativeAdList(Context context, int count) {
        final TaskCompletionSource<List<NativeExpressADView>> tcs = new TaskCompletionSource<>();
        // Full width with automatic height lets each ad view size itself to the container it is
        // placed in.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        App app = App.getInstance();
        final String tag = app.getTag();
        String appId = app.getGdtAppId();
        String posId = app.getGdtNativeId();
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i(tag, "no ad: " + error);
                // The SDK error becomes a plain Exception that carries only its message, which
                // callers see through task.getError.
                tcs.setError(new Exception(error.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i(tag, "ad loaded: " + list.size());
                tcs.setResult(list);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad render fail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad render success");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad exposure");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad click");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad close");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad left app");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad open overlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(tag, "ad close overlay");
            }
        };
        // The loader itself is not kept; the listener captures the completion source, and that is
        // how the result reaches the returned task.
        new NativeExpressAD(context, adSize, appId, posId, listener).loadAD(count);
        return tcs.getTask();
    }

}
