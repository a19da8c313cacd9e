/*
 * A small working replacement of Realm written for this project: the interface of managed proxy
 * objects. This Realm stores plain instances, so no class implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
