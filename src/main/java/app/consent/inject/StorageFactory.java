/*
 * Supplies a StorageHelper from AndroidModule.createStorageHelper. get() forwards to the static
 * provideStorage on each call, and a null helper from the module throws NullPointerException.
 */
package app.consent.inject;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.storage.StorageHelper;

public final class StorageFactory implements Provider {
    private final AndroidModule androidModule;

    public StorageFactory(AndroidModule androidModule) {
        this.androidModule = androidModule;
    }

    public static StorageFactory create(AndroidModule androidModule) {
        return new StorageFactory(androidModule);
    }

    public static StorageHelper provideStorage(AndroidModule module) {
        return Preconditions.checkNotNull(module.createStorageHelper());
    }

    @Override
    public StorageHelper get() {
        return provideStorage(this.androidModule);
    }
}
