/*
 * Parse "SubCategory" row exposing only its name, which is null when absent.
 */
package com.mh.composition.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("SubCategory")
public class SubCategory  extends ParseObject {
    public String getName() {
        return getString("name");
    }
}
