// Stand-in for UpdatePlugin (not served): the app-wide update check settings; follows which activity is in front.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

/**
 * Keeps one shared settings instance; each getConfig call finds the running Application by
 * reflection and, if it changed, registers a tracker that keeps resumed set to the activity last
 * resumed and not yet paused.
 */
public class UpdateConfig {
    private static UpdateConfig sConfig;

    CheckEntity checkEntity;
    UpdateParser parser;
    Application application;
    Activity resumed;

    private final Application.ActivityLifecycleCallbacks mTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static synchronized UpdateConfig getConfig() {
        if (sConfig == null) {
            sConfig = new UpdateConfig();
        }
        sConfig.attach();
        return sConfig;
    }

    /** Nothing hands the library a Context, so it follows the running application from the platform. */
    private void attach() {
        Application current = null;
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.e("UpdateConfig", "no application", e);
        }
        if (current != null && current != application) {
            application = current;
            resumed = null;
            current.registerActivityLifecycleCallbacks(mTracker);
        }
    }

    public UpdateConfig checkEntity(CheckEntity entity) {
        checkEntity = entity;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser jsonParser) {
        parser = jsonParser;
        return this;
    }
}
