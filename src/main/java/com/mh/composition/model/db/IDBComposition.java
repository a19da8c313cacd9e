/*
 * Common read view implemented by the collection and visit Realm records.
 */
package com.mh.composition.model.db;

import java.util.Date;
import java.util.List;

public interface IDBComposition {
    String getObjectId();
    String getTitle();
    List<String> getTags();
    Date getTime();
}
