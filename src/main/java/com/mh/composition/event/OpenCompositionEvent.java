package com.mh.composition.event;

import com.mh.composition.model.ICompositionInfo;

/**
 * Event carrying the id of a composition to open.
 */
public class OpenCompositionEvent {
    String id;

    public OpenCompositionEvent(String id) {
        this.id = id;
    }

    /**
     * From a list entry, the id is its source id.
     */
    public OpenCompositionEvent(ICompositionInfo compositionInfo) {
        this(String.valueOf(compositionInfo.getSrcId()));
    }

    public String getId() {
        return id;
    }
}
