package app.content.ui.recent;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.FileEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A row of the see-all list of recent files: a file, or the header of the day its files were
 * used on (today, yesterday, earlier this week).
 */
public final class RecentFileItem {

    /** A file row. */
    public static final int TYPE_FILE = 0;
    /** A day's header row. */
    public static final int TYPE_HEADER = 1;

    public static final int DATE_TODAY = 2;
    public static final int DATE_YESTERDAY = 3;
    public static final int DATE_THIS_WEEK = 4;

    /** The day a recent file was used on, as the see-all list titles it. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DATE_TODAY, DATE_YESTERDAY, DATE_THIS_WEEK})
    public @interface DateType {
    }

    @Nullable
    private final FileEntity fileEntity;
    private final int itemType;
    @DateType
    private final int dateType;

    private RecentFileItem(@Nullable FileEntity fileEntity, int itemType, @DateType int dateType) {
        this.fileEntity = fileEntity;
        this.itemType = itemType;
        this.dateType = dateType;
    }

    /** The header of a day. */
    public static RecentFileItem header(@DateType int dateType) {
        return new RecentFileItem(null, TYPE_HEADER, dateType);
    }

    /** A file used on that day. */
    public static RecentFileItem file(FileEntity fileEntity, @DateType int dateType) {
        return new RecentFileItem(fileEntity, TYPE_FILE, dateType);
    }

    /** The file of a file row; null for a header. */
    @Nullable
    public FileEntity getFileEntity() {
        return fileEntity;
    }

    /** {@link #TYPE_FILE} or {@link #TYPE_HEADER}. */
    public int getItemType() {
        return itemType;
    }

    @DateType
    public int getDateType() {
        return dateType;
    }
}
