package com.lanrilor.contentuiframework.common;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentuiframework.R;
import com.selnenia.workspace.files.FileType;

import java.util.Date;

/**
 * What the content lists show of their rows: the icons of repositories, folders and files (a
 * file's icon by its extension, as the workspace's FileType gives it), and a file's size and date.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /**
     * The icon of a repository row: the repository's own icon when it names one that the app
     * holds, else the generic repository icon (the same for every repository type).
     */
    public static int getRepositoryIcon(RepoType type, int drawableId) {
        return drawableId != 0 ? drawableId : R.drawable.ic_content_repo;
    }

    /** The id of the app's drawable named {@code name}; 0 when there is none. */
    public static int getDrawableId(String name) {
        Context context = ContentApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Whether the user is signed in to the repository. */
    public static boolean isSignedIn(RepositoryEntity repository) {
        return repository != null && repository.isLoggedIn();
    }

    /** Shows the icon of an entity type: a repository's, a folder's (for folders and categories), else a file's. */
    public static void setEntityTypeIcon(EntityType type, ImageView view) {
        if (type == EntityType.Repository) {
            view.setImageResource(R.drawable.ic_content_repo);
        } else if (type == EntityType.Folder || type == EntityType.Category) {
            view.setImageResource(R.drawable.ic_content_folder);
        } else {
            view.setImageResource(R.drawable.ic_content_general);
        }
    }

    /** Shows the icon of a file by the extension of its name. */
    public static void setFileIcon(String fileName, ImageView view) {
        view.setImageResource(FileType.fromFileName(fileName).getDefaultIcon());
    }

    /** A file size for display ("1.2 MB"). */
    public static String formatFileSize(Context context, long bytes) {
        return formatFileSize(context, bytes, false);
    }

    /** A file size for display; {@code shortForm} rounds it to fewer digits. */
    public static String formatFileSize(Context context, long bytes, boolean shortForm) {
        return shortForm ? Formatter.formatShortFileSize(context, bytes) : Formatter.formatFileSize(context, bytes);
    }

    /** A file's date for display (the date alone, abbreviated month); empty when there is none. */
    public static String formatDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionInPixels(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /** A dimension resource in whole pixels ({@link #getDimensionInPixels}). */
    public static int getDimensionPixelSize(Context context, int dimenId) {
        return getDimensionInPixels(context, dimenId);
    }

    /** Shows a short message (a string resource) to the user; nothing without a context. */
    public static void showMessage(Context context, int messageId) {
        if (context != null) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
