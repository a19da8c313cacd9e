/*
 * A small working replacement of Realm written for this project: the field accessors of
 * DBVisitComposition.
 */
package io.realm;

import com.mh.composition.model.db.DBComposition;

import java.util.Date;

public interface com_mh_composition_model_db_DBVisitCompositionRealmProxyInterface {
    String realmGet$objectId();
    Date realmGet$visitTime();
    DBComposition realmGet$composition();
    void realmSet$objectId(String objectId);
    void realmSet$visitTime(Date visitTime);
    void realmSet$composition(DBComposition composition);
}
