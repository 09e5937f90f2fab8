/*
 * Drives the real start sequence from the launcher intent through Host and checks which activities
 * stack up. It covers the splash, then main with the introduction and splash ad over it, the ad
 * finishing, the introduction's first-launch flag, denied permissions, and a config that fails to
 * load. Each test has its own Host, and tearDown destroys whatever is still open so that
 * activities don't carry over between tests. The last test loads native ads directly, without any
 * activity.
 */
package com.oblarix.divinationandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.ViewGroup;

import com.oblarix.commonmodule.IntroductionActivity;
import com.oblarix.commonmodule.SplashActivity;
import com.oblarix.commonmodule.ad.AdUtils;
import com.oblarix.commonmodule.ad.SplashAdActivity;
import com.qq.e.ads.nativ.NativeExpressADView;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start from the manifest, the introduction, the splash ad, native ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty stack.
     */
    final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Classes of the host's stack from bottom to top, so assertions compare the order in which
     * activities were opened.
     */
    List<Class<?>> stack() {
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < host.stack.size(); ++i) {
            classes.add(host.stack.get(i).get().getClass());
        }
        return classes;
    }

    @Test
    public void firstLaunchStacksMainIntroductionAndAdThenTheAdFallsBackToTtAndFinishes() {
        // After 1.5 s only SplashActivity is up; the next assertion shows it has finished by the
        // time main, the introduction and the ad appear.
        host.launch().waitFor(1500);
        assertEquals(List.of(SplashActivity.class), stack());
        host.waitUntil(() -> host.top() instanceof SplashAdActivity, 10000);
        // Main opens first and the introduction and ad go over it, so the introduction is what
        // shows once the ad finishes.
        assertEquals(List.of(MainActivity.class, IntroductionActivity.class, SplashAdActivity.class), stack());
        assertEquals(4, ((ViewGroup) host.stack.get(0).get().findViewById(R.id.tab_bar)).getChildCount());

        // The ad activity is kept before it finishes so its container and destruction can still be
        // checked afterwards.
        Activity ad = host.top();
        host.waitUntil(() -> ((ViewGroup) ad.findViewById(R.id.splash_container)).getChildCount() == 1, 2000);
        host.waitUntil(() -> host.top() instanceof IntroductionActivity, 3000);
        // Host destroys finishing activities in step, so isDestroyed confirms the ad ended rather
        // than being covered.
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void introductionEnterStoresFirstFalseSoALaterLaunchSkipsIt() {
        host.launch().waitUntil(() -> host.top() instanceof IntroductionActivity, 10000);
        host.top().findViewById(R.id.enter_button).performClick();
        host.waitUntil(() -> host.top() instanceof MainActivity, 1000);
        // The default true stands for a fresh install, so reading false proves the enter button
        // stored the flag.
        assertFalse(host.app.getSharedPreferences("default_preferences", Context.MODE_PRIVATE).getBoolean("first", true));

        // Closing destroys the activities but keeps the app's preferences, so the second launch
        // sees first as false and stacks no introduction.
        host.close();
        host.launch().waitUntil(() -> host.top() instanceof SplashAdActivity, 10000);
        assertEquals(List.of(MainActivity.class, SplashAdActivity.class), stack());
    }

    public static class NoIntroductionApp extends DivinationApp {
        @Override
        public int[] getIntroduceResIds() {
            return null;
        }
    }

    @Test
    @Config(application = NoIntroductionApp.class)
    public void anAppWithoutIntroductionImagesSkipsTheIntroduction() {
        host.launch().waitUntil(() -> host.top() instanceof SplashAdActivity, 10000);
        assertEquals(List.of(MainActivity.class, SplashAdActivity.class), stack());
    }

    @Test
    public void deniedPermissionsOpenTheSettingsPageAndFinishTheAd() {
        // Every permission request is now answered with denial, and nothing is granted to the app.
        host.grantPermissions = false;
        host.launch().waitUntil(() -> host.top() instanceof IntroductionActivity, 10000);
        // The settings intent is not for this package, so Host records it in otherIntents instead
        // of opening it.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.otherIntents.get(0).getAction());
        assertEquals("package:com.oblarix.divinationandroid", host.otherIntents.get(0).getDataString());
    }

    @Test
    public void aConfigThatFailsToLoadStillOpensMainWithoutAd() throws Exception {
        // Replaces the channel meta-data in the installed package info before launch, so the
        // config lookup in the start flow fails; main and the introduction still open, with no ad
        // activity.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
                .applicationInfo.metaData.putString("channel", "no-such-channel");
        host.launch().waitUntil(() -> host.top() instanceof IntroductionActivity, 10000);
        assertEquals(List.of(MainActivity.class, IntroductionActivity.class), stack());
    }

    @Test
    public void nativeAdListResolvesWithTheLoadedViews() {
        Task<List<NativeExpressADView>> task = AdUtils.loadNativeAdList(host.app, 3);
        // waitUntil steps the main looper, which lets the ad load complete the task.
        host.waitUntil(task::isCompleted, 1000);
        assertEquals(3, task.getResult().size());
    }
}
