/*
 * A username and password dialog for one connector's basic authentication. newInstance packs a
 * layout id, a VarAuthContext and a ResultReceiver into the arguments. onCreate injects the
 * ConnectorRegistry, validates those arguments and resolves the connector named by the context,
 * throwing IllegalArgumentException when any piece is missing. onCreateDialog inflates the layout,
 * shows the connector's name and wires the two buttons. Submit hands the listener the context, the
 * receiver and the entered text. Cancel, whether from the button or onCancel, hands over just the
 * context and receiver.
 */
package com.vmware.roswell.framework.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.connector.framework.core.R;
import lib.connector.framework.core.connectors.Connector;
import lib.connector.framework.core.connectors.ConnectorRegistry;
import lib.connector.framework.core.injection.Injector;
import lib.connector.framework.core.logging.Logger;

import javax.inject.Inject;

public class VarAuthBasicAuthDialogFragment extends DialogFragment {
    public static final String authContextKey = "auth_context";
    public static final String layoutIdKey = "layout_id";
    public static final String resultReceiverKey = "result_rcvr";

    /**
     * Taken from the arguments in onCreate only when nonzero; otherwise it keeps its current
     * value.
     */
    @LayoutRes
    public int layoutId;
    /**
     * Despite its name, holds the username field that submit reads.
     */
    public EditText connector;
    public EditText passwordField;
    @Inject
    public ConnectorRegistry connectorRegistry;
    /**
     * Set from the host at attach or by setListener. While it is null, button clicks only log.
     */
    public BasicAuthDialogListener listener;
    public ResultReceiver resultReceiver;
    public VarAuthContext authContext;
    public Connector authConnector;

    public interface BasicAuthDialogListener {
        void onAuthCancelled(@NonNull VarAuthContext varAuthContext, @NonNull ResultReceiver resultReceiver);

        void onAuthSubmitted(@NonNull VarAuthContext varAuthContext, @NonNull ResultReceiver resultReceiver, @Nullable String username, @Nullable String password);
    }

    @NonNull
    public static VarAuthBasicAuthDialogFragment newInstance(@NonNull VarAuthContext varAuthContext, @NonNull ResultReceiver rcvr) {
        return newInstance(R.layout.dialog_basic_auth, varAuthContext, rcvr);
    }

    @NonNull
    public static VarAuthBasicAuthDialogFragment newInstance(@LayoutRes int layoutId, @NonNull VarAuthContext varAuthContext, @NonNull ResultReceiver rcvr) {
        VarAuthBasicAuthDialogFragment frag = new VarAuthBasicAuthDialogFragment();
        Bundle args = new Bundle(2);
        // The literal keys equal the key constants, and onCreate reads them back.
        args.putInt("layout_id", layoutId);
        args.putParcelable("auth_context", varAuthContext);
        args.putParcelable("result_rcvr", rcvr);
        frag.setArguments(args);
        return frag;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, and attach overwrites any listener set earlier
        // through setListener.
        if (!(context instanceof BasicAuthDialogListener)) {
            throw new RuntimeException(context.toString() + " must implement BasicAuthDialogListener");
        }
        this.listener = (BasicAuthDialogListener) context;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onCancel(DialogInterface dialog) {
        // Covers back presses and outside touches, reporting them as a cancelled authentication.
        if (this.listener != null) {
            this.listener.onAuthCancelled(this.authContext, this.resultReceiver);
        }
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getComponent().inject(this);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default theme.
        setStyle(1, 0);
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Missing arguments bundle");
        }
        int layoutId = args.getInt("layout_id");
        if (layoutId != 0) {
            this.layoutId = layoutId;
        }
        this.resultReceiver = (ResultReceiver) args.getParcelable("result_rcvr");
        if (this.resultReceiver == null) {
            throw new IllegalArgumentException("Missing result receiver");
        }
        this.authContext = (VarAuthContext) args.getParcelable("auth_context");
        if (this.authContext == null) {
            throw new IllegalArgumentException("Missing authentication context");
        }
        // The connector id carried by the context must name a registered connector, or creation
        // fails.
        String authId = this.authContext.getConnectorId();
        this.authConnector = this.connectorRegistry.findConnector(authId);
        if (this.authConnector == null) {
            throw new IllegalArgumentException("No connector found for id <<" + authId + ">>");
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container.
        View view = inflater.inflate(this.layoutId, null);
        this.connector = (EditText) view.findViewById(R.id.basicauth_dialog_username_field);
        this.passwordField = (EditText) view.findViewById(R.id.basicauth_dialog_password_field);
        TextView connectorNameView = (TextView) view.findViewById(R.id.basicauth_dialog_connector_name_field);
        // Fills the header with the connector's name through a format string.
        connectorNameView.setText(getString(R.string.basicauth_title_msg_format, this.authConnector.getName()));
        // Both click listeners are field initializers that run at construction, so they are
        // non-null by the time the dialog is built.
        builder.setView(view).setPositiveButton(R.string.basicauth_submit_button_label, this.submitListener).setNegativeButton(R.string.basicauth_cancel_button_label, this.cancelListener);
        return builder.create();
    }

    public void setListener(@NonNull BasicAuthDialogListener listener) {
        this.listener = listener;
    }

    public final DialogInterface.OnClickListener submitListener = new DialogInterface.OnClickListener() {
        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialog, int which) {
            Logger.log("Submit clicked!", new Object[0]);
            if (VarAuthBasicAuthDialogFragment.this.listener != null) {
                // Both fields are sent as strings, empty when the user typed nothing.
                VarAuthBasicAuthDialogFragment.this.listener.onAuthSubmitted(VarAuthBasicAuthDialogFragment.this.authContext, VarAuthBasicAuthDialogFragment.this.resultReceiver, VarAuthBasicAuthDialogFragment.this.connector.getText().toString(), VarAuthBasicAuthDialogFragment.this.passwordField.getText().toString());
            }
        }
    };
    public final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialog, int which) {
            Logger.log("Cancel clicked!", new Object[0]);
            if (VarAuthBasicAuthDialogFragment.this.listener != null) {
                // The negative button dismisses rather than cancels the dialog, so onCancel does
                // not report this cancellation a second time.
                VarAuthBasicAuthDialogFragment.this.listener.onAuthCancelled(VarAuthBasicAuthDialogFragment.this.authContext, VarAuthBasicAuthDialogFragment.this.resultReceiver);
            }
        }
    };
}
