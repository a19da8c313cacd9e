/*
 * Parse "CompositionInfo" row that serves as the ICompositionInfo list entry, reading each value
 * straight from its stored field.
 */
package com.mh.composition.model.parse;

import com.mh.composition.model.ICompositionInfo;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

@ParseClassName("CompositionInfo")
public class CompositionInfo extends ParseObject implements ICompositionInfo {
    public int getSrcId() {
        return getInt("srcId");
    }

    public String getTitle() {
        return getString("title");
    }

    public long getTime() {
        return getLong("time");
    }

    /**
     * Absent tags give a new empty list, so callers can iterate without a null check, while an
     * absent srcId or time reads as 0.
     */
    public List<String> getTags() {
        List<String> tags = getList("tags");
        return tags != null ? tags : new ArrayList<String>();
    }
}
