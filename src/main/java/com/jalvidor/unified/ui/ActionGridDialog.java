/*
 * A dialog fragment that shows a paged grid of actions for a fixed list of conversations. The
 * conversations travel in the fragment arguments from newInstance, and onCreate reads them back to
 * build the pager adapter, which onViewCreated attaches to the pager and its circle indicator.
 * bindListener needs the view to exist already: it keeps the controller weakly, starts the
 * controller's loader and hands the grid view its action provider. Clicking an enabled action
 * reports it to the action listener, then closes the dialog if the action's behavior asks for
 * that, with the answer remembered per action URI. On dismissal the controller and then the action
 * listener are told, if they are still reachable.
 */
package com.jalvidor.unified.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvidor.email.R;
import com.jalvidor.mail.actions.ActionGridController;
import com.jalvidor.mail.ui.ActionPagerAdapter;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ActionGridDialog extends DialogFragment {

    /**
     * Callbacks for the host: onDismissed after the dialog closes, and onActionSelected with the
     * dialog's whole conversation list for each enabled action that is clicked.
     */
    public interface ActionListener {
        void onDismissed();

        void onActionSelected(Action action, ArrayList<Conversation> conversations);
    }

    /**
     * A shared listener that ignores every event, so actionListener always has something to call
     * rather than holding null.
     */
    public static class NoOpActionListener implements ActionListener {
        public static final NoOpActionListener INSTANCE = new NoOpActionListener();

        public static NoOpActionListener getInstance() {
            return INSTANCE;
        }

        @Override
        public void onDismissed() {
            // no-op
        }

        @Override
        public void onActionSelected(Action action, ArrayList<Conversation> conversations) {
            // no-op
        }
    }

    public ActionGridDialog() {
        // The weak reference to the static INSTANCE is never cleared, because the static field
        // keeps the object strongly reachable.
        actionListener = new WeakReference<>(NoOpActionListener.getInstance());
    }

    public static final String TAG = "action_grid_dialog";

    /**
     * The loader id that bindListener passes to the controller's startLoader.
     */
    public static final int LOADER_ID = 1;

    public static final String CONVERSATIONS_KEY = "conversations";

    /**
     * Both listeners are held weakly so the dialog does not keep them alive; every use checks
     * get() for null first.
     */
    public WeakReference<ActionGridController> dismissListener;
    public WeakReference<ActionListener> actionListener;

    /**
     * Stays null if the fragment was created without arguments.
     */
    public ArrayList<Conversation> conversations;
    public ActionPagerAdapter adapter;

    public ViewPager viewPager;
    public ActionGridView actionGridView;

    /**
     * A HashMap mapping action URIs to whether we should dismiss the dialog.
     */
    public static Map<Uri, Boolean> dismissCache = new HashMap<>();

    public static ActionGridDialog newInstance(@NonNull Collection<Conversation> conversations) {

        final ActionGridDialog newInstance = new ActionGridDialog();

        final Bundle args = new Bundle(1);
        // The collection is copied into an ArrayList so it can be put in the Bundle; the arguments
        // outlive fragment recreation and onCreate reads them back.
        args.putParcelableArrayList(CONVERSATIONS_KEY, new ArrayList<>(conversations));

        newInstance.setArguments(args);

        return newInstance;
    }

    /**
     * Needs the view to exist. Clearing dismissListener means a later dismissal no longer notifies
     * the controller.
     */
    public void resetGrid() {
        actionGridView.reset();
        dismissListener = null;
    }

    public void setActionListener(@Nullable ActionListener listener) {
        // The dialog should always have a non-null action listener due to the NoOpActionListener.
        // If we set an actionListener to null, we should still use a NoOpActionListener.
        actionListener = listener != null ? new WeakReference<>(listener) :
                new WeakReference<>(NoOpActionListener.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (args != null) {
            conversations = args.getParcelableArrayList(CONVERSATIONS_KEY);
        }

        // The adapter is built even if conversations is null, and it gets this fragment as well.
        adapter = new ActionPagerAdapter(conversations, this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // make sure the root dialog view is transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // no titlebar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be an ActionGridView or the cast throws; it is inflated with no
        // parent because the dialog window hosts it.
        actionGridView = (ActionGridView) inflater.inflate(R.layout.action_grid_dialog, null);

        return actionGridView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The controller is notified before the action listener.
        if (dismissListener != null) {
            final ActionGridController listener = dismissListener.get();
            if (listener != null) {
                listener.onDismiss();
            }
        }

        if (actionListener != null) {
            final ActionListener listener = actionListener.get();
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Runs after onCreateView, using the adapter made in onCreate.
        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);

        final CirclePageIndicator indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    public void bindListener(ActionGridController listener) {
        dismissListener = new WeakReference<>(listener);
        // The controller is stored before its loader starts; the loader runs on this fragment's
        // loader manager under LOADER_ID.
        listener.startLoader(getLoaderManager(), LOADER_ID);

        // Uses actionGridView, so bindListener must not be called before onCreateView.
        actionGridView.setActionProvider(listener.getActionProvider());
    }

    public void onActionClicked(@NonNull Action action) {
        // A disabled action is ignored completely: no callback and no dismissal.
        if (!action.disabled) {
            if (actionListener != null) {
                final ActionListener listener = actionListener.get();
                if (listener != null) {
                    listener.onActionSelected(action, conversations);
                }
            }

            // The listener hears of the action first, so it runs while the dialog is still
            // showing.
            if (shouldDismiss(action)) {
                dismiss();
            }
        }
    }

    /**
     * For example, the first click on an action with URI u calls getBehavior and stores its answer
     * under u; any later click on an action with URI u, even in another dialog, returns that
     * stored answer.
     */
    public boolean shouldDismiss(@NonNull Action action) {
        final Boolean cached = dismissCache.get(action.uri);
        if (cached != null) {
            return cached;
        }

        final boolean value = action.getBehavior().shouldDismissDialog();
        dismissCache.put(action.uri, value);

        return value;
    }
}
