package content;

import android.view.View;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;

/**
 * The host of the content (repository) browser (FileManagerActivity): told which entity the user
 * browsed into, which file was tapped or had its overflow button tapped, the browser's new title,
 * the folder chosen to save into, and a request to close.
 */
public interface ContentEntityListener {
    void onEntitySelected(IEntity entity);

    void onContentFileClicked(FileEntity fileEntity);

    void onContentFileOverflowClicked(FileEntity fileEntity, View v);

    void onTitleChanged(String title);

    void onSaveLocationChosen(IEntity entity);

    void onCloseRequested();
}
