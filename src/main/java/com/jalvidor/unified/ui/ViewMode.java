package com.jalvidor.unified.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode the mail screen is in: the conversation list, an open conversation, the search results
 * and their conversation, or a miscellaneous view in the detail pane. The activity owns one
 * instance (MailActivity's injected mViewMode); its controller and layout attach to it and hear
 * of every change through {@link ModeChangeListener#onViewModeChanged(int)}.
 */
public class ViewMode {

    /** No mode set yet. */
    public static final int UNKNOWN = 0;
    /** The conversation list of a folder. */
    public static final int CONVERSATION_LIST = 1;
    /** An open conversation. */
    public static final int CONVERSATION = 2;
    /** The list of search results. */
    public static final int SEARCH_RESULTS_LIST = 3;
    /** A recent search: the results with the detail pane holding the placeholder or a conversation. */
    public static final int SEARCH_RESULTS_CONVERSATION = 4;
    /** A miscellaneous view (settings, a folder editor ...) shown in the detail pane. */
    public static final int MISCELLANEOUS = 5;

    private static final String VIEW_MODE_KEY = "view-mode";

    /**
     * Anything that wants to hear of a change of the mode.
     */
    public interface ModeChangeListener {
        void onViewModeChanged(int newMode);
    }

    /**
     * A view or fragment that follows the mode of its activity.
     */
    public interface ModeListener extends ModeChangeListener {
    }

    private final List<ModeChangeListener> listeners = new ArrayList<>();

    private int mode = UNKNOWN;

    public ViewMode() {
    }

    /** Adds a listener; it hears of the changes that come after. */
    public void attach(final ModeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a listener added with {@link #attach}. */
    public void detach(final ModeChangeListener listener) {
        listeners.remove(listener);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Sets the mode and tells the listeners, unless it is the mode already set.
     *
     * @return whether the mode changed
     */
    public boolean setMode(final int newMode) {
        if (newMode == mode) {
            return false;
        }
        mode = newMode;
        // A copy, so that a listener may detach itself while it is told.
        for (final ModeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onViewModeChanged(newMode);
        }
        return true;
    }

    /** Goes back to the conversation list, the mode the screen starts in. */
    public void resetMode() {
        setMode(CONVERSATION_LIST);
    }

    public boolean setListMode() {
        return setMode(CONVERSATION_LIST);
    }

    public boolean setDetailMode() {
        return setMode(CONVERSATION);
    }

    public boolean setSearchListMode() {
        return setMode(SEARCH_RESULTS_LIST);
    }

    public boolean setMiscellaneousMode() {
        return setMode(MISCELLANEOUS);
    }

    public boolean isListMode() {
        return mode == CONVERSATION_LIST;
    }

    public boolean isDetailMode() {
        return mode == CONVERSATION;
    }

    public boolean isSearchListMode() {
        return mode == SEARCH_RESULTS_LIST;
    }

    /** Whether a recent search holds the detail pane (its placeholder or one of its results). */
    public boolean isSearchPlaceholder() {
        return mode == SEARCH_RESULTS_CONVERSATION;
    }

    public boolean isMiscellaneousMode() {
        return mode == MISCELLANEOUS;
    }

    /** Modes in which the detail pane shows the placeholder while no conversation is open. */
    public static boolean isPlaceholderMode(final int mode) {
        return mode == CONVERSATION_LIST || mode == SEARCH_RESULTS_CONVERSATION;
    }

    /** Modes in which a single pane shows only the detail (a conversation or a miscellaneous view). */
    public static boolean isDetailOnlyMode(final int mode) {
        return mode == CONVERSATION || mode == MISCELLANEOUS;
    }

    public static boolean isListOrSearchMode(final int mode) {
        return mode == CONVERSATION_LIST || mode == SEARCH_RESULTS_LIST;
    }

    /** Modes in which the user picks from the list, so that no row stays checked. */
    public static boolean isSelectionMode(final int mode) {
        return mode == CONVERSATION_LIST || mode == SEARCH_RESULTS_LIST;
    }

    /**
     * Whether a conversation header leaves out the "add label" chip: in the results of a search,
     * and where the screen has no mode.
     */
    public static boolean hidesAddLabel(final int mode) {
        return mode == SEARCH_RESULTS_CONVERSATION || mode == UNKNOWN;
    }

    /** Saves the mode into the activity's state. */
    public void handleSaveInstanceState(final Bundle outState) {
        if (outState != null) {
            outState.putInt(VIEW_MODE_KEY, mode);
        }
    }

    /** Restores a mode saved with {@link #handleSaveInstanceState}. */
    public void handleRestore(final Bundle savedState) {
        if (savedState != null) {
            setMode(savedState.getInt(VIEW_MODE_KEY, UNKNOWN));
        }
    }

    @Override
    public String toString() {
        return "[mode=" + mode + "]";
    }
}
