/*
 * Builds the RemoteViews for one conversation row of the list widget. The constructor caches font
 * sizes, two text colors and the attachment bitmap in static fields shared by every builder.
 * createRemoteViews reads those statics to style the date, senders and subject, pick the read or
 * unread background and show or hide the attachment icon. When the display_folder_colors_in_widget
 * resource is true, a WidgetFolderDisplayer loads the conversation's folders and fills up to three
 * color swatches in the same RemoteViews.
 */
package com.jalvidor.unified.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.BidiFormatter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.jalvidor.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.FolderDisplayer;
import com.jalvidor.unified.utils.FolderUri;

public class WidgetConversationListItemViewBuilder {
    /** Have resources been loaded ? */
    public static boolean resourcesLoaded;
    /** Date font size **/
    private static int dateFontSize;
    /** Subject font size **/
    private static int subjectFontSize;
    /** Light text color **/
    private static int lightTextColor;
    private static int darkTextColor;
    /** Attachment icon **/
    private static Bitmap attachmentIcon;

    private final Context context;

    public WidgetConversationListItemViewBuilder(Context context) {
        this.context = context;
        final Resources res = context.getResources();
        // The statics are read only while resourcesLoaded is false, and every builder then draws
        // with whatever they hold, so the values come from the resources of the context that
        // loaded them.
        if (!resourcesLoaded) {
            dateFontSize = res.getDimensionPixelSize(R.dimen.widget_date_font_size);
            subjectFontSize = res.getDimensionPixelSize(R.dimen.widget_subject_font_size);
            lightTextColor = ContextCompat.getColor(context, R.color.conversation_item_light_text_color);
            darkTextColor = ContextCompat.getColor(context, R.color.conversation_item_dark_text_color);
            attachmentIcon = BitmapFactory.decodeResource(res, R.drawable.ic_attachment_holo_light);
        }
    }

    /**
     * Style a CharSequence with an absolute font size.
     */
    private static CharSequence styleSequence(CharSequence s, int fontSizePx,
            int color) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        ssb.setSpan(new AbsoluteSizeSpan(fontSizePx), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A color of 0 adds no foreground span, so fully transparent text cannot be asked for this
        // way; the text then carries only the size span.
        if (color != 0) {
            ssb.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The result is always a SpannableStringBuilder, which the cast of senders in
        // createRemoteViews relies on.
        return ssb;
    }

    public RemoteViews createRemoteViews(CharSequence dateText, Conversation conversation,
            FolderUri folderUri, int convListFolderType, SpannableStringBuilder senders,
            String folderName) {
        final boolean isUnread = !conversation.read;
        final String subject = conversation.getSubject();
        final boolean hasAttachments = conversation.hasAttachments;

        // The date always uses the light color, whether the conversation is read or not.
        CharSequence date = styleSequence(dateText, dateFontSize, lightTextColor);
        final int foregroundTextColor = isUnread ? darkTextColor : lightTextColor;

        BidiFormatter bidiFormatter = BidiFormatter.getInstance();

        // A null or empty folder name becomes "". A non-empty one is wrapped by BidiFormatter,
        // like the subject below, so right-to-left and left-to-right text stay isolated when
        // formatSubject joins them.
        if (TextUtils.isEmpty(folderName)) {
            folderName = "";
        } else {
            folderName = bidiFormatter.unicodeWrap(folderName);
        }

        SpannableStringBuilder subjectSnippetBuilder =
                new SpannableStringBuilder(Conversation.formatSubject(context, folderName,
                        bidiFormatter.unicodeWrap(subject)));

        // Set sender bold or readable
        if (isUnread) {
            // These spans go onto the caller's own builder, so the senders object passed in is
            // changed; the styled copy made below is what the view shows.
            senders.setSpan(new StyleSpan(Typeface.BOLD), 0, senders.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            senders.setSpan(
                    new TextAppearanceSpan(context, R.style.SendersTextAppearance_Light), 0,
                    senders.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Copies senders into a new builder that adds the subject font size and the read or unread
        // color on top of the bold or light-appearance span.
        senders = (SpannableStringBuilder) styleSequence(senders, subjectFontSize,
                foregroundTextColor);
        // Set style for the subject and snippet
        subjectSnippetBuilder.setSpan(new ForegroundColorSpan(foregroundTextColor), 0,
                subjectSnippetBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The foreground color is applied twice to the subject line: directly above and again by
        // styleSequence, which also adds the size span.
        CharSequence widgetSubjectSnippet =
                styleSequence(subjectSnippetBuilder, subjectFontSize, foregroundTextColor);

        // If there is one or more attachments, display attachment icon on the far right
        // of the date text
        final Bitmap attachmentRes = hasAttachments ? attachmentIcon : null;

        final RemoteViews remoteViews =
                new RemoteViews(context.getPackageName(), R.layout.widget_conversation_list_item);
        remoteViews.setTextViewText(R.id.widget_senders, senders);
        remoteViews.setTextViewText(R.id.widget_date, date);
        remoteViews.setTextViewText(R.id.widget_subject, widgetSubjectSnippet);
        // Both branches set the visibility explicitly rather than relying on the layout default.
        if (attachmentRes != null) {
            remoteViews.setViewVisibility(R.id.widget_attachment, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id.widget_attachment, attachmentRes);
        } else {
            remoteViews.setViewVisibility(R.id.widget_attachment, View.GONE);
        }
        // Exactly one background is visible: unread rows show widget_unread_background, read rows
        // show widget_read_background.
        if (isUnread) {
            remoteViews.setViewVisibility(R.id.widget_unread_background, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_read_background, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_unread_background, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_read_background, View.VISIBLE);
        }

        // A new displayer is built for each row, and only when the resource flag is on; otherwise
        // the swatch views keep the visibility the layout gives them.
        if (context.getResources().getBoolean(R.bool.display_folder_colors_in_widget)) {
            final WidgetFolderDisplayer displayer = new WidgetFolderDisplayer(context);
            displayer.loadConversationFolders(conversation, folderUri, convListFolderType);
            displayer.applyFolderColors(remoteViews);
        }

        return remoteViews;
    }

    /**
     * Draws folder colors into fixed RemoteViews slots; the folders it reads are used after
     * loadConversationFolders has run, as createRemoteViews does.
     */
    protected static class WidgetFolderDisplayer extends FolderDisplayer {
        /**
         * Matches the three slot ids that getFolderViewId knows.
         */
        private static final int maxFolders = 3;

        public WidgetFolderDisplayer(Context context) {
            super(context);
        }

        @Override
        public void loadConversationFolders(Conversation conversation, FolderUri folderForCeilingFolder,
                int convListType) {
            super.loadConversationFolders(conversation, folderForCeilingFolder, convListType);
        }

        /**
         * Maps a slot position to its view id; 0 means there is no such slot, and
         * applyFolderColors skips it.
         */
        private static int getFolderViewId(int index) {
            switch (index) {
                case 0:
                    return R.id.widget_folder_0;
                case 1:
                    return R.id.widget_folder_1;
                case 2:
                    return R.id.widget_folder_2;
                default:
                    return 0;
            }
        }

        public void applyFolderColors(RemoteViews remoteViews) {
            int index = 0;
            // Folders fill slots 0, 1 and 2 in order. Any folders past the third are ignored
            // because the loop breaks once index reaches maxFolders.
            for (Folder folder : folders) {
                final int id = getFolderViewId(index);
                if (id == 0) {
                    continue;
                }
                remoteViews.setViewVisibility(id, View.VISIBLE);
                // TODO: optimize this by not creating a bitmap every time
                Bitmap img = Bitmap.createBitmap(
                        new int[]{folder.getBackgroundColor(defaultFolderColor)}, 1, 1, Bitmap.Config.RGB_565);
                // Each swatch is a 1x1 RGB_565 bitmap holding the folder's background color, with
                // defaultFolderColor passed as the fallback.
                remoteViews.setImageViewBitmap(id, img);
                index++;
                if (index == maxFolders) {
                    break;
                }
            }

            // Hides the leftover slots. With one folder, slot 0 shows a color and slots 1 and 2
            // become GONE; with no folders, all three are hidden.
            while (index < maxFolders) {
                remoteViews.setViewVisibility(getFolderViewId(index), View.GONE);
                index++;
            }
        }
    }
}
