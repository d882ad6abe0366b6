package storagekey;

/** A storage key handed out by the key-source app: its value is unpadded, unwrapped Base64. */
public class StorageKey {
    public String value;
}
