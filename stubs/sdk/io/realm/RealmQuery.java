// Replacement for the Realm SDK (the served Realm is native and does not load on the JVM): a filter over one stored class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            rows:
            for (RealmObject row : store.table(clazz)) {
                for (int i = 0; i < fields.size(); i++) {
                    Object v = Realm.value(fields.get(i), row);
                    if (v == null ? values.get(i) != null : !v.equals(values.get(i))) {
                        continue rows;
                    }
                }
                found.add(clazz.cast(row));
            }
        }
        // The result is a fixed list, unlike Realm, whose findAll results are live and update
        // after later writes.
        return new RealmResults<>(clazz, found);
    }
}
