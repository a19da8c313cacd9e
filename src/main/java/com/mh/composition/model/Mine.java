package com.mh.composition.model;

/**
 * One row of the Mine menu: its position, icon drawable id and title.
 */
public class Mine {
    int index;
    int icon;
    String title;

    public Mine(int index, int icon, String title) {
        this.index = index;
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
