package com.oblarix.commonmodule.event;

/**
 * Posted by SearchFragment after a keyword is searched and stored.
 */
public class SearchEvent {
    String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
