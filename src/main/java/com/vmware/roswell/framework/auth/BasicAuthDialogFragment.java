/*
 * Asks for a username and password for one connector in an untitled alert dialog. newInstance puts
 * a layout id and a connector id into the arguments. onCreate injects storage, looks up the
 * connector and throws if the id is missing or unknown. onCreateDialog then inflates the layout
 * and wires the two buttons. Results go to the one listener given to setListener: Submit passes
 * both field texts, while the cancel button and a back or outside-touch cancel report
 * onAuthCancelled.
 */
package com.vmware.roswell.framework.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vmware.roswell.framework.R;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import javax.inject.Inject;

/**
 * Fragment implementation that renders the dialog to collect
 * username and password for Basic Auth connectors.
 */
public class BasicAuthDialogFragment extends DialogFragment {

    private static final String LAYOUT_ID_KEY = "layout_id";
    /**
     * The key holds the connector id string, not the connector; onCreate resolves the object from
     * storage.
     */
    private static final String CONNECTOR_ID_KEY = "hcs_connector";
    @LayoutRes
    private int layoutId;
    private HCSConnector connector;

    private EditText usernameField;
    private EditText passwordField;

    @Inject
    HCSConnectorStorage connectorStorage;

    /**
     * connectorId is never null here; this fragment always passes the fields' text, which may be
     * empty strings.
     */
    public interface BasicAuthDialogListener {
        void onCredentialsEntered(@NonNull String connectorId, @Nullable String username, @Nullable String password);
        void onAuthCancelled(@NonNull String connectorId);
    }

    private BasicAuthDialogListener listener;

    /**
     * The fields are read only when the button is clicked, so the values are whatever is typed at
     * that moment.
     */
    private final DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onCredentialsEntered(
                        connector.getId(),
                        usernameField.getText().toString(),
                        passwordField.getText().toString());
            }
        }
    };

    private final DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                // The cancel button and onCancel both report cancellation, because a button press
                // dismisses the dialog without calling onCancel.
                listener.onAuthCancelled(connector.getId());
            }
        }
    };

    @NonNull
    public static BasicAuthDialogFragment newInstance(@NonNull String connectorId) {
        // Uses the default dialog_basic_auth layout; the two-argument form takes any layout with
        // the same view ids.
        return newInstance(R.layout.dialog_basic_auth, connectorId);
    }

    @NonNull
    public static BasicAuthDialogFragment newInstance(@LayoutRes int layoutId, @NonNull String connectorId) {
        BasicAuthDialogFragment instance = new BasicAuthDialogFragment();
        // The capacity of 2 covers exactly the two entries put below.
        Bundle args = new Bundle(2);
        args.putInt(LAYOUT_ID_KEY, layoutId);
        args.putString(CONNECTOR_ID_KEY, connectorId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the connectorStorage lookup below, which would otherwise use
        // a null field.
        DaggerInjector.getComponent().inject(this);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        int layoutId = 0;
        if (getArguments() != null) {
            layoutId = getArguments().getInt(LAYOUT_ID_KEY);
        }
        // Bundle.getInt returns 0 for a missing key, so 0 is treated as no layout given.
        if (layoutId != 0) {
            this.layoutId = layoutId;
        }
        String connectorId = null;
        if (getArguments() != null) {
            connectorId = getArguments().getString(CONNECTOR_ID_KEY);
        }
        if (connectorId == null) {
            // Throwing here stops the fragment during creation, so a dialog is never built for a
            // missing or unknown connector.
            throw new IllegalArgumentException("Missing connector id");
        }
        connector = connectorStorage.getConnector(connectorId);
        if (connector == null) {
            throw new IllegalArgumentException("No connector found for id <<" + connectorId + ">>");
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        View parentView = inflater.inflate(layoutId, null);
        // The inflated layout must contain views with these three ids; the first two must be
        // EditText, or the casts fail.
        usernameField = (EditText) parentView.findViewById(R.id.basicauth_dialog_username_field);
        passwordField = (EditText) parentView.findViewById(R.id.basicauth_dialog_password_field);
        ((TextView) parentView.findViewById(R.id.basicauth_dialog_connector_name_field))
                .setText(getString(R.string.basicauth_title_msg_format, connector.getName()));

        builder.setView(parentView)
                .setPositiveButton(R.string.basicauth_submit_button_label, positiveClickListener)
                .setNegativeButton(R.string.basicauth_cancel_button_label, negativeClickListener);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onAuthCancelled(connector.getId());
        }
    }

    /**
     * The listener replaces any earlier one. It is not kept in the arguments, so a recreated
     * fragment has none until this is called again.
     */
    public void setListener(@NonNull BasicAuthDialogListener listener) {
        this.listener = listener;
    }
}
