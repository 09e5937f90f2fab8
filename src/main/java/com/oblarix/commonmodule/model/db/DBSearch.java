/*
 * Realm record of a searched keyword and the time it was searched. The keyword is the primary key,
 * so the table holds one row per keyword. newInstance stamps the current time when the record is
 * built.
 */
package com.oblarix.commonmodule.model.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;

public class DBSearch extends RealmObject {
    @PrimaryKey
    String keyword;
    Date searchTime;

    public DBSearch() {
    }

    public static DBSearch newInstance(String keyword) {
        DBSearch dbSearch = new DBSearch();
        dbSearch.keyword = keyword;
        dbSearch.searchTime = Calendar.getInstance().getTime();
        return dbSearch;
    }

    public String getKeyword() {
        return keyword;
    }

    public Date getSearchTime() {
        return searchTime;
    }
}
