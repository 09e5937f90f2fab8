/*
 * Realm library module whose schema holds only the DBSearch class.
 */
package com.oblarix.commonmodule;

import com.oblarix.commonmodule.model.db.DBSearch;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        DBSearch.class
}, library = true)
public class CommonModule {
}
