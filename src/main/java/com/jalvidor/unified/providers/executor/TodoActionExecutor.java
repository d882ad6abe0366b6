package com.jalvidor.unified.providers.executor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.jalvidor.R;
import com.jalvidor.unified.browse.ActionView;
import com.jalvidor.unified.browse.AddAssigneeView;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.browse.DueDateView;
import com.jalvidor.unified.browse.PriorityView;
import com.jalvidor.unified.browse.TodoView;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TodoActionExecutor extends ActionExecutor {

    public static final Parcelable.Creator<TodoActionExecutor> CREATOR =
            new Parcelable.Creator<TodoActionExecutor>() {
                @Override
                public TodoActionExecutor createFromParcel(Parcel parcel) {
                    return new TodoActionExecutor(parcel);
                }

                @Override
                public TodoActionExecutor[] newArray(int i) {
                    return new TodoActionExecutor[i];
                }
            };

    /**
     * Assigned in `initiate`; `showTodoView` and every dialog's `createView` inflate with it, so
     * nothing here works before `initiate` has run.
     */
    private LayoutInflater inflater;
    /**
     * Holds the inline view that `updateTodoView` rebinds; set when the view is shown and set to
     * null in `onCancelled` after the view is removed.
     */
    private WeakReference<ActionView> actionViewRef;
    /**
     * The one field dialog currently tracked; each show method dismisses it before replacing it,
     * and the dialog's `onDismissed` callback resets it to null.
     */
    private DialogFragment dialogFragment;

    /**
     * Current selections, possibly placeholders; `execute` treats a null or placeholder value as
     * unset.
     */
    private DueDateView.DueDate dueDate;
    private PriorityView.Priority priority;
    private AddAssigneeView.Contact assignee;

    /**
     * Set by OK so that the later `onCancelled`, which fires when the inline view is torn down,
     * does not cancel an action already sent for execution.
     */
    private AtomicBoolean handled = new AtomicBoolean(false);

    /**
     * Month arrives zero-based, as `Calendar` expects. `set(year, month, day)` leaves the hour,
     * minute and second of the current moment in place, so the stored timestamp is the chosen day
     * at the present time of day in the default time zone.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = (DatePicker view, int year, int month, int dayOfMonth) -> {
        Calendar calendar = GregorianCalendar.getInstance(Locale.ROOT);
        calendar.set(year, month, dayOfMonth);
        dueDate = new DueDateView.DueDate(calendar.getTimeInMillis());
        updateTodoView(dueDate);
    };

    private final AddAssigneeView.Listener assigneeListener = new AddAssigneeView.Listener() {
        @Override
        public void onContactSelected(AddAssigneeView.Contact contact) {
            // Stores the contact, then `updateTodoView` closes the dialog and shows the contact on
            // the inline view.
            assignee = contact;
            updateTodoView(assignee);
        }

        @Override
        public void onDismiss() {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    };

    private final PriorityView.Listener priorityListener = new PriorityView.Listener() {
        @Override
        public void onPrioritySelected(PriorityView.Priority priority) {
            // Qualified because the parameter shadows the field.
            TodoActionExecutor.this.priority = priority;
            updateTodoView(TodoActionExecutor.this.priority);
        }

        @Override
        public void onCancelled() {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    };

    private final DueDateView.Listener dueDateListener = new DueDateView.Listener() {

        @Override
        public void onDueDateSelected(DueDateView.DueDate dueDate) {
            TodoActionExecutor.this.dueDate = dueDate;
            updateTodoView(TodoActionExecutor.this.dueDate);
        }

        @Override
        public void onSpecificDateRequested() {
            // Hands over from the due-date list to the platform date picker; `showDatePicker`
            // dismisses the list dialog first.
            showDatePicker();
        }

        @Override
        public void onDismissed() {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    };

    private final TodoView.Listener todoListener = new TodoView.Listener() {
        @Override
        public void onDueDateClicked() {
            showDueDateDialog();
        }

        @Override
        public void onPriorityClicked() {
            showPriorityDialog();
        }

        @Override
        public void onAssigneeClicked() {
            showAssigneeDialog();
        }

        @Override
        public void onOkClicked() {
            // Marked before `executeAction` so that a cancel triggered during or after execution
            // sees the action as already handled.
            handled.set(true);
            callback.executeAction(TodoActionExecutor.this);
        }

        @Override
        public void onCancelled() {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }

            // Removes the inline view, whether the user cancelled or OK led to this call.
            callback.removeActionView(TodoActionExecutor.this.actionViewRef.get());
            actionViewRef = null;

            if (!handled.get()) {
                callback.cancelAction(TodoActionExecutor.this);
            }
        }
    };

    protected TodoActionExecutor(Parcel parcel) {
        super(parcel);
    }

    public TodoActionExecutor(Action action) {
        super(action);
    }

    @Override
    public InitiateStatus initiate(List<Conversation> target, boolean optimize, Callback
            callback) {
        // Runs first so `callback` and `conversations` are set before they are used below.
        super.initiate(target, optimize, callback);
        inflater = (LayoutInflater) this.callback.getActivity().getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Must come before `showTodoView`, which binds whatever this prefill produced.
        prefillFromConversation();
        return showTodoView();
    }

    /**
     * Returns `WaitingOnUser` so the action waits for OK or cancel, or `Cancel` when inflation
     * yields no view.
     */
    private InitiateStatus showTodoView() {
        InitiateStatus status;

        TodoView view = (TodoView) inflater.inflate(R.layout.todo, null, false);

        if (view != null) {
            view.setListener(todoListener);

            if (dueDate != null) {
                view.bindItem(dueDate);
            }

            if (priority != null) {
                view.bindItem(priority);
            }

            if (assignee != null) {
                view.bindItem(assignee);
            }

            // The weak reference is taken only after the callback has been handed the view.
            callback.showActionView(this, view);
            actionViewRef = new WeakReference<>(view);
            status = InitiateStatus.WaitingOnUser;
        } else {
            status = InitiateStatus.Cancel;
        }

        return status;
    }

    private void prefillFromConversation() {
        // Values are copied only when a single conversation is targeted; with several selected,
        // all three fields start empty.
        if (conversations.size() <= 1) {
            Conversation target = conversations.get(0);

            // A due date of 0 or less means none, matching the -1 that `execute` writes to clear
            // it.
            if (target.dueDate > 0) {
                dueDate = new DueDateView.DueDate(target.dueDate);
            }

            // `fromLevel` returning null leaves the priority unset.
            PriorityView.Priority.Type type = PriorityView.Priority.fromLevel(target.priority);
            if (type != null) {
                priority = new PriorityView.Priority(type);
            }

            if (!TextUtils.isEmpty(target.assignee)) {
                assignee = new AddAssigneeView.ConversationContact(target.assignee);
                // Marked selected so the assignee picker shows the existing assignee as chosen.
                assignee.setSelected(true);
            }
        }
    }

    private void showDueDateDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = TodoDialog.newInstance(new TodoDialog.Callback() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Inflates with the executor's `inflater` into the dialog's container without
                // attaching, leaving the dialog to add the view.
                DueDateView view = (DueDateView) TodoActionExecutor.this.inflater.inflate(R.layout.todo_due_date, container, false);

                if (view != null) {
                    view.setListener(TodoActionExecutor.this.dueDateListener);

                    // A placeholder is never preselected, so the picker opens with nothing chosen.
                    if (dueDate != null && !dueDate.isPlaceholder()) {
                        view.setSelectedItem(dueDate);
                    }
                }

                return view;
            }

            @Override
            public void onDismissed() {
                dialogFragment = null;
            }
        });

        dialogFragment.show(callback.getActivity().getSupportFragmentManager(), TodoDialog.TAG);
    }

    private void showPriorityDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = TodoDialog.newInstance(new TodoDialog.Callback() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                PriorityView view = (PriorityView) TodoActionExecutor.this.inflater.inflate(R.layout.todo_priority, container, false);

                if (view != null) {
                    view.setListener(TodoActionExecutor.this.priorityListener);

                    if (priority != null && !priority.isPlaceholder()) {
                        view.setSelectedItem(priority);
                    }
                }

                return view;
            }

            @Override
            public void onDismissed() {
                dialogFragment = null;
            }
        });

        dialogFragment.show(callback.getActivity().getSupportFragmentManager(), TodoDialog.TAG);
    }

    private void showAssigneeDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        dialogFragment = TodoDialog.newInstance(new TodoDialog.Callback() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                AddAssigneeView view = (AddAssigneeView) TodoActionExecutor.this.inflater.inflate(R.layout.todo_assignee, container, false);

                if (view != null) {
                    view.setListener(TodoActionExecutor.this.assigneeListener);
                    // The picker receives the targeted conversations as well as the listener.
                    view.setConversations(conversations);

                    if (assignee != null && !assignee.isPlaceholder()) {
                        view.setSelectedItem(assignee);
                    }
                }

                return view;
            }

            @Override
            public void onDismissed() {
                dialogFragment = null;
            }
        });

        dialogFragment.show(callback.getActivity().getSupportFragmentManager(), TodoDialog.TAG);
    }

    /**
     * The picker starts on today unless the current due date is a specific date, in which case it
     * opens on that date. A choice reaches `dateSetListener`.
     */
    private void showDatePicker() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        Context context = callback.getActivity().getContext();
        Calendar calendar = GregorianCalendar.getInstance();

        if (dueDate != null && dueDate.getType() == DueDateView.DueDate.Type.SPECIFIC_DATE) {
            calendar.setTimeInMillis(dueDate.getTimestamp());
        }

        // Shown directly, not through `dialogFragment`, so it is not dismissed by the show methods
        // or `updateTodoView`.
        new DatePickerDialog(
                context,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateTodoView(TodoView.TodoItem item) {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        ActionView view = actionViewRef.get();
        View actionView;

        if (view != null && (actionView = view.getActionView()) instanceof TodoView) {
            ((TodoView) actionView).bindItem(item);
        }
    }

    @Override
    public boolean requiresConfirmation() {
        return false;
    }

    @Override
    public boolean isUndoable() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Unavailable when the current folder's type equals 32768.
        return callback.getFolder().type != 32768;
    }

    @Override
    public int getMenuId() {
        return R.id.todo;
    }

    @Override
    public boolean isEnabledForMenu() {
        return true;
    }

    @Override
    public boolean execute() {
        ConversationCursor conversationCursor = callback.getCursor();

        boolean hasDueDate = (dueDate != null) && !dueDate.isPlaceholder();
        boolean hasPriority = (priority != null) && !priority.isPlaceholder();
        boolean hasAssignee = (assignee != null) && !assignee.isPlaceholder();

        ContentValues cv = new ContentValues(3);

        cv.put("dueDate", hasDueDate ? dueDate.getTimestamp() : -1L);
        cv.put("priority", hasPriority ? priority.getLevel() : 0);
        cv.put("assignee", hasAssignee ? assignee.toPackedAddress() : null);

        if (conversationCursor != null) {
            conversationCursor.updateValues(conversations, cv, getUndoOperation());
        } else {
            applyValues(cv, "todo");
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Dialog container used by the corresponding Item Views for Todo information,
     * these provide the dueDate, priority and assignee UI Elements.
     */
    public static class TodoDialog extends DialogFragment {
        public static final String TAG = "fragment_todo";

        /**
         * Lets the owner supply the dialog body and learn of dismissal without subclassing.
         */
        interface Callback {
            View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
            void onDismissed();
        }

        private Callback callback;

        /**
         * The callback lives only in a field, not in the fragment arguments.
         */
        public static TodoDialog newInstance(@NonNull Callback callback) {
            TodoDialog dialogFragment = new TodoDialog();
            dialogFragment.callback = callback;
            return dialogFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return callback.createView(inflater, container, savedInstanceState);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            Window window = dialog.getWindow();

            if (window != null) {
                // Has to be requested here, before the dialog's content is set, or the window
                // rejects it.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.getAttributes().windowAnimations = R.style.DialogAnimations;
            }

            return dialog;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Lets the owner clear its reference once this dialog is gone.
            callback.onDismissed();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Closes the dialog whenever the host pauses; dismissal then runs `onDismiss` and the
            // owner's `onDismissed`.
            this.dismiss();
        }
    }
}
