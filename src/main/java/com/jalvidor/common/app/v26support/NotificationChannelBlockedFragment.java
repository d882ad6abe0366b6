/*
 * Shows a dialog telling the user that notifications of one NotificationType are blocked, and
 * offers to open the matching settings. Callers use the static show, which stores the type as a
 * parcelable argument, shows the fragment and clears the cancelled flag. onCreateDialog reads that
 * argument back and builds the message through getMessageTitleByNotIfType. The positive button
 * leads to showNotificationSettings, which opens a single channel's page for some types and the
 * app-wide page otherwise. The cancelled flag survives recreation through the saved-state bundle,
 * and cancels are passed on to a parent fragment that listens for them.
 */
package com.jalvidor.common.app.v26support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.R;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;
import app.notification.NotificationChannelManager;

import java.util.HashMap;

public final class NotificationChannelBlockedFragment extends DialogFragment {

    @NonNull
    public static final String TAG = "NotificationChannelBlockedFragment";

    /** Key for the {@link NotificationType} argument. */
    @NonNull
    public static final String KEY_NOTIFICATION_TYPE = "key-notification-type";

    /** Bundle key for the {@link #cancelled} flag. */
    @NonNull
    public static final String KEY_IS_CANCELLED = "IS_CANCELLED";

    @NonNull
    public static final Companion companion = new Companion();
    /**
     * Lazily created map from view id to the looked-up child view; it stays null until the first
     * lookup.
     */
    public HashMap viewCache;

    /**
     * Whether this dialog was cancelled. Starts as {@code true}, is set to {@code false} once the
     * dialog is shown through {@link #show(FragmentManager, NotificationType)} and is set back to
     * {@code true} when the dialog is cancelled.
     */
    public boolean cancelled = true;

    /**
     * Returns whether this dialog was cancelled.
     *
     * @return true if the dialog was cancelled or false otherwise.
     */
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @VisibleForTesting
    public final void showNotificationSettings(@NonNull FragmentActivity activity, @NonNull NotificationType notificationType) {
        ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
        NotificationChannelManager notifier = objectGraph.getNotificationChannelManager();
        // Falls back to the app-wide settings when channels are unsupported or the type has no
        // channel, so openChannelSettings is only reached for a channel that exists.
        if (!notifier.areChannelsSupported() || !notifier.hasChannel(notificationType)) {
            notifier.openAppNotificationSettings(activity);
            return;
        }

        String typeId = notificationType.getType();
        // Only ACCOUNT, CALENDAR_UPCOMING_OR_RECENTLY_STARTED and VIP get their own channel page;
        // any other type, such as CALENDAR_PAST, opens the app-wide page even when it has a
        // channel.
        switch(typeId) {
            case "ACCOUNT":
            case "CALENDAR_UPCOMING_OR_RECENTLY_STARTED":
            case "VIP":
                notifier.openChannelSettings(activity, notificationType);
                break;
            default:
                notifier.openAppNotificationSettings(activity);
        }

    }

    /**
     * Called by the companion's show with false once the dialog has been requested.
     */
    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Marks this dialog as cancelled and forwards the cancel to the parent fragment when it
     * listens for it.
     *
     * @param dialog The currently active dialog.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Set after the superclass call and before the parent is notified, so the flag already
        // reads true when the parent's listener runs.
        cancelled = true;

        // The cancel is forwarded only when the parent fragment implements OnCancelListener;
        // otherwise it stays local.
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment instanceof DialogInterface.OnCancelListener) {
            ((DialogInterface.OnCancelListener) parentFragment).onCancel(dialog);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the key written by onSaveInstanceState, which matches KEY_IS_CANCELLED; a
            // missing key defaults to true.
            this.cancelled = savedInstanceState.getBoolean("IS_CANCELLED", true);
        }

    }

    @Override
    @RequiresApi(26)
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Requires the type argument stored by show; when the arguments are missing or the type is
        // null, dialog creation throws IllegalStateException.
        final Bundle arguments = this.getArguments();
        if(arguments != null){
            final NotificationType notificationType = arguments.getParcelable(KEY_NOTIFICATION_TYPE);
            if(notificationType != null){
                String messageTitle = getMessageTitleByNotIfType(notificationType);

                Context context = this.getContext();

                // The positive button opens settings only while the fragment is attached to an
                // activity. The negative button routes through onCancel, so both the cancel and
                // the negative path set the flag and notify the parent.
                AlertDialog alertDialog = (new AlertDialog.Builder(context)).setTitle(this.getString(R.string.channel_blocked_title)).setMessage(messageTitle).setCancelable(true).setPositiveButton(R.string.channel_blocked_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        FragmentActivity activity = NotificationChannelBlockedFragment.this.getActivity();
                        if (activity != null) {
                            FragmentActivity localActivity = activity;
                            NotificationChannelBlockedFragment.this.showNotificationSettings(localActivity, notificationType);
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        Dialog dialog = NotificationChannelBlockedFragment.this.getDialog();
                        if (dialog != null) {
                            Dialog currentDialog = dialog;
                            NotificationChannelBlockedFragment.this.onCancel(currentDialog);
                        }
                    }
                }).create();
                return alertDialog;
            }
        }

        throw new IllegalStateException("Notification type is null.".toString());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under the same key onCreate reads, so a recreated dialog keeps its cancelled
        // state.
        outState.putBoolean("IS_CANCELLED", this.cancelled);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the dialog message for the blocked channel of the given type.
     *
     * @param type The notification type.
     * @return The localized message.
     */
    @VisibleForTesting
    @NonNull
    public final String getMessageTitleByNotIfType(@NonNull NotificationType type) {
        // Holds the localized type label inserted into the message; it is null only without a
        // context, and then the check below throws anyway.
        String type2;
        String typeId = type.getType();
        // The three calendar types share one label; any type outside ACCOUNT, the calendar group
        // and VIP throws, so show must only be given these.
        switch(typeId) {
            case "ACCOUNT":

                Context accountContext = this.getContext();
                if(accountContext != null){
                    type2 = accountContext.getString(R.string.channel_blocked_type_account);
                }

                else{
                    type2 = null;
                }

                break;
            case "CALENDAR_ALL_DAY":
            case "CALENDAR_PAST":
            case "CALENDAR_UPCOMING_OR_RECENTLY_STARTED":
                Context calendarContext = this.getContext();
                if(calendarContext != null){
                    type2 = calendarContext.getString(R.string.channel_blocked_type_calendar);
                }

                else{
                    type2 = null;
                }

                break;
            case "VIP":

                Context vipContext = this.getContext();
                if(vipContext != null){
                    type2 = vipContext.getString(R.string.channel_blocked_type_vip);
                }

                else{
                    type2 = null;
                }

                break;
            default:
                throw new IllegalStateException("Other notification types are not handled!".toString());
        }

        Context context = this.getContext();
        if (context != null) {
            // The label fills the message's format argument; for example, CALENDAR_PAST inserts
            // the calendar label.
            String it = context.getString(R.string.channel_blocked_message, new Object[]{type2});
            if (it != null) {
                return it;
            }
        }

        // Reached when there is no context to read the message string from.
        throw new IllegalStateException("Unable to show dialog!".toString());
    }

    public static final void show(@NonNull FragmentManager childFragmentManager, @NonNull NotificationType type) {
        companion.show(childFragmentManager, type);
    }

    public static final class Companion {
        public final void show(@NonNull FragmentManager childFragmentManager, @NonNull NotificationType type) {
            // Passing the type as a parcelable argument lets it survive recreation, since
            // onCreateDialog reads it from the arguments and not from a field.
            NotificationChannelBlockedFragment fragment = new NotificationChannelBlockedFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(NotificationChannelBlockedFragment.KEY_NOTIFICATION_TYPE, type);
            fragment.setArguments(bundle);
            fragment.show(childFragmentManager, NotificationChannelBlockedFragment.TAG);
            // Cleared once the dialog has been requested, so isCancelled reads false until the
            // user cancels it.
            fragment.setCancelled(false);
        }

        public Companion() {
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Looks up and caches a child view by id; returns null without a root view, and an id that is
     * not found is cached as null and searched again next time.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so that views of a recreated hierarchy are looked up afresh.
        this._$_clearFindViewByIdCache();
    }
}
