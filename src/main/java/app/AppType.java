package app;

/**
 * The key source of an encrypted file: the app whose storage key the storage crypt asks for when it
 * reads or writes the file (app.storage.StorageCrypt, ReadFileTask, StoreFileTask; OpenSSLStorageCrypt
 * hands it to StorageKeyProvider.waitForKey). The storage classes only pass it on, so it declares no
 * member; the key source types the providers pass implement it.
 */
public interface AppType {
}
