/*
 * Full-screen guide pager of the app's introduction images. When the user taps enter or skip, it
 * records that the introduction was seen and closes.
 */
package com.oblarix.commonmodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import cn.bingoogolapple.bgabanner.BGABanner;

public class IntroductionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_introduction);
        BGABanner bgaBanner = findViewById(R.id.banner_guide_content);
        // The resource ids come from App, and SplashActivity only starts this screen when they are
        // non-null.
        bgaBanner.setData(App.getInstance().getIntroduceResIds());
        bgaBanner.setEnterSkipViewIdAndDelegate(R.id.enter_button, R.id.skip_text_view, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                SharedPreferences sharedPreferences = getSharedPreferences(App.getInstance().getPreferencesName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Storing false makes SplashActivity leave this screen out of the stack on later
                // launches.
                editor.putBoolean("first", false);
                editor.apply();
                // Finishing reveals the main activity, which SplashActivity started underneath
                // this one.
                finish();
            }
        });
    }
}
