// Replacement for the Realm SDK (the served Realm is native and does not load on the JVM): base class of stored classes. Subclasses
// need a no-argument constructor; their instance fields are the stored columns.
package io.realm;

public abstract class RealmObject {
}
