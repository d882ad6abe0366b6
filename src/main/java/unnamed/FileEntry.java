package unnamed;

import android.net.Uri;

/**
 * Plain data for one listed file. Text fields start empty rather than null; the others start as
 * null, 0 or false.
 */
public final class FileEntry {
    public int type;
    public int index;
    public String name = "";
    public String path = "";
    public String subtitle = "";
    public Uri uri;
    public Uri thumbnailUri;
    public boolean selected;
    public int size;
}
