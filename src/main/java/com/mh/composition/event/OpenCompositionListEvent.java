/*
 * Event holding a tag string for opening a composition list.
 */
package com.mh.composition.event;

public class OpenCompositionListEvent {
    String tag;

    public OpenCompositionListEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
