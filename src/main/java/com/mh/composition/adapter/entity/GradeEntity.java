/*
 * Row for a sectioned list: the two-argument constructor makes a header row, and the one-argument
 * constructor makes a data row holding a level string.
 */
package com.mh.composition.adapter.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GradeEntity extends SectionEntity<String> {
    public GradeEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GradeEntity(String level) {
        super(level);
    }
}
