/*
 * Read-only list-entry view of a composition, implemented by CompositionInfo.
 */
package com.mh.composition.model;

import java.util.List;

public interface ICompositionInfo {
    int getSrcId();
    String getTitle();
    long getTime();
    List<String> getTags();
}
