/*
 * Fetches the remote Config row that matches this build's channel and version code, and caches it
 * in a static field that showAd reads. Until a loadConfig continuation has run, showAd returns
 * false. A failed fetch caches an empty Config rather than leaving the field null.
 */
package com.oblarix.commonmodule.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import bolts.Continuation;
import bolts.Task;

import com.oblarix.commonmodule.App;
import com.oblarix.commonmodule.model.parse.Config;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class ConfigUtils {
    /**
     * Shared cache. It is null until the first loadConfig continuation runs and is replaced on
     * each later load.
     */
    static Config config;

    public static Task<Config> loadConfig() {
        String channel = "common";
        // If the package lookup throws, the query still runs with channel "common" and version
        // code 0.
        int versionCode = 0;
        ParseQuery<Config> query = new ParseQuery<>("Config");
        try {
            PackageManager packageManager = App.getInstance().getPackageManager();
            String packageName = App.getInstance().getPackageName();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            channel = ai.metaData.getString("channel", "common");

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        query.whereEqualTo("channel", channel);
        query.whereEqualTo("versionCode", versionCode);

        // The continuation runs on the UI thread, so the cache is written there. It returns the
        // cached value whether the query failed or succeeded.
        return query.getFirstInBackground().continueWith(new Continuation<Config, Config>() {
            @Override
            public Config then(Task<Config> task) throws Exception {
                Exception error = task.getError();
                if (task.isFaulted()) {
                    config = new Config();
                    if (error instanceof ParseException) {
                        ParseException pe = (ParseException) error;
                        // An invalid session token also logs the current Parse user out, in the
                        // background.
                        if (pe.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                            ParseUser.logOutInBackground();
                        }
                    }
                } else {
                    config = task.getResult();
                }
                return config;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static boolean showAd() {
        if (config == null) {
            return false;
        }

        return config.showAd();
    }
}
