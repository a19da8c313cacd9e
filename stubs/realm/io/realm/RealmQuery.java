/*
 * A small working replacement of Realm written for this project: a query over the stored objects
 * of one class, filtered and sorted by field name.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> equals = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equals.add(new String[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * The list is built once, from a scan of every stored row of the class, so it does not follow
     * later writes the way Realm's live results do.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject row : realm.rows(clazz)) {
            boolean match = true;
            for (String[] equal : equals) {
                match &= Objects.equals(Realm.value(row, equal[0]), equal[1]);
            }
            if (match) {
                row.realm = realm;
                results.add(clazz.cast(row));
            }
        }
        if (sortField != null) {
            Comparator<Object> order = Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
            if (sortOrder == Sort.DESCENDING) {
                order = order.reversed();
            }
            final Comparator<Object> byValue = order;
            results.sort((a, b) -> byValue.compare(Realm.value(a, sortField), Realm.value(b, sortField)));
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
