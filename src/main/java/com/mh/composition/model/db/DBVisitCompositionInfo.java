/*
 * Realm model for a composition the user has opened, keyed by srcId. newInstance copies title,
 * time and tags from any ICompositionInfo and stamps visitTime with the current time. The visit
 * history list sorts on visitTime, newest first, and the shared adapter reads the object through
 * ICompositionInfo.
 */
package com.mh.composition.model.db;

import com.mh.composition.model.ICompositionInfo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBVisitCompositionInfo extends RealmObject implements ICompositionInfo {

    /**
     * As the primary key, srcId allows at most one visit row per source composition.
     */
    @PrimaryKey
    int srcId;

    String title;

    long time;

    RealmList<String> tags;

    /**
     * This is the field the visit list sorts on.
     */
    Date visitTime;

    public static DBVisitCompositionInfo newInstance(ICompositionInfo compositionInfo) {
        DBVisitCompositionInfo visitCompositionInfo = new DBVisitCompositionInfo();
        visitCompositionInfo.srcId = compositionInfo.getSrcId();
        visitCompositionInfo.title = compositionInfo.getTitle();
        visitCompositionInfo.time = compositionInfo.getTime();
        visitCompositionInfo.tags = new RealmList<>();
        // Tags are copied into a new RealmList owned by this object instead of holding the
        // source's list.
        visitCompositionInfo.tags.addAll(compositionInfo.getTags());
        visitCompositionInfo.visitTime = Calendar.getInstance().getTime();
        return visitCompositionInfo;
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

    public Date getVisitTime() {
        return visitTime;
    }
}
