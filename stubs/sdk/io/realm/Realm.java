// Replacement for the Realm SDK (the served Realm is native and does not load on the JVM): a small
// in-process object store doing what the app calls. Each configuration is one file,
// getFilesDir()/<configuration name>, holding JSON {"version": schemaVersion, "tables": {className: [Gson
// of each row's fields]}}; it is read on first use in a process and rewritten on every commitTransaction.
// Rows live in memory as one shared (live) object per row, so setters called on query results inside a
// transaction are kept and seen by every holder. Write transactions are serialised per file by a lock
// (usable from any thread); instances are light handles, so unbalanced getDefaultInstance()/close() do no
// harm.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static final Gson GSON = new Gson();
    /** Open stores by file path. */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        RealmConfiguration config = defaultConfiguration != null ? defaultConfiguration : new RealmConfiguration.Builder().build();
        File file = new File(appContext.getFilesDir(), config.name);
        Store store = STORES.get(file.getPath());
        if (store == null) {
            store = new Store(file, config);
            STORES.put(file.getPath(), store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
        // A nested call on the thread that already holds the lock is ignored here, whereas Realm
        // itself throws IllegalStateException when a write transaction is already open.
        if (!store.lock.isHeldByCurrentThread()) {
            store.lock.lock();
        }
    }

    public void commitTransaction() {
        // The file is saved even when no transaction was begun, where Realm throws
        // IllegalStateException. The unlock runs only for the thread that holds the lock.
        try {
            store.save();
        } finally {
            if (store.lock.isHeldByCurrentThread()) {
                store.lock.unlock();
            }
        }
    }

    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** Stores a copy of the object and returns it; a row with the same primary key must not exist. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // Neither this method nor copyToRealmOrUpdate checks for an open write transaction. Realm
        // requires one and throws IllegalStateException without it.
        synchronized (store) {
            Field key = primaryKey(object.getClass());
            if (key != null && store.find(object.getClass(), key, value(key, object)) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + value(key, object));
            }
            return store.insert(object);
        }
    }

    /** Stores a copy of the object, or copies its fields into the stored row with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            Field key = primaryKey(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey field");
            }
            E row = (E) store.find(object.getClass(), key, value(key, object));
            if (row == null) {
                return store.insert(object);
            }
            copyFields(object, row);
            return row;
        }
    }

    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        private final File file;
        private final RealmConfiguration config;
        private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

        Store(File file, RealmConfiguration config) {
            this.file = file;
            this.config = config;
            if (!file.exists()) {
                return;
            }
            try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                JsonObject root = GSON.fromJson(in, JsonObject.class);
                if (root.get("version").getAsLong() != config.schemaVersion) {
                    // Realm raises RealmMigrationNeededException for a changed schema version.
                    // This stub throws IllegalStateException instead, which the catch below either
                    // wraps or turns into a delete.
                    throw new IllegalStateException("Schema version changed, migration needed: " + file);
                }
                for (Map.Entry<String, JsonElement> t : root.getAsJsonObject("tables").entrySet()) {
                    Class<?> clazz = Class.forName(t.getKey());
                    for (JsonElement row : t.getValue().getAsJsonArray()) {
                        table(clazz).add((RealmObject) GSON.fromJson(row, clazz));
                    }
                }
            } catch (Exception e) {
                // Any failure to read the file is treated like a changed schema, for example an
                // unknown class name or malformed JSON. With deleteIfMigrationNeeded set, the data
                // is dropped, whereas Realm deletes only when a migration is needed.
                if (!config.deleteIfMigrationNeeded) {
                    throw new IllegalStateException("Cannot open " + file, e);
                }
                tables.clear();
                file.delete();
            }
        }

        synchronized List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(clazz, rows);
            }
            return rows;
        }

        synchronized RealmObject find(Class<?> clazz, Field key, Object keyValue) {
            for (RealmObject row : table(clazz)) {
                Object v = value(key, row);
                if (v == null ? keyValue == null : v.equals(keyValue)) {
                    return row;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E insert(E object) {
            try {
                Constructor<?> c = object.getClass().getDeclaredConstructor();
                c.setAccessible(true);
                E row = (E) c.newInstance();
                copyFields(object, row);
                table(object.getClass()).add(row);
                return row;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(object.getClass() + " needs a no-argument constructor", e);
            }
        }

        synchronized void save() {
            JsonObject tablesJson = new JsonObject();
            for (Map.Entry<Class<?>, List<RealmObject>> t : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (RealmObject row : t.getValue()) {
                    rows.add(GSON.toJsonTree(row));
                }
                tablesJson.add(t.getKey().getName(), rows);
            }
            JsonObject root = new JsonObject();
            root.addProperty("version", config.schemaVersion);
            root.add("tables", tablesJson);
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
                GSON.toJson(root, out);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("Cannot write " + file);
            }
        }
    }

    /** Stored (non-static, non-transient) fields of a class and its superclasses. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
