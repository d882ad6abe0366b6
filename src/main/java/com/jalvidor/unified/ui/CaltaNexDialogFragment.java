/*
 * Shows an alert dialog asking the user to enable new features, with a message built from the
 * upgrade manager's pending upgrades. The positive button passes that same manager and the
 * activity to UpgradeClickListener, and the negative button uses the shared DismissClickListener.
 * Instances come from newInstance through Companion. The fragment also has a lazy map from view id
 * to view, emptied in onDestroyView.
 */
package com.jalvidor.unified.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.core.features.upgrade.UpgradeManager;
import com.jalvidor.email.R;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;

import java.util.HashMap;

public final class CaltaNexDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();
    public HashMap cachedViews;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The dialog cannot be built when the fragment is not attached to an activity.
        if (activity == null) {
            throw new NullPointerException();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.enable_new_features);
        ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
        // The manager is fetched each time the dialog is built, and the same object formats the
        // message and starts the upgrade.
        UpgradeManager upgradeManager = objectGraph.getUpgradeManager();
        // The pending upgrades are given as the format argument of the message string.
        String message = activity.getString(R.string.enable_new_features_dialog,
                upgradeManager.getPendingUpgrades());
        builder.setMessage(message)
                .setPositiveButton(R.string.upgrade_now, new UpgradeClickListener(upgradeManager, activity))
                .setNegativeButton(R.string.permissions_dialog_later_btn, DismissClickListener.INSTANCE);
        return builder.create();
    }

    public static final CaltaNexDialogFragment newInstance() {
        return Companion.create();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap views = cachedViews;
        if (views != null) {
            views.clear();
        }
    }

    /**
     * The first lookup for an id searches the root view and stores what it finds. A null result is
     * stored too, but since get then gives null again, the next call searches once more. It
     * returns null when the fragment has no view.
     */
    public View _$_findCachedViewById(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View view = (View) cachedViews.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map stops views from the destroyed hierarchy from being returned after the
        // view is created again.
        _$_clearFindViewByIdCache();
    }

    public CaltaNexDialogFragment() {
        super();
    }

    public static final class Companion {

        public Companion() {
        }

        public final CaltaNexDialogFragment create() {
            return new CaltaNexDialogFragment();
        }
    }
}
