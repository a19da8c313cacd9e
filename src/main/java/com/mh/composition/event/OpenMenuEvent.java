/*
 * Event holding a menu id; the only constructor always overwrites the -1 default.
 */
package com.mh.composition.event;

public class OpenMenuEvent {
    int menuId = -1;

    public OpenMenuEvent(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }
}
