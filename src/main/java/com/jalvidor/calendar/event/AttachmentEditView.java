/*
 * Shows one attachment as an editable list row with its name, a file-type icon, a readable size
 * and a remove button. The child views are looked up in onFinishInflate, so setAttachment and
 * setDeleteListener work only after inflation.
 */
package com.jalvidor.calendar.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.content.FileUtils2;

import com.jalvidor.email.R;
import com.selnenia.workspace.files.FileType;

public class AttachmentEditView extends LinearLayout {

    /**
     * Set by setAttachment and null until then, which is why getAttachment is marked nullable.
     */
    public Attachment attachment;

    public TextView nameView;
    public TextView sizeView;
    public ImageButton removeButton;
    public ImageView iconView;

    public AttachmentEditView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachmentEditView(final Context context) {
        super(context);
    }

    /**
     * Keeps the attachment for getAttachment and takes the icon from the type that FileType
     * derives from the name. A size of zero or less hides the size text instead of showing a zero
     * size.
     */
    public void setAttachment(@NonNull final Attachment attachment) {

        this.attachment = attachment;
        nameView.setText(attachment.getName());

        iconView.setImageResource(FileType.fromFileName(attachment.getName()).getDefaultIcon());

        if (attachment.size > 0) {

            final String readableFileSize = FileUtils2.formatFileSize(getContext(), attachment.size);
            // Only touch the size view when its text has changed
            if (!TextUtils.equals(sizeView.getText(), readableFileSize)) {
                sizeView.setText(readableFileSize);
                sizeView.setVisibility(View.GONE);
                sizeView.setVisibility(View.VISIBLE);
            }
        }
        else {
            sizeView.setVisibility(View.GONE);
        }
    }

    @Nullable
    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nameView = findViewById(R.id.attachment_name);
        sizeView = findViewById(R.id.attachment_size);
        removeButton = findViewById(R.id.remove_attachment);
        iconView = findViewById(R.id.attachment_icon);
    }

    /**
     * Passing null removes any listener from the remove button.
     */
    public void setDeleteListener(@Nullable final OnClickListener listener) {
        removeButton.setOnClickListener(listener);
    }
}
