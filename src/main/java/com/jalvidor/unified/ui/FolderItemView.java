package com.jalvidor.unified.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Folder;

import app.lifecycle.UiUtils;

import androidx.core.text.BidiFormatter;

import app.annotations.Internal2;

/**
 * Class to manage displaying information about a particular folder.
 */
public class FolderItemView extends RelativeLayout {
    /**
     * Shared by all instances and overwritten by every inflated item. setFolderName uses it as the
     * base indent.
     */
    public static int sStartMargin;
    public static final int MAX_INDENT_LEVEL = 4;
    @Internal2
    public ImageView folderIcon;
    public TextView nameView;
    public TextView unreadView;
    public CheckBox checkBox;

    public FolderItemView(Context context) {
        super(context);
    }

    /** Constructor needed for View Inflation. */
    public FolderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the text in the unread view.
     * @param unreadCount The number of unread messages in this folder.
     */
    private void setUnreadCount(int unreadCount) {
        // Zero or a negative count hides the badge. Text is set only when it is shown.
        unreadView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        if (unreadCount > 0) {
            unreadView.setText(UiUtils.formatUnreadCount(getContext(), unreadCount));
        }
    }

    /***
     * Shows the folder's name, selection state and count.
     * @param folder The {@link Folder} to display
     * @param multiSelect {@code true} if multiple selection is enabled
     * @param selected {@code true} if the item is selected
     * @param recentsEnabled {@code true} if the count should be shown
     * @param formatter {@link BidiFormatter} for the folder's name
     */
    public void bind(final Folder folder, final boolean multiSelect, final boolean selected,
            final boolean recentsEnabled, BidiFormatter formatter) {

        // The checkbox is only touched in multi-select mode.
        if (multiSelect) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(selected);
        }

        setFolderName(folder, formatter, false);

        if (!recentsEnabled) {
            unreadView.setVisibility(View.GONE);
        } else {
            updateUnreadCount(folder);
        }
    }

    public final void updateUnreadCount(final Folder folder) {
        // These types show the unread count. Every other type gets 0, which hides the badge.
        switch (folder.type) {
            case 2:
            case 32:
            case 512:
            case 65536:
                setUnreadCount(folder.unreadCount);
                break;
            // These folder types show the total count
            case 4:
            case 64:
            case 128:
            case 2048:
                setUnreadCount(folder.totalCount);
                break;
            default:
                setUnreadCount(0);
        }
    }

    @Internal2
    public void setFolderName(Folder folder, BidiFormatter formatter, boolean fullPath) {
        // System folders always show their plain name, even when the full path is requested.
        String name = (fullPath && !folder.isSystemFolder()) ? folder.fullPath :  folder.name;
        nameView.setText(formatter.unicodeWrap(name));
        RelativeLayout.LayoutParams iconLayout = (RelativeLayout.LayoutParams)folderIcon.getLayoutParams();
        // Depth is capped at MAX_INDENT_LEVEL, and the full-path mode is never indented. With a
        // 16px start margin, depth 6 gives 16 * (4 + 1) = 80px, and full path gives 16px.
        int indent = fullPath ? 0 : Math.min(folder.depth, MAX_INDENT_LEVEL);
        iconLayout.leftMargin = sStartMargin * (indent + 1);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        folderIcon = (ImageView) findViewById(R.id.folder_icon);
        nameView = (TextView) findViewById(R.id.name);
        unreadView = (TextView) findViewById(R.id.unread);
        checkBox = (CheckBox) findViewById(com.ws1.wha.R.id.checkbox);

        sStartMargin = getResources().getDimensionPixelOffset(R.dimen.folder_list_item_start_margin);
    }
    
    /**
     * Set the icon bitmap into the image view.
     */
    public void setIcon(final Folder folder, final boolean colorIcons) {
        // Set folder icon
        Folder.setFolderIcon(folder, folderIcon, colorIcons);

        // The padding is set in both branches, so a rebound view does not keep the previous
        // folder's offset.
        if (folderIcon.getVisibility() == View.GONE) {
            final int offset = getContext().getResources().getDimensionPixelSize(R.dimen.folder_list_item_left_offset);
            nameView.setPadding(offset, 0, 0, 0);
        } else {
            nameView.setPadding(0, 0, 0, 0);
        }
    }
}
