package com.oblarix.commonmodule.model;

import android.support.annotation.DrawableRes;

/**
 * One row of the mine menu: the id its click is dispatched on, an icon and a title.
 */
public class Mine {
    int id;
    @DrawableRes
    int icon;
    String title;

    public Mine(int id, @DrawableRes int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
