package com.mh.composition.event;

/**
 * Event carrying the id of a composition to open.
 */
public class OpenCompositionEvent {
    String id;

    public OpenCompositionEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
