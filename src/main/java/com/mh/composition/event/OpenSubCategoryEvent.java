/*
 * Event carrying the tag of a sub-category to open.
 */
package com.mh.composition.event;

public class OpenSubCategoryEvent {
    String tag;

    public OpenSubCategoryEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
