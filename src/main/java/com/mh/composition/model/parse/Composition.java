/*
 * Maps a Parse "Composition" row to typed getters, and joins the stored paragraph list into a
 * single indented string.
 */
package com.mh.composition.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parse "Composition" row; getters return null or 0 for absent fields, and absent tags read as an
 * empty list.
 */
@ParseClassName("Composition")
public class Composition extends ParseObject {
    public int getSrcId() {
        return getInt("srcId");
    }

    public String getTitle() {
        return getString("title");
    }

    public long getTime() {
        return getLong("time");
    }

    public List<String> getTags() {
        List<String> tags = getList("tags");
        return tags != null ? tags : new ArrayList<String>();
    }

    /**
     * Prefixes each paragraph with four tabs and ends it with a newline; for example ["A","B"]
     * gives "\t\t\t\tA\n\t\t\t\tB\n", and missing content gives an empty string.
     */
    public String getContent() {
        StringBuilder contentBuilder = new StringBuilder();

        List<String> contentList = getList("content");
        if (contentList != null) {
            for (String para: contentList) {
                contentBuilder.append("\t\t\t\t").append(para).append("\n");
            }
        }

        return contentBuilder.toString();
    }

    /**
     * Unlike getTags, this is not replaced with an empty list, so an absent field gives null.
     */
    public List<String> getHighlights() {
        return getList("highlights");
    }

    public String getComment() {
        return getString("comment");
    }
}
