/*
 * Shows the available actions for a set of conversations in a dialog. newInstance stores the
 * conversations in the arguments, onCreate reads them back and builds the pager adapter with this
 * fragment, and onViewCreated hands that adapter to the pager and its page indicator. A selected
 * action goes to the listener, and the dialog closes only when the action's executor reports that
 * it can run. attachPresenter and detachPresenter bind an ItemView2 to a loader and show it in, or
 * dismiss it from, the grid view. The listener and presenter are held weakly, and each is told
 * when the dialog is dismissed.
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

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import annotation2.NonNull2;
import annotation2.Nullable2;

import app.attachment2.ItemView2;
import app.extensions.BundleExtKt;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ActionGridDialogFragment extends DialogFragment {

    public static final String ACTION_GRID_DIALOG_TAG = "action_grid_dialog";
    public static final String CONVERSATIONS_ARG_KEY = "conversations";
    public static final int LOADER_ID = 1;
    /**
     * Static, so results are shared by every instance and outlive any one dialog; entries are
     * keyed by action URI and are only added in this class, never removed.
     */
    public static Map<Uri, Boolean> sActionEnabledCache = new HashMap<>();


    public ArrayList<Conversation> mConversations;

    public ActionGridView mActionGridView;
    public ViewPager mViewPager;

    public ActionGridPagerAdapter mPagerAdapter;

    public WeakReference<ItemView2> mPresenter;
    public WeakReference<ActionGridListener> mListener;

    public static ActionGridDialogFragment newInstance(@NonNull2 Collection<Conversation> conversations) {

        final ActionGridDialogFragment fragment = new ActionGridDialogFragment();
        // Capacity 1 matches the single key stored; the collection is copied into an ArrayList
        // because that is the type putParcelableArrayList takes.
        final Bundle args = new Bundle(1);
        args.putParcelableArrayList(CONVERSATIONS_ARG_KEY, new ArrayList<>(conversations));
        fragment.setArguments(args);
        return fragment;
    }

    public ActionGridDialogFragment() {
        // Starts with the shared no-op listener so callbacks always have a target before
        // setActionListener; the weak reference stays valid because INSTANCE is held by a static
        // field.
        mListener = new WeakReference<>(NoOpActionListener.getInstance());
    }

    public boolean isActionEnabled(@NonNull2 Action action) {
        // A null from the map means the URI was not checked yet; the first call builds an executor
        // and asks canExecute, and later calls return the cached true or false without building
        // one.
        Boolean enabled = sActionEnabledCache.get(action.uri);
        if (enabled != null) {
            return enabled;
        }else {
            final boolean actionEnabled = action.createExecutor().canExecute();
            sActionEnabledCache.put(action.uri, actionEnabled);
            return actionEnabled;
        }
    }

    public void detachPresenter() {
        // mActionGridView is set only in onCreateView, so this needs the view to exist; clearing
        // mPresenter means a later onDismiss no longer notifies it.
        mActionGridView.dismiss();
        mPresenter = null;
    }

    public void attachPresenter(ItemView2 presenter) {
        mPresenter = new WeakReference<>(presenter);
        // The presenter is bound to this fragment's loader manager under LOADER_ID before its view
        // is shown in the grid.
        presenter.bind(getLoaderManager(), LOADER_ID);
        mActionGridView.show(presenter.getView());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle argList = this.getArguments();

        // Without arguments mConversations stays null, and that null is passed to the adapter and
        // to listener callbacks.
        if (null != argList) {
            mConversations = BundleExtKt.getParcelableArrayListFromBundle(argList, CONVERSATIONS_ARG_KEY, Conversation.class);
        }

        mPagerAdapter = new ActionGridPagerAdapter(mConversations, this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog gets its content, so both window
        // changes are made here on the new dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActionGridView = (ActionGridView) inflater.inflate(R.layout.action_grid_dialog, null);
        return mActionGridView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // mPresenter is null before attachPresenter and after detachPresenter, and get() returns
        // null once the presenter has been collected.
        if (mPresenter != null) {
            final ItemView2 presenter = mPresenter.get();
            if (presenter != null) {
                presenter.onDismiss();
            }
        }
        if (mListener != null) {
            final ActionGridListener callback = mListener.get();
            if (callback != null) {
                callback.onDismissed();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(mViewPager);
    }

    public void onActionSelected(@NonNull2 Action action) {

        //don't care about disabled actions
        if (action.disabled) {
            return;
        }

        if (mListener != null) {
            final ActionGridListener callback = mListener.get();
            if (callback != null) {
                callback.onActionSelected(action, mConversations);
            }
        }

        // The listener has already been called at this point; for example, if canExecute is false
        // the listener still gets the action but the dialog stays open.
        if (isActionEnabled(action)) {
            dismiss();
        }
    }

    public void setActionListener(@Nullable2 ActionGridListener listener) {
        // Null falls back to the no-op listener, so this path never leaves mListener without a
        // target.
        mListener = listener != null ? new WeakReference<>(listener) : new WeakReference<>(NoOpActionListener.getInstance());
    }

    public interface ActionGridListener {
        void onDismissed();
        void onActionSelected(Action action, ArrayList<Conversation> conversations);
    }

    public static class NoOpActionListener implements ActionGridListener {

        public static final NoOpActionListener INSTANCE = new NoOpActionListener();

        public static NoOpActionListener getInstance() {return INSTANCE; }

        @Override
        public void onDismissed() {
            //do nothing
        }

        @Override
        public void onActionSelected(Action action, ArrayList<Conversation> conversation) {
            //do nothing
        }

    }
}
