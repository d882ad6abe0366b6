/*
 * A panel with due date, priority and assignee fields plus OK and cancel buttons, which forwards
 * each tap to a Listener chosen by view id. On inflation it saves each field's layout text into
 * static defaults, shared by every instance, and bindItem shows these for placeholder items or the
 * item's own text otherwise. Cancelling goes through hide, which reports onCancelled at most once
 * per instance. initLoader is empty, so no loading happens here.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.R;

public final class TodoView extends RelativeLayout implements View.OnClickListener, ActionView {

    private final Context context;
    /**
     * These three statics are filled from the first inflated layout whose label is non-null, then
     * kept for all later instances.
     */
    private static String dueDateDefault;
    private static String priorityDefault;
    private static String assigneeDefault;

    private TextView dueDateView;
    private TextView priorityView;
    private TextView assigneeView;

    private Listener listener;

    /**
     * Set once hide has reported cancellation; nothing shown clears it, so later hide calls do
     * nothing.
     */
    private boolean dismissed;

    public static interface TodoItem {
        enum Type {
            DUE_DATE,
            PRIORITY,
            ASSIGNEE
        }
        Type getType();
        CharSequence getText(final Context context);
        boolean isPlaceholder();
    }

    public interface Listener {
        void onDueDateClicked();
        void onPriorityClicked();
        void onAssigneeClicked();
        void onOkClicked();
        void onCancelled();
    }


    public TodoView(Context context) {
        super(context);
        this.context = context;
    }

    public TodoView(Context context, AttributeSet attribs) {
        super(context, attribs);
        this.context = context;
    }

    /**
     * Left empty; the loader manager and id are ignored.
     */
    @Override
    public void initLoader(LoaderManager lm, int loaderId) {
    }

    @Override
    public View getActionView() {
        return this;
    }

    @Override
    public void hide() {
        // Both the cancel button and outside callers reach this, and only the first call notifies
        // the listener.
        if (!dismissed) {
            if (listener != null) {
                listener.onCancelled();
            }
            dismissed = true;
        }
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dueDateView = (TextView) findViewById(R.id.due_date);
        priorityView = (TextView) findViewById(R.id.priority);
        assigneeView = (TextView) findViewById(R.id.assignee);

        // Runs before any bindItem on this instance, so it captures the label from the layout
        // itself rather than bound text.
        if (dueDateDefault == null) {
            final CharSequence label = dueDateView.getText();
            if (label != null) {
                dueDateDefault = label.toString();
            }
        }

        if (priorityDefault == null) {
            final CharSequence label = priorityView.getText();
            if (label != null) {
                priorityDefault = label.toString();
            }
        }

        if (assigneeDefault == null) {
            final CharSequence label = assigneeView.getText();
            if (label != null) {
                assigneeDefault = label.toString();
            }
        }

        // All five children share this one handler, and onClick tells them apart by id.
        dueDateView.setOnClickListener(this);
        priorityView.setOnClickListener(this);
        assigneeView.setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    public void bindItem(final TodoItem item) {
        // Each enum value has its own case, and a placeholder restores the saved layout label
        // instead of asking the item for text.
        switch(item.getType()) {
            case DUE_DATE:
                if (item.isPlaceholder()) {
                    dueDateView.setText(dueDateDefault);
                } else {
                    dueDateView.setText(item.getText(context));
                }
                break;
            case PRIORITY:
                if (item.isPlaceholder()) {
                    priorityView.setText(priorityDefault);
                } else {
                    priorityView.setText(item.getText(context));
                }
                break;
            case ASSIGNEE:
                if (item.isPlaceholder()) {
                    assigneeView.setText(assigneeDefault);
                } else {
                    assigneeView.setText(item.getText(context));
                }
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        // Ids that match none of the five views are ignored, and a missing listener turns every
        // tap except cancel into a no-op.
        final int id = view.getId();
        if (id == R.id.due_date) {
            if (listener != null) {
                listener.onDueDateClicked();
            }
        } else if (id == R.id.priority) {
            if (listener != null) {
                listener.onPriorityClicked();
            }
        } else if (id == R.id.assignee) {
            if (listener != null) {
                listener.onAssigneeClicked();
            }
        } else if (id == R.id.cancel_button) {
            // Cancel marks the view dismissed through hide, while OK leaves dismissed false, so a
            // later hide still reports onCancelled.
            hide();
        } else if (id == R.id.ok_button) {
            if (listener != null) {
                listener.onOkClicked();
            }
        }
    }
}
