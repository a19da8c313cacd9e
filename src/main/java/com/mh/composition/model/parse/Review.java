/*
 * Parse "Review" row filled with content and contact strings; the setters only stage the values
 * locally and do not save them.
 */
package com.mh.composition.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Review")
public class Review extends ParseObject {
    public void setContent(String content) {
        put("content", content);
    }

    public void setContact(String contact) {
        put("contact", contact);
    }
}
