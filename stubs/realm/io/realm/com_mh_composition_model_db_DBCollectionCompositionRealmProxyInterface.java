/*
 * A small working replacement of Realm written for this project: the field accessors of
 * DBCollectionComposition.
 */
package io.realm;

import com.mh.composition.model.db.DBComposition;

import java.util.Date;

public interface com_mh_composition_model_db_DBCollectionCompositionRealmProxyInterface {
    String realmGet$objectId();
    Date realmGet$collectTime();
    DBComposition realmGet$composition();
    void realmSet$objectId(String objectId);
    void realmSet$collectTime(Date collectTime);
    void realmSet$composition(DBComposition composition);
}
