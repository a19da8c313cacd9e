/*
 * Realm record of a visited composition, keyed by its Parse object id. newInstance stamps the
 * current time and embeds a DBComposition copy of the Parse row. The IDBComposition getters read
 * the title and tags from that copy and report the visit time as getTime. Fields are reached
 * through the realmGet$/realmSet$ accessors, which a managed Realm proxy overrides to read from
 * and write to the database.
 */
package com.mh.composition.model.db;

import com.mh.composition.model.parse.Composition;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_mh_composition_model_db_DBVisitCompositionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBVisitComposition extends RealmObject implements IDBComposition,
        com_mh_composition_model_db_DBVisitCompositionRealmProxyInterface {
    /**
     * As the primary key, this allows at most one record per Parse object id in this table.
     */
    @PrimaryKey
    String objectId;
    Date visitTime;
    DBComposition composition;

    public DBVisitComposition() {
        // Managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static DBVisitComposition newInstance(Composition composition) {
        DBVisitComposition visit = new DBVisitComposition();
        visit.realmSet$objectId(composition.getObjectId());

        // The timestamp is taken when the object is built, not when it is written to Realm.
        Calendar calendar = Calendar.getInstance();
        visit.realmSet$visitTime(calendar.getTime());

        DBComposition dbcomposition = DBComposition.newInstance(composition);
        visit.realmSet$composition(dbcomposition);

        return visit;
    }

    @Override
    public String getObjectId() {
        return realmGet$objectId();
    }

    @Override
    public String getTitle() {
        // Reads from the embedded copy, so the title is the one captured when the record was
        // built.
        return realmGet$composition().getTitle();
    }

    @Override
    public List<String> getTags() {
        return realmGet$composition().getTags();
    }

    /**
     * Here the interface's time is the visit timestamp, whereas DBCollectionComposition returns
     * its collection time.
     */
    @Override
    public Date getTime() {
        return realmGet$visitTime();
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
    public Date realmGet$visitTime() {
        return visitTime;
    }

    @Override
    public void realmSet$composition(DBComposition composition) {
        this.composition = composition;
    }

    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void realmSet$visitTime(Date visitTime) {
        this.visitTime = visitTime;
    }
}
