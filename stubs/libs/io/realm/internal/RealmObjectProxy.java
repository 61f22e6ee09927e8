// Stand-in for io.realm.internal.RealmObjectProxy (realm-android-library, native on Android only): the interface of the
// managed proxies Realm generates; no class implements it here, so every model object stays unmanaged.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
