package app.content.ui.recent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.FileEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.content3.FileHelper;

/**
 * Loads the recent files (FileHelper.getRecentFiles: used within the last 7 days, most recent
 * first) off the main thread and groups them by the day of their last use (the later of last
 * opened and last modified): today, yesterday, earlier this week, each day's header before its
 * files. The rows go to the view on the main thread; while it is paused the last list is kept
 * and handed over when it resumes.
 */
public class RecentSeeAllPresenterImpl implements RecentSeeAllPresenter {

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    @NonNull
    private final WeakReference<RecentFilesView> viewRef;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean active = true;
    @Nullable
    private List<RecentFileItem> pending;

    public RecentSeeAllPresenterImpl(@NonNull WeakReference<RecentFilesView> viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public void loadFiles() {
        LOADER.execute(() -> {
            final List<RecentFileItem> items = group(FileHelper.getRecentFiles(), System.currentTimeMillis());
            mainHandler.post(() -> deliver(items));
        });
    }

    @Override
    public void pause() {
        active = false;
    }

    @Override
    public void resume() {
        active = true;
        if (pending != null) {
            final List<RecentFileItem> items = pending;
            pending = null;
            deliver(items);
        }
    }

    private void deliver(@NonNull List<RecentFileItem> items) {
        if (!active) {
            pending = items;
            return;
        }
        final RecentFilesView view = viewRef.get();
        if (view != null) {
            view.onSeeAllFilesLoaded(items);
        }
    }

    /** The rows of the files, by day (today, yesterday, this week), in the files' order within a day. */
    @NonNull
    static List<RecentFileItem> group(@NonNull List<FileEntity> files, long now) {
        final Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        final long todayStart = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1);
        final long yesterdayStart = day.getTimeInMillis();

        final List<FileEntity> today = new ArrayList<>();
        final List<FileEntity> yesterday = new ArrayList<>();
        final List<FileEntity> thisWeek = new ArrayList<>();
        for (FileEntity file : files) {
            final long used = Math.max(millis(file.getLastOpened()), millis(file.getLastModified()));
            if (used >= todayStart) {
                today.add(file);
            } else if (used >= yesterdayStart) {
                yesterday.add(file);
            } else {
                thisWeek.add(file);
            }
        }
        final List<RecentFileItem> items = new ArrayList<>(files.size() + 3);
        add(items, today, RecentFileItem.DATE_TODAY);
        add(items, yesterday, RecentFileItem.DATE_YESTERDAY);
        add(items, thisWeek, RecentFileItem.DATE_THIS_WEEK);
        return items;
    }

    private static void add(@NonNull List<RecentFileItem> items, @NonNull List<FileEntity> files,
            @RecentFileItem.DateType int dateType) {
        if (files.isEmpty()) {
            return;
        }
        items.add(RecentFileItem.header(dateType));
        for (FileEntity file : files) {
            items.add(RecentFileItem.file(file, dateType));
        }
    }

    private static long millis(@Nullable Date date) {
        return date != null ? date.getTime() : 0L;
    }
}
