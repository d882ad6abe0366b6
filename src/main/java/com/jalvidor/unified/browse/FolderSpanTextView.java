package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of ConversationViewHeader that shows the conversation's folders (R.id.folders); the
 * header sets its text, visibility and click listener.
 */
public class FolderSpanTextView extends TextView {

    public FolderSpanTextView(Context context) {
        super(context);
    }

    public FolderSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
