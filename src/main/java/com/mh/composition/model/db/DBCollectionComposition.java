/*
 * Realm record of a collected composition, keyed by its Parse object id. newInstance copies the
 * Parse Composition into a nested DBComposition and stamps the current time. The IDBComposition
 * getters read the title and tags through that nested record and report the collection time as
 * getTime. Fields are reached through the realmGet$/realmSet$ accessors, which a managed Realm
 * proxy subclass overrides so that reads and writes go to the database instead of the plain
 * fields.
 */
package com.mh.composition.model.db;

import com.mh.composition.model.parse.Composition;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_mh_composition_model_db_DBCollectionCompositionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBCollectionComposition extends RealmObject implements IDBComposition,
        com_mh_composition_model_db_DBCollectionCompositionRealmProxyInterface {
    /**
     * As the primary key, this allows at most one record per Parse object id in this table.
     */
    @PrimaryKey
    String objectId;
    Date collectTime;
    DBComposition composition;

    public DBCollectionComposition() {
        // Managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds an unmanaged object; the nested DBComposition is a separate copy, so later changes to
     * the Parse row do not show up here.
     */
    public static DBCollectionComposition newInstance(Composition composition) {
        DBCollectionComposition collection = new DBCollectionComposition();
        collection.realmSet$objectId(composition.getObjectId());

        DBComposition dbcomposition = DBComposition.newInstance(composition);
        collection.realmSet$composition(dbcomposition);

        // Calendar.getInstance() gives the current moment, and getTime keeps only that instant,
        // without the time zone.
        Calendar calendar = Calendar.getInstance();
        collection.realmSet$collectTime(calendar.getTime());

        return collection;
    }

    @Override
    public String getObjectId() {
        return realmGet$objectId();
    }

    /**
     * Delegates to the nested record, so the title and tags are the ones copied at collection
     * time.
     */
    @Override
    public String getTitle() {
        return realmGet$composition().getTitle();
    }

    @Override
    public List<String> getTags() {
        return realmGet$composition().getTags();
    }

    /**
     * Maps the interface's time to the collection timestamp, whereas DBVisitComposition maps it to
     * the visit time.
     */
    @Override
    public Date getTime() {
        return realmGet$collectTime();
    }

    @Override
    public Date realmGet$collectTime() {
        return collectTime;
    }

    @Override
    public DBComposition realmGet$composition() {
        return composition;
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public void realmSet$collectTime(Date collectTime) {
        this.collectTime = collectTime;
    }

    @Override
    public void realmSet$composition(DBComposition composition) {
        this.composition = composition;
    }

    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }
}
