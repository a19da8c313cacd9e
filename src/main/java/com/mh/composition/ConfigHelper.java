/*
 * Wraps ParseConfig.getInBackground so callers pass their own IConfigCallback, which receives the
 * fetched config or the error unchanged when the background fetch finishes.
 */
package com.mh.composition;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

/**
 * Fetches the server's ParseConfig (parameters such as hotKeywords).
 */
public class ConfigHelper {
    public interface IConfigCallback {
        void done(ParseConfig config, ParseException e);
    }

    public static void getConfig(final IConfigCallback callback) {
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                callback.done(config, e);
            }
        });
    }
}
