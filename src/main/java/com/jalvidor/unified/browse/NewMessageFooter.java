package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * The footer under a message in the conversation view: the button that opens the entire message
 * and the toggle that shows or hides the quoted history. Its two children are bound by
 * NewMessageFooter_ViewBinding when the footer is inflated; the adapter sets their listeners.
 */
public class NewMessageFooter extends LinearLayout {

    ImageView viewFullMessage;
    /** An AWTextView in the layout. */
    TextView showHideHistory;

    public NewMessageFooter(@NonNull Context context) {
        super(context);
    }

    public NewMessageFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMessageFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
