/*
 * Event carrying a search keyword, which is set once in the constructor.
 */
package com.mh.composition.event;

public class OpenSearchEvent {
    String keyword;

    public OpenSearchEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
