package com.jalvidor.calendar.event;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.common.fragment.LockSafeDialogFragment;
import com.jalvidor.email.R;

import d0.e.a.d;
import d0.e.a.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import u.j2.i_2;
import u.j2.t.f0;
import u.j2.t.u_2;
import u.y_2;

/**
 * A dialog displaying invite with invalid addresses and providing option to cancel or send.
 */
@y_2(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00162\u00020\u0001:\u0002\u0016\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\t\u001a\u00020\n2\u0016\u0010\u000b\u001a\u0012\u0012\u0004\u0012\u00020\n0\fj\b\u0012\u0004\u0012\u00020\n`\rH\u0007J\u0012\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016J\u000e\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0018", d2 = {"Lcom/jalvidor/calendar/event/SendInviteToInvalidAddressDialogFragment;",
        "Lcom/jalvidor/common/fragment/LockSafeDialogFragment;", "()V", "callback",
        "Lcom/jalvidor/calendar/event/SendInviteToInvalidAddressDialogFragment$DialogListener;", "getCallback",
        "()Lcom/jalvidor/calendar/event/SendInviteToInvalidAddressDialogFragment$DialogListener;", "setCallback",
        "(Lcom/jalvidor/calendar/event/SendInviteToInvalidAddressDialogFragment$DialogListener;)V",
        "getInvalidEmailsToDisplay", "", "invalidEmails", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;",
        "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "show", "",
        "supportFragmentManager", "Landroidx/fragment/app/FragmentManager;", "Companion", "DialogListener",
        "LanriLorBoxer_playstoreRelease"}, k = 1, mv = {1, 1, 16})
public final class SendInviteToInvalidAddressDialogFragment extends LockSafeDialogFragment {

    public static final Companion Companion = new Companion(null);

    @e_2
    public DialogListener callback;

    public final void setCallback(@e_2 DialogListener dialogListener) {
        this.callback = dialogListener;
    }

    /**
     * Returns a concatenated list of invalid email addresses separated by a new line.
     *
     * @param invalidEmails list of invalid email addresses
     * @return concatenated string of invalid email addresses separated by a new line.
     */
    @VisibleForTesting
    @d
    public final String getInvalidEmailsToDisplay(@d ArrayList<String> invalidEmails) {
        f0.f(invalidEmails, "invalidEmails");
        final StringBuilder stringBuilder = new StringBuilder();

        for (String invalidEmail : invalidEmails) {
            stringBuilder.append(invalidEmail).append("\n");
        }

        String display = stringBuilder.toString();
        f0.a((Object) display, "stringBuilder.toString()");
        return display;
    }

    @d
    @Override
    public Dialog onCreateDialog(@e_2 Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        if (bundle == null) {
            f0.f();
        }
        final ArrayList<String> invalidEmails = bundle.getStringArrayList("invalidAddresses");

        final String invalidAttendeesString = invalidEmails != null ? getResources().getQuantityString(
            R.plurals.invalid_invitee_send_anyway, invalidEmails.size(),
                getInvalidEmailsToDisplay(invalidEmails)) : "";

        FragmentActivity activity = getActivity();
        if (activity == null) {
            f0.f();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.invalid_recipient_dialog_title);
        builder.setMessage(invalidAttendeesString);

        builder.setNegativeButton(
            R.string.cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });

        builder.setPositiveButton(
            R.string.send,
            new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    DialogListener callback = getCallback();
                    if (callback != null) {
                        callback.onSendAnyway();
                    }
                    dismiss();
                }
            });

        final AlertDialog alertDialog = builder.create();
        f0.a(alertDialog, "builder.create()");

        return alertDialog;
    }

    public final void show(@d FragmentManager supportFragmentManager) {
        f0.f(supportFragmentManager, "supportFragmentManager");
        // Show the dialog.
        show(supportFragmentManager, "SendInviteToInvalidAddressDialogFragment");
    }

    @d
    @i_2
    public static final SendInviteToInvalidAddressDialogFragment newInstance(@d List<String> list) {
        return Companion.newInstance(list);
    }

    public interface DialogListener {
        void onSendAnyway();
    }

    public HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @e_2
    public final DialogListener getCallback() {
        return callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }

        @d
        @i_2
        public final SendInviteToInvalidAddressDialogFragment newInstance(@d List<String> invalidAddresses) {
            f0.f(invalidAddresses, "invalidAddresses");
            SendInviteToInvalidAddressDialogFragment fragment = new SendInviteToInvalidAddressDialogFragment();
            Bundle args = new Bundle(1);
            args.putStringArrayList("invalidAddresses", new ArrayList<>(invalidAddresses));
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(u_2 marker) {
            this();
        }
    }
}
