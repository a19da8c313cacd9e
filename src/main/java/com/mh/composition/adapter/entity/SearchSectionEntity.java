package com.mh.composition.adapter.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Row for a sectioned search list: the two-argument constructor makes a header row, and the
 * one-argument constructor makes a data row whose item is the given string.
 */
public class SearchSectionEntity extends SectionEntity<String> {
    public SearchSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SearchSectionEntity(String header) {
        super(header);
    }
}
