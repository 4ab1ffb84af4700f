// Replacement for the Realm SDK (native database, not served): base class of stored classes. Subclasses
// need a no-argument constructor; their instance fields are the stored columns.
package io.realm;

public abstract class RealmObject {
}
