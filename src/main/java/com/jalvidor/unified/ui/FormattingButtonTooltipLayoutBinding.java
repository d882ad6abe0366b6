package com.jalvidor.unified.ui;

import javax.inject.Inject;

/**
 * A shrunk name that the graph builds (InstanceFactory2: a new instance per request) and whose
 * {@link Listener} the conversation-list host extends (ConversationListHost2). Nothing calls a
 * member of either, so they declare none.
 */
public final class FormattingButtonTooltipLayoutBinding {

    @Inject
    public FormattingButtonTooltipLayoutBinding() {
    }

    /** One of the types the conversation-list host extends; it declares no member. */
    public interface Listener {
    }
}
