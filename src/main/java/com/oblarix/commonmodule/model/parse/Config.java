/*
 * Parse object of class Config; showAd reads its boolean "showAd" field.
 */
package com.oblarix.commonmodule.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Config")
public class Config extends ParseObject {
    public boolean showAd() {
        return this.getBoolean("showAd");
    }
}
