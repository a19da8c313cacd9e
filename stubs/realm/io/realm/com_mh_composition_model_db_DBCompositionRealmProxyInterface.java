/*
 * A small working replacement of Realm written for this project: the field accessors of
 * DBComposition.
 */
package io.realm;

public interface com_mh_composition_model_db_DBCompositionRealmProxyInterface {
    String realmGet$objectId();
    RealmList realmGet$tags();
    String realmGet$title();
    void realmSet$objectId(String objectId);
    void realmSet$tags(RealmList tags);
    void realmSet$title(String title);
}
