package storagecontext;

/** Decides whether a user may read or write a document of the documents provider. */
public interface UriPermissionChecker {

    boolean canRead(String username, String documentId);

    boolean canWrite(String username, String documentId);
}
