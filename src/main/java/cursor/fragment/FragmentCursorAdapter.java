/*
 * Turns each cursor row into a page fragment. swapCursor finds where the contentUri, thumbnailUri
 * and loadingIndicator columns sit in the new cursor and stores those positions. createFragment
 * then reads the current row at those positions and builds a PageConfig with the adapter's fixed
 * aspect ratio and enabled flag. The column positions are set only in swapCursor, so
 * createFragment and the two getters depend on it having run for the cursor they read.
 */
package cursor.fragment;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pageconfig.PageConfig;
import pagefragment.PageFragment;

/**
 * Cursor to fragment CursorAdapter. Returns the
 * appropriate fragment based on the value of the cursor.
 */
public class FragmentCursorAdapter extends CursorFragmentPagerAdapter {

    public final float aspectRatio;

    public int contentUriIndex;

    public int thumbnailUriIndex;

    public int loadingIndicatorIndex;

    public boolean enabled;

    public FragmentCursorAdapter(Context context, FragmentManager fragmentManager, Cursor cursor, float aspectRatio, boolean enabled) {
        super(context, fragmentManager, cursor);
        this.aspectRatio = aspectRatio;
        this.enabled = enabled;
    }

    @Override
    public Fragment createFragment(Context context, Cursor cursor, int index) {
        String contentUri = cursor.getString(contentUriIndex);
        String thumbnailUri = cursor.getString(thumbnailUriIndex);

        // A missing loadingIndicator column gives -1 and counts as not loading. Otherwise the
        // column text goes through Boolean.valueOf, so only "true" in any letter case gives true,
        // and null or "1" give false.
        boolean isLoadingIndicatedByCursor = loadingIndicatorIndex != -1 && Boolean.valueOf(cursor.getString(loadingIndicatorIndex));
        // A row counts as loading only while it has no content URI. A row with content is shown as
        // loaded even if its flag says "true".
        boolean isLoading = contentUri == null && isLoadingIndicatedByCursor;

        // The builder is created from the adapter's own context
        PageConfig.Builder builder = PageConfig.builder(this.context);
        builder
                .setContentUri(contentUri)
                .setThumbnailUri(thumbnailUri)
                .setEnabled(enabled)
                .setAspectRatio(aspectRatio);

        return PageFragment.v4(builder.build(), index, isLoading);
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        if (c != null) {
            // getColumnIndex returns -1 for an absent column, but only loadingIndicatorIndex is
            // checked for -1 before use.
            contentUriIndex = c.getColumnIndex("contentUri");
            thumbnailUriIndex = c.getColumnIndex("thumbnailUri");
            loadingIndicatorIndex = c.getColumnIndex("loadingIndicator");
        }
        else {
            // With no cursor, all three positions are reset to -1 so that positions from an old
            // cursor are not kept.
            contentUriIndex = -1;
            thumbnailUriIndex = -1;
            loadingIndicatorIndex = -1;
        }

        return super.swapCursor(c);
    }

    public String getContentUri(Cursor cursor) {
        return cursor.getString(contentUriIndex);
    }

    public String getThumbnailUri(Cursor cursor) {
        return cursor.getString(thumbnailUriIndex);
    }

}
