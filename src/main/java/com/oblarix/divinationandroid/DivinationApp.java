/*
 * Supplies the common module's App base with this app's identity and third-party settings. These
 * are the display name, tag, logo, main activity class, introduction images, and the Parse, GDT
 * and TT ids and server. Every getter but getMainActivityClass reads a string or drawable resource
 * when called, so changing a value means changing resources rather than code.
 */
package com.oblarix.divinationandroid;

import com.oblarix.commonmodule.App;

/**
 * The name-divination app. Its ids and server addresses are settings in res/values/settings.xml.
 */
public class DivinationApp extends App {

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * MainActivity is the screen the start flow opens under the introduction and splash ad, as
     * AppStartTest's stack assertions show.
     */
    @Override
    public Class<?> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public int getLogo() {
        return R.drawable.logo;
    }

    @Override
    public String getTag() {
        return getString(R.string.tag);
    }

    /**
     * A new three-element array is built on every call; AppStartTest overrides this to return
     * null, and the launch then skips IntroductionActivity.
     */
    @Override
    public int[] getIntroduceResIds() {
        return new int[]{R.drawable.introduce_1, R.drawable.introduce_2, R.drawable.introduce_3};
    }

    @Override
    public String getParseAppId() {
        return getString(R.string.parse_app_id);
    }

    @Override
    public String getParseServer() {
        return getString(R.string.parse_server);
    }

    @Override
    public String getGdtAppId() {
        return getString(R.string.gdt_app_id);
    }

    @Override
    public String getGdtNativeId() {
        return getString(R.string.gdt_native_id);
    }

    @Override
    public String getGdtBannerId() {
        return getString(R.string.gdt_banner_id);
    }

    @Override
    public String getGdtSplashId() {
        return getString(R.string.gdt_splash_id);
    }

    @Override
    public String getTtAppId() {
        return getString(R.string.tt_app_id);
    }

    @Override
    public String getTtSplashCode() {
        return getString(R.string.tt_splash_code);
    }
}
