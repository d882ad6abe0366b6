package com.jalvidor.unified.compose;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Metadata;

/**
 * Dialog fragment which warns the user when they are about to send an email to an incorrectly formatted address
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00162\u00020\u0001:\u0002\u0016\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J$\u0010\t\u001a\u00020\n2\u001a\u0010\u000b\u001a\u0016\u0012\u0004\u0012\u00020\n\u0018\u00010\fj\n\u0012\u0004\u0012\u00020\n\u0018\u0001`\rH\u0007J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0012\u0010\u0012\u001a\u00020\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0018"}, d2 = {"Lcom/jalvidor/unified/compose/SendEmailToInvalidAddressDialogFragment;", "Landroidx/fragment/app/DialogFragment;", "()V", "callback", "Lcom/jalvidor/unified/compose/SendEmailToInvalidAddressDialogFragment$SendEmailToInvalidAddressConfirmationListener;", "getCallback", "()Lcom/jalvidor/unified/compose/SendEmailToInvalidAddressDialogFragment$SendEmailToInvalidAddressConfirmationListener;", "setCallback", "(Lcom/jalvidor/unified/compose/SendEmailToInvalidAddressDialogFragment$SendEmailToInvalidAddressConfirmationListener;)V", "getInvalidEmailListToDisplay", "", "invalidEmails", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "onCancel", "", "dialog", "Landroid/content/DialogInterface;", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "SendEmailToInvalidAddressConfirmationListener", "LanriLorBoxer_playstoreRelease"}, k = 1, mv = {1, 1, 16})
public final class SendEmailToInvalidAddressDialogFragment extends androidx.fragment.app.DialogFragment {
    @org.jetbrains.annotations.Nullable()
    public com.jalvidor.unified.compose.SendEmailToInvalidAddressDialogFragment.SendEmailToInvalidAddressConfirmationListener callback;
    public java.util.HashMap _$_findViewCache;
    public static final com.jalvidor.unified.compose.SendEmailToInvalidAddressDialogFragment.Companion Companion = new Companion();
    
    @org.jetbrains.annotations.Nullable()
    public final com.jalvidor.unified.compose.SendEmailToInvalidAddressDialogFragment.SendEmailToInvalidAddressConfirmationListener getCallback() {
        return callback;
    }
    
    public final void setCallback(@org.jetbrains.annotations.Nullable()
    com.jalvidor.unified.compose.SendEmailToInvalidAddressDialogFragment.SendEmailToInvalidAddressConfirmationListener callback) {
        this.callback = callback;
    }
    
    @androidx.annotation.VisibleForTesting()
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getInvalidEmailListToDisplay(@org.jetbrains.annotations.Nullable()
    java.util.ArrayList<java.lang.String> invalidEmails) {
        final StringBuffer stringBuffer = new StringBuffer();
        if (invalidEmails != null) {
            for (String invalidEmail : invalidEmails) {
                // Keep only the address between the angle brackets
                stringBuffer.append(invalidEmail.subSequence(invalidEmail.indexOf("<") + 1,
                        invalidEmail.lastIndexOf(">")));
                stringBuffer.append("\n");
            }
        }
        return stringBuffer.toString();
    }
    
    @java.lang.Override()
    public void onCancel(@org.jetbrains.annotations.NotNull()
    android.content.DialogInterface dialog) {
        if (callback != null) {
            callback.onCancelled();
        }
        super.onCancel(dialog);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public android.app.Dialog onCreateDialog(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final boolean save = arguments.getBoolean("save");
        final boolean showToast = arguments.getBoolean("showToast");
        final boolean autoSend = arguments.getBoolean("autoSend");
        final ArrayList<String> recipients = arguments.getStringArrayList("recipients");
        final ArrayList<String> wrongEmails = arguments.getStringArrayList("wrongEmails");
        final String message = String.format(getString(R.string.invalid_recipient_send_anyway),
                getInvalidEmailListToDisplay(wrongEmails));
        final FragmentActivity activity = getActivity();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.invalid_recipient_dialog_title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                    final SendEmailToInvalidAddressConfirmationListener listener = getCallback();
                    if (listener != null) {
                        listener.onCancelled();
                    }
                    dismiss();
                })
                .setPositiveButton(R.string.send, (dialogInterface, which) -> {
                    final SendEmailToInvalidAddressConfirmationListener listener = getCallback();
                    if (listener != null) {
                        listener.onSendConfirmed(save, showToast, autoSend, recipients);
                    }
                    dismiss();
                })
                .create();
    }
    
    @kotlin.jvm.JvmStatic()
    @org.jetbrains.annotations.NotNull()
    public static final com.jalvidor.unified.compose.SendEmailToInvalidAddressDialogFragment newInstance(boolean save, boolean showToast, boolean autoSend, @org.jetbrains.annotations.NotNull()
    java.util.ArrayList<java.lang.String> recipients, @org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.String> wrongEmails) {
        return Companion.newInstance(save, showToast, autoSend, recipients, wrongEmails);
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    public android.view.View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            final View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public SendEmailToInvalidAddressDialogFragment() {
        super();
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public static final class Companion {
        
        @kotlin.jvm.JvmStatic()
        @org.jetbrains.annotations.NotNull()
        public final com.jalvidor.unified.compose.SendEmailToInvalidAddressDialogFragment newInstance(boolean save, boolean showToast, boolean autoSend, @org.jetbrains.annotations.NotNull()
        java.util.ArrayList<java.lang.String> recipients, @org.jetbrains.annotations.NotNull()
        java.util.List<java.lang.String> wrongEmails) {
            final SendEmailToInvalidAddressDialogFragment fragment = new SendEmailToInvalidAddressDialogFragment();
            final Bundle bundle = new Bundle(5);
            bundle.putBoolean("save", save);
            bundle.putBoolean("showToast", showToast);
            bundle.putBoolean("autoSend", autoSend);
            bundle.putStringArrayList("recipients", recipients);
            bundle.putStringArrayList("wrongEmails", new ArrayList<>(wrongEmails));
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public Companion() {
            super();
        }
    }
    
    public static abstract interface SendEmailToInvalidAddressConfirmationListener {
        
        public abstract void onCancelled();
        
        public abstract void onSendConfirmed(boolean save, boolean showToast, boolean autoSend, @org.jetbrains.annotations.NotNull()
        java.util.ArrayList<java.lang.String> recipients);
    }
}
