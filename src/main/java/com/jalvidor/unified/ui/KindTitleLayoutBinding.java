package com.jalvidor.unified.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.jalvidor.email.R;

import kotlinx.coroutines.CoroutineScope;

/**
 * The one-pane controller of the mail activity: ConversationViewFactory builds it on a phone (not
 * desktop, not tablet), where TwoPaneController is not used. It binds the views of one_pane_activity
 * (the ones OnePaneActivityBinding names: the drawer, the one content pane) into the base's state;
 * list and conversation take the one content pane in turn.
 */
public final class KindTitleLayoutBinding extends BaseConversationController {

    public KindTitleLayoutBinding(final ControllableActivity activity, final ViewMode viewMode,
                                  final CoroutineScope dbCoroutineScope) {
        super(activity, viewMode, dbCoroutineScope);
    }

    @Override
    public boolean onCreate(Bundle savedState) {
        activity.setContentView(R.layout.one_pane_activity);
        final Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        toolbarBase = toolbar;
        if (toolbarBase != null) {
            activity.setSupportActionBar(toolbarBase);
        }
        mDrawerLayout = activity.findViewById(R.id.drawer_container_one_pane);
        contentPane = activity.findViewById(R.id.content_pane_one);
        layoutReference = mDrawerLayout;
        return super.onCreate(savedState);
    }

    /** One pane: the list never stands beside the conversation. */
    @Override
    public boolean isTwoPaneMode() {
        return false;
    }
}
