/*
 * Parse object of class Review that stores user feedback under the keys "content" and "contact".
 */
package com.oblarix.commonmodule.model.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Review")
public class Review extends ParseObject {
    public void setContent(String content) {
        put("content", content);
    }

    public void setContact(String contact) {
        put("contact", contact);
    }
}
