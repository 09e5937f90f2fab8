/*
 * Abstract Application base that each app subclasses to supply its name, main activity class, logo
 * and log tag, plus optional service ids whose getters default to null. onCreate records the
 * process-wide instance, then sets up crash reporting, the common Realm configuration, Parse and
 * the ad SDK in that order. Each service whose id getter returns null is skipped. Activities in
 * this module read every setting through getInstance, so they depend on onCreate having run, which
 * Android does for the Application before it creates any activity.
 */
package com.oblarix.commonmodule;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.DrawableRes;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.oblarix.commonmodule.model.parse.Config;
import com.oblarix.commonmodule.model.parse.Review;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

public abstract class App extends Application {

    /**
     * Set in onCreate and never cleared; getInstance returns null before that point.
     */
    protected static App instance;

    RealmConfiguration commonConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so that any code they reach through getInstance already
        // sees this object.
        instance = this;

        initBugly();
        initRealm();
        initParse();
        initAds();
    }

    void initBugly() {
        String appId = getBuglyId();
        // A subclass that keeps the null default of getBuglyId gets no crash reporting at all.
        if (appId == null) {
            return;
        }

        // These fallbacks stay in place when the package lookup throws. The channel is also
        // "unknown" when there is no meta-data or it has no "channel" key.
        String channel = "unknown";
        int versionCode = 0;
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                channel = metaData.getString("channel", "unknown");
            }
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(channel);
        Bugly.init(this, appId, false, strategy);
    }

    protected void initRealm() {
        Realm.init(this);
        // Builds a configuration only, for the file common.realm limited to the CommonModule
        // schema; no realm is opened here.
        commonConfig = new RealmConfiguration.Builder()
                .name("common.realm")
                .modules(new CommonModule())
                .build();
    }

    protected void initParse() {
        String appId = getParseAppId();
        if (appId == null) {
            return;
        }

        String server = getParseServer();

        // Subclasses are registered before Parse.initialize so that Parse returns Config and
        // Review objects rather than plain ParseObject instances.
        ParseObject.registerSubclass(Config.class);
        ParseObject.registerSubclass(Review.class);
        Parse.initialize(
                new Parse.Configuration.Builder(this)
                        .applicationId(appId)
                        .server(server)
                        .build()
        );
        // Saves the device installation record asynchronously and does not wait for it, so startup
        // never blocks on the network call.
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    protected void initAds() {
        String appId = getTtAppId();
        if (appId == null) {
            return;
        }

        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(getTtAppId())
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView
                        .appName(getAppName())
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true)
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .build());
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Returns this package's versionName, or null when the package lookup throws; both splash
     * screens display this value.
     */
    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public RealmConfiguration getCommonConfig() {
        return commonConfig;
    }

    public abstract String getAppName();

    public abstract Class<?> getMainActivityClass();

    @DrawableRes
    public abstract int getLogo();

    public abstract String getTag();

    /**
     * Image resources for the introduction pager. Keeping the null default means SplashActivity
     * never opens IntroductionActivity.
     */
    public int[] getIntroduceResIds() {
        return null;
    }

    /**
     * Returning null here or in the other id getters turns the matching service off: onCreate
     * skips Bugly, Parse or ad setup, and the ad screens receive null ids.
     */
    public String getBuglyId() {
        return null;
    }

    public String getParseAppId() {
        return null;
    }

    public String getParseServer() {
        return null;
    }

    public String getGdtAppId() {
        return null;
    }

    public String getGdtNativeId() {
        return null;
    }

    public String getGdtBannerId() {
        return null;
    }

    public String getGdtSplashId() {
        return null;
    }

    public String getInterstitialId() {
        return null;
    }

    public String getTtAppId() {
        return null;
    }

    public String getTtVideoCode() {
        return null;
    }

    public String getTtSplashCode() {
        return null;
    }

    /**
     * Name of the SharedPreferences file that holds the "first" flag, which SplashActivity reads
     * and IntroductionActivity writes.
     */
    public String getPreferencesName() {
        return "default_preferences";
    }

    public String getRealmName() {
        return "realm";
    }

    public int getRealmSchemaVersion() {
        return 0;
    }

    public RealmMigration getRealmMigration() {
        return null;
    }

}
