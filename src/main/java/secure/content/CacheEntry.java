package secure.content;

/**
 * One row of the secure file store's metadata: where a file stands for its users (logical path)
 * and where its encrypted data lies on disk (physical path, and the directory holding it), with
 * the size, last-modified time and checksum recorded when it was written.
 */
public class CacheEntry {

    public String logicalPath;
    public String parentPath;
    public String physicalPath;
    public long size;
    public long modified;
    public String checksum;
}
