/*
 * A small working replacement of Realm written for this project: the order of a query's sort.
 */
package io.realm;

public enum Sort {
    DESCENDING
}
