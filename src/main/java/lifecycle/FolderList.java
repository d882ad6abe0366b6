package lifecycle;

import com.jalvidor.unified.providers.Folder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An immutable list of the folders of an account, as an account controller hands it out.
 */
public final class FolderList {

    /** The folders, in the order they were given; not modifiable. */
    public final List<Folder> folders;

    public FolderList(final Collection<Folder> folders) {
        this.folders = Collections.unmodifiableList(new ArrayList<>(folders));
    }
}
