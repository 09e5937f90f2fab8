/*
 * Event carrying one menu id, read back through getMenuId.
 */
package com.oblarix.commonmodule.event;

public class OpenMenuEvent {
    int menuId = -1;

    public OpenMenuEvent(int id) {
        menuId = id;
    }

    public int getMenuId() {
        return menuId;
    }
}
