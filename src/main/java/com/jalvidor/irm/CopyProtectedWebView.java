package com.jalvidor.irm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.common.ui.TrackingWebView;
import com.jalvidor.email.R;

import java.io.IOException;
import java.io.InputStream;

import app.irm2.IrmErrorDialog;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import restrictions.AttendeeCPAPI;
import app.restrictions2.DragPolicy;

import app.logging11.Logger2;

/**
 * Customised {@link TrackingWebView} implementation for copy protection.
 */
public class CopyProtectedWebView extends TrackingWebView {
    public static final String TAG = "CopyProtectedWebView";
    public String restrictionOwner;

    public CopyProtectedWebView(Context context) {
        super(context);

        initListeners();
    }

    public CopyProtectedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initListeners();
    }

    public CopyProtectedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initListeners();
    }

    public final void initListeners() {
        // Every constructor installs this listener. While a restriction owner is set, a long press
        // shows the error dialog and is consumed, so the long press is not handled any further.
        this.setOnLongClickListener(this::showRestrictionError);
    }

    /**
     * Reads a javascript file from the assets and evaluates it in the web view
     *
     * @param fileName javascript file name in the assets
     */
    public void loadScript(@n0_2 String fileName) {
        try (InputStream input = getContext().getAssets().open(fileName)) {
            final byte[] buffer = new byte[input.available()];
            final int bytesRead = input.read(buffer);
            //Read and evaluate javascript code from the assets
            this.evaluateJavascript(new String(buffer, 0, bytesRead) + "\n//# sourceURL=" + fileName, null);
        } catch (IOException e) {
            Logger2.error(TAG, "Failed to read script: " + fileName);
        }
    }

    @p0_2
    public String getRestrictionOwner() {
        return restrictionOwner;
    }

    @k1_2
    public boolean isDragAllowed() {
        return DragPolicy.isAllowed();
    }

    /**
     * Show error message when user tries to copy restricted content
     * @return true to show that the click event was consumed and not trigger any other click events
     */
    public final boolean showRestrictionError(View view) {
        // A null or empty owner means no restriction. Returning false lets the long click fall
        // through to normal handling.
        if (!TextUtils.isEmpty(restrictionOwner)) {
            // Requires the view's context to be a FragmentActivity; any other context throws
            // ClassCastException here.
            IrmErrorDialog.newInstance(String.format(this.getContext().getString(R.string.restriction_error_extract_allowed), restrictionOwner))
                    .show(((FragmentActivity) this.getContext()).getSupportFragmentManager(), IrmErrorDialog.TAG);
            return true;
        }
        return false;
    }

    /**
     * Set restriction owner associated with the displayed email
     */
    public void setRestrictionOwner(@p0_2 final String owner) {
        restrictionOwner = owner;
    }

    /**
     * Starts an action mode through the base implementation
     */
    public final ActionMode startActionModeUnfiltered(ActionMode.Callback callback, int type) {
        // Calls the superclass startActionMode directly, so any startActionMode override in this
        // class is not involved.
        return super.startActionMode(callback, type);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Copy protection
        AttendeeCPAPI.handleDragEvent(this, event, this::isDragAllowed);
        // The copy-protection handler sees the event first, with isDragAllowed as its policy
        // check. The event then still goes to the base WebView handling.
        return super.onDragEvent(event);
    }
}
