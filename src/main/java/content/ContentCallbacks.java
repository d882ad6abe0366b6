package content;

import android.view.View;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;

/**
 * The host (activity or parent fragment) of a content list: told which entity the user picked, which
 * file to open, and which file's menu to show.
 */
public interface ContentCallbacks {

    /** The user picked the entity (a folder or repository to browse into; null goes back to the root). */
    void onEntitySelected(IEntity entity);

    /** The user tapped a file to open it. */
    void onFileOpened(FileEntity entity);

    /** The user tapped the menu of a file; {@code view} is the tapped options button. */
    void onFileMenuClicked(FileEntity entity, View view);
}
