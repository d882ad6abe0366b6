/*
 * Shows a username and password dialog for one connector and reports the result to a listener.
 * newInstance stores the layout, context and receiver in the arguments bundle. onCreate reads them
 * back, injects connector storage and looks up the connector by the context ID, throwing
 * IllegalArgumentException when any of these is absent. onCreateDialog then inflates the layout,
 * titles it with the connector's display name and wires the submit and cancel buttons. onAttach
 * requires the hosting context to implement BasicAuthDialogListener.
 */
package com.vmware.roswell.framework.auth.vauth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vmware.roswell.framework.R;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import javax.inject.Inject;

/**
 * Fragment used to display a dialog to the user, to ask for a username and password
 * for a connector.
 *
 */
public class VarAuthBasicAuthDialogFragment extends DialogFragment {

    /**
     * Inteface that the listener must implement to be notified when the
     * user enters basic authentication credentials.
     */
    public interface BasicAuthDialogListener {
        /**
         * Called with the text of both fields when the positive button is pressed. Blank fields
         * arrive as empty strings, not null.
         */
        void onBasicAuthSubmitted(@NonNull VarAuthContext context,
                                  @NonNull ResultReceiver receiver,
                                  @Nullable String username, @Nullable String password);
        /**
         * Called from the negative button and also from a dialog cancel, such as the back button.
         */
        void onBasicAuthCancelled(@NonNull VarAuthContext context,
                                  @NonNull ResultReceiver receiver);
    }

    // Keybag keys.
    private static final String LAYOUT_ID_KEY = "layout_id";
    /**
     * Argument keys written by newInstance and read by onCreate; both sides must use the same
     * names.
     */
    private static final String AUTH_CONTEXT_KEY = "auth_context";
    private static final String RESULT_RECEIVER_KEY = "result_rcvr";

    /**
     * Injected in onCreate and used there once, to find the connector whose display name titles
     * the dialog.
     */
    @Inject
    HCSConnectorStorage connectorStorage;

    // Instance variables.
    @LayoutRes
    private int layoutId;

    /**
     * Both are read from the arguments bundle and passed back unchanged in every listener call.
     */
    private VarAuthContext authContext;
    /**
     * Set in onAttach from the host, or replaced through setListener. Both click handlers skip the
     * call while it is null.
     */
    private BasicAuthDialogListener listener;

    /**
     * Never null once onCreate returns, because an unknown ID throws there. onCreateDialog relies
     * on this when it reads the display name.
     */
    private HCSConnector connector;
    private ResultReceiver receiver;

    // Input fields.
    private EditText usernameField;
    /**
     * Both fields are assigned in onCreateDialog, and the submit handler reads them, so it depends
     * on the dialog having been built.
     */
    private EditText passwordField;

    // Button click handlers.
    private final DialogInterface.OnClickListener submitClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logger.info("Submit clicked!");
            if (listener != null) {
                // Reads the field text at click time and passes it on as entered, with no trimming
                // or checks.
                listener.onBasicAuthSubmitted(authContext, receiver, usernameField.getText().toString(),
                                              passwordField.getText().toString());
            }
        }
    };
    private final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logger.info("Cancel clicked!");
            if (listener != null) {
                listener.onBasicAuthCancelled(authContext, receiver);
            }
        }
    };

    @NonNull
    public static VarAuthBasicAuthDialogFragment newInstance(@NonNull VarAuthContext context,
                                                             @NonNull ResultReceiver receiver) {
        // Uses the default dialog_basic_auth layout.
        return newInstance(R.layout.dialog_basic_auth, context, receiver);
    }

    @NonNull
    public static VarAuthBasicAuthDialogFragment newInstance(@LayoutRes int layoutId,
                                                             @NonNull VarAuthContext context,
                                                             @NonNull ResultReceiver receiver) {
        VarAuthBasicAuthDialogFragment frag = new VarAuthBasicAuthDialogFragment();

        Bundle args = new Bundle(2);
        args.putInt(LAYOUT_ID_KEY, layoutId);
        args.putParcelable(AUTH_CONTEXT_KEY, context);
        args.putParcelable(RESULT_RECEIVER_KEY, receiver);

        // Fragment arguments are kept when the fragment is re-created, which is why the values
        // travel in the bundle and not only in fields.
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInjector.getComponent().inject(this);
        // Removes the dialog title bar; the connector name is shown in the layout's own text view
        // instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("Missing arguments bundle");
        }

        // getInt returns 0 when the key is absent, and 0 is never a valid layout resource. So
        // layoutId only changes for a nonzero value.
        int layoutResId = arguments.getInt(LAYOUT_ID_KEY);
        if (layoutResId != 0) {
            layoutId = layoutResId;
        }

        // Valid requests must have a result receiver here.
        receiver = arguments.getParcelable(RESULT_RECEIVER_KEY);
        if (receiver == null) {
            throw new IllegalArgumentException("Missing result receiver");
        }

        // Valid requests must also provide an auth context.
        authContext = arguments.getParcelable(AUTH_CONTEXT_KEY);
        if (authContext == null) {
            throw new IllegalArgumentException("Missing authentication context");
        }

        // The context ID is also the key for the connector in connector storage.
        String id = authContext.getContextId();
        connector = connectorStorage.getConnector(id);
        if (connector == null) {
            throw new IllegalArgumentException("No connector found for id <<" + id + ">>");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the builder attaches the view through setView.
        View view = inflater.inflate(layoutId, null);

        usernameField = (EditText) view.findViewById(R.id.basicauth_dialog_username_field);
        passwordField = (EditText) view.findViewById(R.id.basicauth_dialog_password_field);

        TextView connectorNameField = (TextView) view.findViewById(R.id.basicauth_dialog_connector_name_field);
        // Fills the format string with the connector's display name as its argument.
        String titleText = getString(R.string.basicauth_title_msg_format, connector.getDisplayName());
        connectorNameField.setText(titleText);
        // AlertDialog buttons dismiss the dialog after their click listener runs.
        builder.setView(view).setPositiveButton(R.string.basicauth_submit_button_label, submitClickListener)
               .setNegativeButton(R.string.basicauth_cancel_button_label, cancelClickListener);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A dialog-level cancel, such as the back button, is reported the same way as the cancel
        // button.
        if (listener != null) {
            listener.onBasicAuthCancelled(authContext, receiver);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host lacks the listener interface; VarAuthActivity
        // implements it.
        if (!(context instanceof BasicAuthDialogListener)) {
            throw new RuntimeException(context.toString()
                                               + " must implement BasicAuthDialogListener");
        }
        this.listener = (BasicAuthDialogListener)context;
    }

    /**
     * Replaces the listener set in onAttach. A later re-attach runs onAttach again and puts the
     * host back as the listener.
     */
    public void setListener(@NonNull BasicAuthDialogListener listener) {
       this.listener = listener;
    }
}
