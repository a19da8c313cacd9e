/*
 * Parse "Category" row with a name and an icon string; absent fields read as null.
 */
package com.mh.composition.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Category")
public class Category extends ParseObject {
    public String getName() {
        return getString("name");
    }

    public String getIcon() {
        return getString("icon");
    }
}
