/*
 * Parse "Grade" row with a name and its level strings; getLevels returns null when the field is
 * absent.
 */
package com.mh.composition.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

@ParseClassName("Grade")
public class Grade  extends ParseObject {
    public String getName() {
        return getString("name");
    }

    public List<String> getLevels() {
        return getList("levels");
    }
}
