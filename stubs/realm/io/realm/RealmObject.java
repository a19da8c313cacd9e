/*
 * A small working replacement of Realm written for this project: the base of stored model
 * classes. An object a Realm returned knows that Realm, and can delete its stored row.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm realm;

    /**
     * Removes the stored row; only inside a write transaction of the Realm the object came from.
     */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        realm.delete(this);
        realm = null;
    }
}
