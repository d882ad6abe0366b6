package app.core.ui.shared;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.entities.FileEntity;

/**
 * Told of clicks in the recent files list: on a file row (with its position) and on a row's
 * info option (with the view it was clicked on).
 */
public interface RecentFileListener {

    void onRecentFileClick(@NonNull FileEntity file, int position);

    void onRecentFileOptionClick(@NonNull FileEntity selectedFile, View optionView);
}
