package app.core.ui.shared;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;

/**
 * The screen around the content fragments, told of the user's choices in them: the main content
 * fragment forwards each of these from its children to the activity it is attached to.
 */
public interface ContentHostListener {

    /** The option button of a file row was clicked, on the given view. */
    void onFileOptionClick(@NonNull FileEntity selectedFile, View optionView);

    void onFileClick(@NonNull FileEntity selectedFile);

    void onEntitySelected(@Nullable IEntity fileEntity);

    void onMoreClicked();

    void onPathSelected(@NonNull String path);

    void onEntityChosen(@NonNull IEntity entity);
}
