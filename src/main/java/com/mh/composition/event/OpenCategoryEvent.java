/*
 * Event carrying the Category to open; the getter returns the exact reference passed to the
 * constructor.
 */
package com.mh.composition.event;

import com.mh.composition.model.parse.Category;

public class OpenCategoryEvent {
    Category category;

    public OpenCategoryEvent(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }
}
