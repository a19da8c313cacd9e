/*
 * Starts the app process: stores itself for getInstance, sets up Realm, registers the Parse model
 * subclasses, and connects Parse with the application id and server URL read from the manifest
 * meta-data. It then starts loading the Config through ConfigMgr. The steps run in order because
 * each one depends on the step before it.
 */
package com.mh.composition;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mh.composition.config.ConfigMgr;
import com.mh.composition.model.parse.Banner;
import com.mh.composition.model.parse.Category;
import com.mh.composition.model.parse.Composition;
import com.mh.composition.model.parse.CompositionInfo;
import com.mh.composition.model.parse.Config;
import com.mh.composition.model.parse.Grade;
import com.mh.composition.model.parse.Review;
import com.mh.composition.model.parse.SubCategory;
import com.parse.Parse;
import com.parse.ParseObject;

import io.realm.Realm;

/**
 * Sets up the local Realm database and Parse (the server comes from the manifest's meta-data),
 * then starts loading this build's Config.
 */
public class App extends Application {
    static App instance = null;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so no caller may use it before the
        // Application has been created.
        instance = this;

        Realm.init(this);

        // Each subclass is registered before Parse.initialize below, as the Parse SDK requires, so
        // that queries return these typed classes.
        ParseObject.registerSubclass(Banner.class);
        ParseObject.registerSubclass(Category.class);
        ParseObject.registerSubclass(SubCategory.class);
        ParseObject.registerSubclass(Grade.class);
        ParseObject.registerSubclass(Composition.class);
        ParseObject.registerSubclass(CompositionInfo.class);
        ParseObject.registerSubclass(Config.class);
        ParseObject.registerSubclass(Review.class);

        Bundle metaData = new Bundle();
        try {
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(metaData.getString("com.parse.APPLICATION_ID"))
                .server(metaData.getString("com.parse.SERVER_URL"))
                .build());

        // This runs last because loading the Config queries the server through the Parse client
        // set up just above.
        ConfigMgr.getInstance().loadConfig();
    }
}
