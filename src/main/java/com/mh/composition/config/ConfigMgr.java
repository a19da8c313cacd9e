/*
 * Fetches a per-build Config row from Parse and keeps it for the ad switch. loadConfig matches the
 * "Config" class on the build's channel meta-data and version code. On the UI thread it stores the
 * first match, or an empty Config if the query fails, into the shared config field, and then
 * completes its returned task with that field. showAd reads the same field and returns true until
 * some load has stored a value.
 */
package com.mh.composition.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.mh.composition.App;
import com.mh.composition.model.parse.Config;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class ConfigMgr {
    private ConfigMgr() {

    }

    static ConfigMgr instance = null;

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static ConfigMgr getInstance() {
        if (instance == null) {
            instance = new ConfigMgr();
        }

        return instance;
    }

    /**
     * Written by loadConfig's first continuation and read by its second continuation and by
     * showAd; it stays null until a load reaches that step.
     */
    Config config = null;
    public Task<Config> loadConfig() {
        final TaskCompletionSource tcs = new TaskCompletionSource();

        ParseQuery<Config> configQuery = new ParseQuery<Config>("Config");

        // These defaults survive only if the package lookup throws before reaching them; if the
        // manifest meta-data has no channel key, the channel becomes "unknown" instead.
        String channel = "common";
        int versionCode = 0;
        try {
            PackageManager pm = App.getInstance().getPackageManager();
            String packageName = App.getInstance().getPackageName();
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            channel = info.metaData.getString("channel", "unknown");
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        configQuery.whereEqualTo("channel", channel);
        configQuery.whereEqualTo("versionCode", versionCode);
        configQuery.getFirstInBackground().continueWith(new Continuation<Config, Object>() {

            @Override
            public Object then(Task<Config> task) throws Exception {

                Exception ex = task.getError();

                if (task.isFaulted()) {
                    // Fall back to an empty config; a stale session is logged out
                    config = new Config();

                    // The logout task is returned as this step's result rather than chained, so
                    // the next step does not wait for the logout to finish.
                    if (ex instanceof ParseException && ((ParseException) ex).getCode() == ParseException.INVALID_SESSION_TOKEN) {
                        return ParseUser.logOutInBackground();
                    }
                } else {
                    config = task.getResult();
                }

                return null;

            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // continueWith runs this step whether the first step succeeded or threw, so the
                // returned task is completed with whatever config holds at that moment.
                tcs.setResult(config);

                return null;
            }
        });

        return tcs.getTask();
    }

    /**
     * Ads show before any load has stored a config; after a failed load, the empty Config reads
     * showAd as false, because an absent boolean field reads false.
     */
    public boolean showAd() {
        if (config == null) {
            return true;
        }

        return config.showAd();
    }
}
