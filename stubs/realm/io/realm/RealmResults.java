/*
 * A small working replacement of Realm written for this project: the stored objects a query
 * found, in its order.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }
}
