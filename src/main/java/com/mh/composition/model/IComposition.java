/*
 * Read-only view of a composition's body, keyed by its source id.
 */
package com.mh.composition.model;

import java.util.List;

public interface IComposition {
    int getSrcId();
    String getContent();
    List<String> getHighlights();
    String getComment();
}
