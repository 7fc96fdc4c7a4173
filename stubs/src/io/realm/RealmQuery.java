/*
 * Stand-in for Realm's query (see Realm.java): it matches on the named field of the stored objects.
 */
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private String fieldName;
    private Object value;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A second call replaces the first condition here, while Realm ANDs chained conditions.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        this.fieldName = fieldName;
        this.value = value;
        return this;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        results.addAll(realm.matching(clazz, fieldName, value));
        return results;
    }
}
