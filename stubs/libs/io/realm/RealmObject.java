// Stand-in for io.realm.RealmObject (realm-android-library, native on Android only): the base of a stored model class;
// an object made with new is unmanaged, as in Realm.
package io.realm;

public abstract class RealmObject {
    public boolean isManaged() { return false; }
}
