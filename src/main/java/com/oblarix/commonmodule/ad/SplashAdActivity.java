/*
 * Full-screen splash ad screen that SplashActivity places on top of the main activity, so closing
 * it reveals the app beneath. On Android M and later it first asks for phone state, storage and
 * fine location permissions and sends the user to the app settings if any is refused; otherwise it
 * requests a GDT splash ad. When GDT has no ad it falls back to a TT splash ad with a 2000 ms load
 * timeout. Every ending, whether dismiss, skip, time over, error or timeout, goes through next().
 * A click on either ad sets clickedAd, so coming back to the screen also ends it.
 */
package com.oblarix.commonmodule.ad;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.oblarix.commonmodule.App;
import com.oblarix.commonmodule.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashAdActivity extends AppCompatActivity {

    /**
     * Holds the SplashAD created by fetchGDTSplashAd for the life of the activity.
     */
    SplashAD splashAD = null;
    ViewGroup container = null;
    TextView skipView = null;
    /**
     * Set by the click callback of either SDK; onResume reads it to close the screen once the user
     * returns from the ad.
     */
    boolean clickedAd = false;

    String tag;
    String gdtAppId;
    String gdtSplashPosId;
    TTAdNative mTTAdNative;
    FrameLayout mSplashContainer;
    String ttSplashCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ad);
        App app = App.getInstance();
        ((ImageView) findViewById(R.id.logo_image_view)).setImageResource(app.getLogo());
        ((TextView) findViewById(R.id.version_text_view)).setText(app.getVersion());
        tag = app.getTag();
        gdtAppId = app.getGdtAppId();
        gdtSplashPosId = app.getGdtSplashId();
        ttSplashCode = app.getTtSplashCode();

        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        // Uses the same view id as container, so a TT splash view replaces whatever the GDT
        // attempt left in it.
        mSplashContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        // Runtime permissions exist only from M onward, so older versions request the ad right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            fetchGDTSplashAd(this, container, skipView, gdtAppId, gdtSplashPosId, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an ad click the user comes back here, and finishing then moves on to the app
        // instead of leaving the used ad on screen.
        if (clickedAd) {
            next();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so the dialog asks for nothing the app
        // already has.
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == //存储权限
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == //定位权限
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchGDTSplashAd(this, container, skipView, gdtAppId, gdtSplashPosId, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code that onRequestPermissionsResult checks for.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Also returns true for an empty array, since no entry in it is PERMISSION_DENIED.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code, or any single refusal, takes the else branch.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchGDTSplashAd(this, container, skipView, gdtAppId, gdtSplashPosId, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Opens this app's details page in system settings so the user can grant the
            // permissions; finishing then drops straight to the activity beneath, with no ad
            // shown.
            startActivity(intent);
            finish();
        }
    }

    void fetchGDTSplashAd(Activity activity, ViewGroup adContainer, final View skipContainer, String appId, String posId, int fetchDelay) {
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                next();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(tag, "GDT error: " + error.getErrorMsg());
                skipView.setVisibility(View.INVISIBLE);
                // A GDT failure hides the countdown and hands over to the TT splash; the activity
                // stays open until that attempt ends.
                fetchTTSplashAd();
            }

            @Override
            public void onADPresent() {
                Log.i(tag, "GDT onADPresent");
            }

            @Override
            public void onADClicked() {
                Log.i(tag, "GDT onADClicked");
                clickedAd = true;
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                skipView.setVisibility(View.VISIBLE);
                // Rounds the remaining time to whole seconds: 4600 ms gives 5, and 400 ms gives 0.
                String text = String.format(Locale.getDefault(), getString(R.string.click_to_skip_formation), Math.round(millisUntilFinished / 1000f));
                skipView.setText(text);
            }

            @Override
            public void onADExposure() {
                Log.i(tag, "GDT onADExposure");
            }
        };
        // No separate load call follows, and the listener above receives every result.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, listener, fetchDelay);
    }

    void fetchTTSplashAd() {
        // Requests a splash for the TT code id from App with an accepted image size of 1080 by
        // 1920. The 2000 passed with the listener is the load timeout in milliseconds, after which
        // onTimeout ends the screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ttSplashCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Log.d(tag, message);
                next();
            }

            @Override
            @MainThread
            public void onTimeout() {
                Log.d(tag, "开屏广告加载超时");
                next();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(tag, "开屏广告请求成功");
                // A successful callback can still deliver a null ad, which is handled the same way
                // as an error.
                if (ad == null) {
                    next();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(tag, "TT onAdClicked");
                        clickedAd = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(tag, "TT onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(tag, "TT onAdSkip");
                        next();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(tag, "TT onAdTimeOver");
                        next();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Single exit for every path. Finishing reveals the activity below this one, which is the
     * introduction or the main activity.
     */
    void next() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the user cannot leave the ad early with it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true; // 如果用户按退出或者Home，那么不做任何动作
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
