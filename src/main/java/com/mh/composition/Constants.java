package com.mh.composition;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared by the screens.
 */
public class Constants {
    /**
     * The keys a composition row shows (CompositionListAdapter): its title and tags.
     */
    public static final List<String> COMPOSITION_LIST_SELECT_KEY = Arrays.asList("title", "tags");
}
