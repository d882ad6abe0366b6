/*
 * A tutorial dialog that the user cannot cancel. It inflates a pager layout, creates a
 * TutorialController bound to that view, and registers itself as the controller's action listener.
 * Done and skip both dismiss the dialog, and onDismiss then notifies the controller. A lazily
 * created id-to-view cache looks views up under the root view and is cleared when the view is
 * destroyed.
 */
package com.jalvidor.unified.ui.tutorial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.jalvidor.common.fragment.AnalyticsDialogFragment;
import com.jalvidor.email.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class TutorialDialogFragment extends AnalyticsDialogFragment implements TutorialController.ActionsClickListener {
    /**
     * Maps boxed view ids to views found under the root view. It is created on first lookup and
     * emptied in onDestroyView.
     */
    public HashMap _$_findViewCache;
    @NotNull
    public TutorialController controller;
    @NotNull
    public static String tutorialTag = "NCVTutorial";
    public static final TutorialDialogFragment.Companion companion = new TutorialDialogFragment.Companion();

    public static final String getTutorialTag() {
        return tutorialTag;
    }

    @NotNull
    public final TutorialController getController() {
        return this.controller;
    }

    public final void setController(@NotNull TutorialController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The base dismissal runs first, then the controller is told the dialog is gone.
        this.controller.onDialogDismissed();
    }

    @Override
    public void onDone() {
        // Ends in onDismiss, which forwards the dismissal to the controller.
        this.dismiss();
    }

    @Override
    public void onSkip() {
        // Skip has the same effect as done: dismiss, then onDismiss notifies the controller.
        this.dismiss();
    }

    @Override
    @NotNull
    public View handleOnCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_view_pager, container, false);
        // Without a context no controller is created, but the inflated view is still returned.
        if(this.getContext() != null) {
            Context context = this.getContext();
            this.controller = new TutorialController(context);
            this.controller.bindView(view);
            // Routes the controller's done and skip actions back to onDone and onSkip here.
            TutorialController.Companion.setActionsClickListener(this.controller, this);
        }

        // Back presses and outside touches do not close the dialog, so only onDone or onSkip ends
        // it.
        this.setCancelable(false);
        return view;
    }

    // Carries the annotations of the controller property.
    @VisibleForTesting
    public static void controller$annotations() {
    }

    public void _$_clearFindViewByIdCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        // A miss searches the root view and stores the result. A stored null is searched for again
        // on the next call.
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                // Before a view exists the method returns null and caches nothing.
                return null;
            }

            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that views from a destroyed hierarchy are not returned after the
        // view is recreated.
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final String getTag() {
            return TutorialDialogFragment.getTutorialTag();
        }

        @NotNull
        public final TutorialDialogFragment newInstance() {
            return new TutorialDialogFragment();
        }
    }
}
