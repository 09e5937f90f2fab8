/*
 * Launcher screen that shows the app logo, name and version, waits for the remote config to load
 * and then picks the activity stack to open. onStart starts a single config load. Its continuation
 * runs on the UI thread, works out how much of the 2000 ms minimum display time is left and calls
 * openMainActivity, or openMainActivityWithAd when the load succeeded and ConfigUtils.showAd is
 * true. Both open methods wait out the remaining time, read the "first" flag and pass an ordered
 * class list to startActivities, which launches the whole stack at once and closes this screen.
 */
package com.oblarix.commonmodule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.oblarix.commonmodule.ad.SplashAdActivity;
import com.oblarix.commonmodule.config.ConfigUtils;
import com.oblarix.commonmodule.model.parse.Config;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    /**
     * Minimum time in milliseconds that the splash stays visible, counted from the start of the
     * config load.
     */
    static int SPLASH_DELAY = 2000;

    boolean navigationScheduled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        App app = App.getInstance();
        ((ImageView) findViewById(R.id.logo_image_view)).setImageResource(app.getLogo());
        ((TextView) findViewById(R.id.name_text_view)).setText(app.getAppName());
        ((TextView) findViewById(R.id.version_text_view)).setText(String.format(Locale.getDefault(), getString(R.string.version_formation), app.getVersion()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back before the delay ends must not schedule a second navigation.
        if (navigationScheduled) {
            return;
        }
        navigationScheduled = true;

        final long startTime = System.currentTimeMillis();
        ConfigUtils.loadConfig()
                .continueWith(new Continuation<Config, Object>() {
                    @Override
                    public Object then(Task<Config> task) throws Exception {
                        long endTime = System.currentTimeMillis();
                        // Remaining wait: a load that takes 500 ms gives 2000 - 500 = 1500 ms,
                        // while one that takes 3000 ms gives -1000, which the open methods raise
                        // to 1 ms.
                        long delay = SPLASH_DELAY - (endTime - startTime);
                        // A failed config load still navigates, only without the ad screen.
                        if (task.getError() != null) {
                            task.getError().printStackTrace();
                            openMainActivity(delay);
                        } else {
                            if (ConfigUtils.showAd()) {
                                openMainActivityWithAd(delay);
                            } else {
                                openMainActivity(delay);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    void openMainActivity(long delay) {
        // Clamped to at least 1 ms so that a negative remainder never reaches Task.delay.
        Task.delay(Math.max(delay, 1))
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        SharedPreferences sharedPreferences = getSharedPreferences(App.getInstance().getPreferencesName(), Context.MODE_PRIVATE);
                        // Defaults to true until IntroductionActivity stores false. An app with no
                        // introduction images has no introduction to show.
                        boolean first = sharedPreferences.getBoolean("first", true)
                                && App.getInstance().getIntroduceResIds() != null;
                        Class<?> mainActivityClass = App.getInstance().getMainActivityClass();
                        if (first) {
                            startActivities(new Class<?>[]{
                                    mainActivityClass,
                                    IntroductionActivity.class
                            });
                        } else {
                            startActivities(new Class<?>[]{
                                    mainActivityClass
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    void openMainActivityWithAd(long delay) {
        Task.delay(Math.max(delay, 1))
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        SharedPreferences sharedPreferences = getSharedPreferences(App.getInstance().getPreferencesName(), Context.MODE_PRIVATE);
                        // Same introduction rule as openMainActivity: true only when the flag was
                        // never stored as false and the app has introduction images.
                        boolean first = sharedPreferences.getBoolean("first", true)
                                && App.getInstance().getIntroduceResIds() != null;
                        Class<?> mainActivityClass = App.getInstance().getMainActivityClass();
                        if (first) {
                            // The last class ends up on top, so the ad shows first, finishing it
                            // reveals the introduction, and finishing that reveals the main
                            // activity.
                            startActivities(new Class<?>[]{
                                    mainActivityClass,
                                    IntroductionActivity.class,
                                    SplashAdActivity.class,
                            });
                        } else {
                            startActivities(new Class<?>[]{
                                    mainActivityClass,
                                    SplashAdActivity.class,
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    void startActivities(Class<?>[] classes) {
        // One explicit intent per class, kept in the given order; Android stacks them so the last
        // one is in front.
        Intent[] intents = new Intent[classes.length];
        for (int i = 0; i < classes.length; ++i) {
            intents[i] = new Intent(this, classes[i]);
        }
        startActivities(intents);
        // Finishing here removes the splash from the back stack, so Back from the main activity
        // does not return to it.
        finish();
        // Called after finish so that closing uses a fade instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
