package com.jalvidor.unified.ui;

import android.content.Context;

/**
 * The HTML templates of the conversation view: the raw template resources its web views load
 * ({@link #loadTemplate(Context, int)}, e.g. the mobile flows card of the conversation adapter).
 */
public class HtmlConversationTemplates extends AbstractHtmlTemplates {

    public HtmlConversationTemplates(final Context context) {
        super(context);
    }
}
