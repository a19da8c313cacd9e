/*
 * Parse "Config" row whose showAd flag reads false when the field is absent.
 */
package com.mh.composition.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Config")
public class Config  extends ParseObject {
    public boolean showAd() {
        return getBoolean("showAd");
    }
}
