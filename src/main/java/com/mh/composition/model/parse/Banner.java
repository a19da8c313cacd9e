/*
 * Parse "Banner" row exposing a title, a cover image URL and a keyword; fields that are absent
 * read as null.
 */
package com.mh.composition.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Banner")
public class Banner extends ParseObject {
    public String getTitle() {
        return getString("title");
    }

    public String getCoverUrl() {
        return getString("coverUrl");
    }

    public String getKeyword() {
        return getString("keyword");
    }
}
