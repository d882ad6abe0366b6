/*
 * Shows one attachment in the compose screen, with its name, its formatted size, an icon chosen by
 * type, and a remove button. The child views are looked up in onFinishInflate, so bindAttachment,
 * updateIcon and setClickListener only work after inflation from a layout that contains those ids.
 * bindAttachment stores the attachment, which getAttachment returns, and refreshes the text and
 * the icon. The host supplies the remove button's listener through setClickListener.
 */
package com.jalvidor.unified.compose;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import annotations.Keep;
import annotations.NonNull;
import annotations.Nullable;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Attachment;
import com.selnenia.workspace.files.FileType;

import org.json.JSONException;

/**
 * A view for a compose-email attachment, displaying an attachment icon, the attachment name, the
 * attachment size (if available), and a remove button.
 */
public class AttachmentComposeView extends LinearLayout implements ClickListenerHost {

    /** General logging tag. */
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailCompose";

    public TextView nameView;
    public TextView sizeView;
    public ImageButton removeButton;
    public ImageView iconView;

    /**
     * Null until the first bindAttachment call.
     */
    public Attachment attachment;

    public AttachmentComposeView(Context context) {
        super(context);
    }

    public AttachmentComposeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickListener(OnClickListener listener) {
        // Only the remove button gets the listener, not the whole row.
        removeButton.setOnClickListener(listener);
    }

    public void bindAttachment(@NonNull final Attachment attachment) {
        // The JSON serialization, indented by 2, is built only when debug logging is on. It falls
        // back to toString if serialization throws.
        if(Logger2.isLoggable(Log.DEBUG)) {
            String attachmentStr;
            try {
                attachmentStr = attachment.toJSON().toString(2);
            } catch (JSONException e) {
                attachmentStr = attachment.toString();
            }
            Logger2.debug(LOG_TAG, "attachment view: %s", attachmentStr);
        }
        this.attachment = attachment;
        nameView.setText(attachment.getName());
        // A size of zero or less hides the size view instead of showing a formatted value.
        if (attachment.size > 0) {
            final String size = Formatter.formatFileSize(
                    getContext(), attachment.size);
            // Text that is already the same is left alone, so binding the same size again does not
            // reset the view.
            if (!TextUtils.equals(sizeView.getText(), size)) {
                sizeView.setText(size);
                // Toggle visibility to force the size view to display properly.
                sizeView.setVisibility(View.GONE);
                sizeView.setVisibility(View.VISIBLE);
            }
        } else {
            sizeView.setVisibility(View.GONE);
        }

        updateIcon(attachment);
    }

    @Keep
    public void updateIcon(@NonNull Attachment att) {
        // The certificate check comes before the eml check. Anything else gets the default icon
        // that FileType picks from the file name.
        if (att.isCertificate()) {
            iconView.setImageResource(R.drawable.ic_cert);
        } else if(att.isEml()) {
            iconView.setImageResource(com.ws1.wha.R.drawable.ic_content_eml);
        } else {
            // get the icon
            FileType ft = FileType.fromFileName(att.getName());
            iconView.setImageResource(ft.getDefaultIcon());
        }
    }

    @Nullable
    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public void onFinishInflate() {
        // The superclass runs first, so the inflated children exist before the lookups.
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.attachment_name);
        sizeView = (TextView) findViewById(R.id.attachment_size);
        removeButton =  (ImageButton) findViewById(R.id.remove_attachment);
        iconView = (ImageView) findViewById(R.id.attachment_icon);
    }
}
