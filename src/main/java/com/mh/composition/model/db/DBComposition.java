/*
 * Realm snapshot of a Parse Composition's id, title and tags, embedded in both the collection and
 * the visit records. newInstance copies the fields from the Parse object and puts the tags into a
 * new RealmList. Getters go through the realmGet$ accessors so that a managed proxy reads the
 * stored values. objectId is not a primary key here, so each wrapping record can own its own copy.
 */
package com.mh.composition.model.db;

import android.support.annotation.NonNull;

import com.mh.composition.model.parse.Composition;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_mh_composition_model_db_DBCompositionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class DBComposition extends RealmObject implements com_mh_composition_model_db_DBCompositionRealmProxyInterface {
    String objectId;
    String title;
    RealmList<String> tags;

    public DBComposition() {
        // Managed proxies need their Realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static DBComposition newInstance(@NonNull Composition composition) {
        DBComposition dbComposition = new DBComposition();
        dbComposition.realmSet$objectId(composition.getObjectId());
        dbComposition.realmSet$title(composition.getTitle());

        // The list must exist before addAll; Composition.getTags never returns null, so a missing
        // tag field yields an empty list.
        dbComposition.realmSet$tags(new RealmList<String>());
        dbComposition.realmGet$tags().addAll(composition.getTags());

        return dbComposition;
    }

    public String getObjectId() {
        return realmGet$objectId();
    }

    public String getTitle() {
        return realmGet$title();
    }

    /**
     * subList over the full range is a view backed by the RealmList, not a separate copy; with no
     * tags it is an empty list.
     */
    public List<String> getTags() {
        return realmGet$tags().subList(0, realmGet$tags().size());
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public RealmList realmGet$tags() {
        return tags;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void realmSet$tags(RealmList tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
