/*
 * Stand-in for Realm's io.realm.Realm. The real library cannot run here: its native database is built
 * for Android's ABIs only and it needs a build-time bytecode transformer. This one keeps the objects in
 * memory for the life of the process, with only the members that the app calls. The objects it hands
 * out are the stored ones, so a setter called inside a transaction changes what is stored, as with
 * Realm's live objects. A failed transaction is not rolled back: its changes so far stay.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static Realm defaultInstance;
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    /** Starts an empty store. */
    public static void init(Context context) {
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            primaryKey(clazz).set(object, primaryKeyValue);
            return copyToRealm(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Stores the object itself; a primary key that is stored already throws, as in Realm. */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        if (!table(object.getClass()).contains(object) && stored(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + object.getClass().getSimpleName());
        }
        return copyToRealmOrUpdate(object);
    }

    /** Stores the object, in place of the stored one with its primary key if there is one. */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        List<Object> table = table(object.getClass());
        Object old = stored(object);
        if (old != null) {
            table.set(table.indexOf(old), object);
        } else if (!table.contains(object)) {
            table.add(object);
        }
        return object;
    }

    /** Runs the transaction at once, then calls onSuccess on the main looper; a failure skips it. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        synchronized (this) {
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                Log.e("Realm", "Transaction cancelled", e);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(onSuccess::onSuccess);
    }

    synchronized <E> List<E> matching(Class<E> clazz, String fieldName, Object value) {
        List<E> found = new ArrayList<>();
        Field field = fieldName == null ? null : field(clazz, fieldName);
        try {
            for (Object object : table(clazz)) {
                if (field == null || Objects.equals(field.get(object), value)) {
                    found.add(clazz.cast(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return found;
    }

    private List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private Object stored(Object object) {
        Field key = primaryKey(object.getClass());
        if (key == null) {
            return null;
        }
        try {
            List<?> same = matching(object.getClass(), key.getName(), key.get(object));
            return same.isEmpty() ? null : same.get(0);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    private static Field field(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + name + " in " + clazz.getSimpleName());
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }
}
