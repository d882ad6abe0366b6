/*
 * Renders a conversation's header, with its subject, coloured folder chips and a star toggle, and
 * reports the header's measured height back to the adapter's header item. The constructor reads
 * the view mode, and onFinishInflate then binds the child views and builds a
 * ConversationFolderDisplayer with that mode, so the constructor must run first. setConversation
 * pushes the folders and star state, then records the height either at once or on the first
 * pre-draw pass that has a non-zero height. Clicks on the folders go to the callbacks, while star
 * clicks flip the conversation's flag and persist it through the ConversationUpdater given to
 * setCallbacks.
 */
package com.jalvidor.unified.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.VisibleForTesting;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.R;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.ControllableActivity;
import com.jalvidor.unified.ui.ConversationUpdater;
import com.jalvidor.unified.ui.FolderDisplayer;
import com.jalvidor.unified.ui.ViewMode;
import com.jalvidor.unified.utils.TypefaceUtils;
import com.jalvidor.unified.utils.Utils;

public class ConversationViewHeader extends RelativeLayout implements View.OnClickListener {

    private static final String logTag = LogTag.getLogTag() + "/EmailConversation";

    public interface ConversationViewHeaderCallbacks {
        void onFoldersClicked();
    }
    private ConversationViewHeaderCallbacks callbacks;
    private ConversationUpdater conversationUpdater;
    private ConversationViewAdapter.ConversationHeaderItem headerItem;

    @VisibleForTesting
    TextView subjectView;

    @VisibleForTesting
    FolderSpanTextView folderView;

    @VisibleForTesting
    ConversationFolderDisplayer folderDisplayer;

    @VisibleForTesting
    Conversation conversation;

    @VisibleForTesting
    int viewMode;

    /**
     * Stays true until the subject first wraps. It is never reset for this instance, so the font
     * is shrunk at most once.
     */
    private boolean alternateFontPending = true;
    /**
     * Shared by all instances and read from resources only by the first constructor call;
     * alternateFontSizeLoaded marks that the value is already loaded.
     */
    private static long alternateFontSize;
    private static boolean alternateFontSizeLoaded = false;

    @VisibleForTesting
    ImageView starView;

    public ConversationViewHeader(final Context context) {
        this(context, null);
    }

    public ConversationViewHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (!alternateFontSizeLoaded) {
            alternateFontSize = getContext().getResources().getDimensionPixelSize(
                    R.dimen.conversation_header_alternate_font_size);
            alternateFontSizeLoaded = true;
        }

        // Defaults to 0 unless the hosting context is a ControllableActivity with a non-null
        // ViewMode.
        this.viewMode = 0;
        // special-case the activity here, it knows the view mode
        if (context instanceof ControllableActivity) {
            final ViewMode vm = ((ControllableActivity) context).getViewMode();
            if (vm != null) {
                this.viewMode = vm.getMode();
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first measure shows how many lines the subject takes at its normal size. If it takes
        // more than one, the alternate size is applied.
        if (alternateFontPending && this.subjectView.getLineCount() > 1) {
            this.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, alternateFontSize);

            this.alternateFontPending = false;

            // re-measure with the alternate font size in place
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Retrieve the relevant views for later use
        subjectView = (TextView) findViewById(R.id.subject);
        subjectView.setTypeface(TypefaceUtils.getSubjectTypeface());
        folderView = (FolderSpanTextView)findViewById(R.id.folders);
        starView = (ImageView)findViewById(R.id.star);

        folderView.setOnClickListener(this);
        starView.setOnClickListener(this);

        // The displayer gets folderView as its span dimensions, along with the viewMode captured
        // in the constructor.
        folderDisplayer = new ConversationFolderDisplayer(getContext(),
                folderView, viewMode);
    }

    public void setCallbacks(ConversationViewHeaderCallbacks callbacks, ConversationUpdater updater) {
        this.callbacks = callbacks;
        this.conversationUpdater = updater;
    }

    public void setSubject(String subject) {
        // Null and empty subjects both show the no_subject string.
        if (TextUtils.isEmpty(subject)) {
            subjectView.setText(R.string.no_subject);
        } else {
            subjectView.setText(subject);
        }
    }

    public void setFoldersVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        folderView.setVisibility(visibility);
    }

    @VisibleForTesting
    void setStarred(boolean starred) {
        starView.setSelected(starred);
        // Go through the Conversation instance variable instead of inspecting
        // the selectability of the star view.
        int visibility = (conversation != null && !conversation.isStarDisabled()) ?
                View.VISIBLE :
                View.INVISIBLE;
        // INVISIBLE rather than GONE keeps the star's space in the layout, so the header doesn't
        // shift when the star is hidden. A null conversation also hides it.
        starView.setVisibility(visibility);
    }

    /**
     * Sets folders on this conversation object.
     */
    public void setFolders(Conversation conv) {
        // Start from an empty builder so no old spans remain.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The displayer's folder list is loaded from conv before appendFolders reads it, so these
        // two calls must stay in this order.
        folderDisplayer.loadConversationFolders(conv, null, -1);
        folderDisplayer.appendFolders(builder);
        folderView.setText(builder);

        // Make sure folders are visible
        setFoldersVisible(true);
    }

    /**
     * Sets the Conversation Header item.
     */
    public void setHeaderItem(ConversationViewAdapter.ConversationHeaderItem item) {
        this.headerItem = item;
        // Requires a non-null item. Its conversation replaces the current one before the star is
        // updated.
        this.conversation = headerItem.conversation;
        setStarred(conversation.starred);
    }

    /**
     * Returns the height of the view as measured within its parent, or the
     * current height if the view is not attached to a parent.
     */
    private int computeHeight() {
        final ViewGroup container = (ViewGroup) getParent();
        if (container == null) {
            // The view is not attached yet, so don't measure it.
            return getHeight();
        }

        // An attached view is measured against its parent through Utils.measureViewHeight instead
        // of using the last laid-out height.
        return Utils.measureViewHeight(this, container);
    }

    public void setConversation(Conversation conv) {
        // Stored first so that setStarred reads this conversation's star-disabled state.
        conversation = conv;
        // Folders
        setFolders(conv);
        // Star
        setStarred(conv.starred);

        // Height is tracked only after a header item has been set through setHeaderItem.
        if (headerItem != null) {
            final int height = computeHeight();

            // If this view isn't laid out yet, then get the height via a ViewTreeObserver
            // just before drawing.
            if (height == 0) {
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Once the height is known, returning false cancels this draw pass, and
                        // the listener removes itself so it reports only once. While the height is
                        // still 0, returning true lets drawing go on and keeps waiting.
                        if (getHeight() > 0) {
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            headerItem.setHeight(getHeight());
                            return false;
                        }
                        return true;
                    }
                });
            } else {
                headerItem.setHeight(height);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.folders) {
            // With no folders and the "add label" placeholder hidden, a click does nothing.
            final boolean nothingShown = ViewMode.hidesAddLabel(this.viewMode)
                    && folderDisplayer.hasNoFolders();
            // With a null callbacks, folder clicks do nothing.
            if (callbacks != null && !nothingShown) {
                callbacks.onFoldersClicked();
            }
        } else if (conversation != null && id == R.id.star) {
            // The flag is flipped locally and shown at once, then written through the updater
            // under the "starred" key for a one-element list.
            conversation.starred = !conversation.starred;
            setStarred(conversation.starred);
            conversationUpdater.setConversationsFlag(Conversation.listOf(conversation), "starred",
                    conversation.starred);
        }
    }

    @VisibleForTesting
    static class ConversationFolderDisplayer extends FolderDisplayer {
        @VisibleForTesting
        int viewMode;

        /**
         * Passed to every FolderSpan so the chips are sized against the hosting view.
         */
        private FolderSpan.FolderSpanDimensions dimensions;

        public ConversationFolderDisplayer(Context context, FolderSpan.FolderSpanDimensions dimensions,
                int viewMode) {
            super(context);
            this.dimensions = dimensions;
            this.viewMode = viewMode;
        }

        public void appendFolders(SpannableStringBuilder sb) {
            // Each folder gets a chip in its own colours, falling back to the displayer defaults.
            // With no folders, an "add label" chip is shown unless the view mode hides it, and
            // otherwise nothing is appended.
            if (!folders.isEmpty()) {
                for (Folder f : folders) {
                    final int bgcolor = f.getBackgroundColor(defaultBgColor);
                    final int txtcolor = f.getForegroundColor(defaultFgColor);
                    appendSpan(sb, f.name, bgcolor, txtcolor);
                }
            } else if (!ViewMode.hidesAddLabel(viewMode)) {
                // If there are no labels, add a label for the user to click on.
                final Resources res = context.getResources();
                appendSpan(sb, res.getString(R.string.add_label), res
                        .getColor(R.color.conv_header_add_label_background),
                        res.getColor(R.color.conv_header_add_label_text));
            }
        }

        private void appendSpan(SpannableStringBuilder sb, String folderName, int backgroundColor,
                int textColor) {
            // Example: after "Inbox" the builder has length 5, so a following "Work" chip spans 5
            // to 9.
            final int start = sb.length();

            // Put the folder name into the span
            sb.append(folderName);

            // Apply the color to the span
            final int end = sb.length();
            // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the next folder name, from
            // being drawn into this span.
            sb.setSpan(new BackgroundColorSpan(backgroundColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the span
            sb.setSpan(new FolderSpan(sb, dimensions, context.getResources()
                    .getDimensionPixelOffset(R.dimen.folders_bg_corner_radius)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Used by onClick to tell whether the folder row shows nothing to click.
         */
        public boolean hasNoFolders() {
            return folders.isEmpty();
        }
    }
}
