/*
 * Realm model for a composition the user has collected, keyed by srcId. newInstance snapshots the
 * fields of any ICompositionInfo into a fresh object and stamps collectTime with the current time.
 * Because it implements ICompositionInfo, the shared list adapter and click handler can use it
 * directly, and the collection list sorts on collectTime, newest first.
 */
package com.mh.composition.model.db;

import com.mh.composition.model.ICompositionInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBCollectionCompositionInfo extends RealmObject implements ICompositionInfo {

    /**
     * As the primary key, srcId allows at most one collected row per source composition.
     */
    @PrimaryKey
    int srcId;

    String title;

    long time;

    RealmList<String> tags;

    Date collectTime;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads rows.
     */
    public DBCollectionCompositionInfo() {
    }

    public static DBCollectionCompositionInfo newInstance(ICompositionInfo compositionInfo) {
        DBCollectionCompositionInfo collectionCompositionInfo = new DBCollectionCompositionInfo();
        collectionCompositionInfo.srcId = compositionInfo.getSrcId();
        collectionCompositionInfo.title = compositionInfo.getTitle();
        collectionCompositionInfo.time = compositionInfo.getTime();
        collectionCompositionInfo.tags = new RealmList<>();
        // Tags are copied into a new RealmList, so the stored object does not share the source's
        // list.
        collectionCompositionInfo.tags.addAll(compositionInfo.getTags());
        // Collection time is taken when newInstance runs, not when the object is written to Realm.
        collectionCompositionInfo.collectTime = Calendar.getInstance().getTime();
        return collectionCompositionInfo;
    }

    @Override
    public int getSrcId() {
        return srcId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    public Date getCollectTime() {
        return collectTime;
    }
}
