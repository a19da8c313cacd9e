/*
 * A small working replacement of Realm written for this project: a list field of a stored object.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
