package com.jalvidor.irm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.MessageIRMInfo;
import app.lifecycle.UiUtils;

import androidx.fragment.app.DialogFragment;

/**
 * Fragment which displays the User friendly representation of {@link com.jalvidor.unified.providers.MessageIRMInfo}
 */
public class IRMInfoFragment extends DialogFragment {
    /** FRAGMENT TAG */
    public static final String TAG = "IRMInfoDialog";

    /** BUNDLE KEY TO CACHE THE INFO */
    private static final String ARG_IRM_INFO = "irm_info";

    /** BUNDLE KEY TO CACHE THE TYPE OF DIALOG INSTANCE REQUESTED */
    private static final String ARG_INFO_TYPE = "info_type";

    /** CONSTANT THAT DISPLAYS IRM RESTRICTION DIALOG */
    private final int TYPE_RESTRICTION = 0;

    /** CONSTANT THAT DISPLAYS AIP PERMISSION DIALOG  */
    private final int TYPE_AIP = 1;

    /** The information we're supporting */
    private MessageIRMInfo irmInfo;

    /** Flag that determines what type of Dialog UI we should show at a point of time */
    private int infoType;

    /**
     * The description of the Protection on the attached content.
     */
    @BindView(R.id.irm_info_details)
    public TextView description;

    /**
     * Field to display the name of the Protection on the attached content mechanism
     */
    @BindView(R.id.irm_info_name)
    public TextView name;

    /**
     * Field where the owner of the attached content is displayed.
     */
    @BindView(R.id.irm_info_owner)
    public TextView owner;

    /** UI Element to show the Human readable permission string */
    @BindView(R.id.irm_info_permission)
    public TextView permissions;

    /** UI Element to show the Human readable restriction content */
    @BindView(R.id.irm_info_restriction)
    public TextView restrictions;

    /** Callback to the listener */
    @Nullable
    private DismissCallback listener;

    /** Binder alias for all the UI Elements */
    @Nullable
    private Unbinder unbinder;

    /**
     * Handle to dismiss the information sheet. When we have a listener, we'll let it
     * handle the task of dismissing the dialog else, we'll take care of doing it
     * on our own.
     */
    private void dismissInfo() {

        // The listener is set only when the activity implements DismissCallback. In that case the
        // activity handles dismissal, and this fragment does not call dismiss itself.
        if (listener != null) {
            listener.onDismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Listener for the dialog when OK is tapped
     * @param dialog The dialog being processed
     * @param which The button option
     */
    private void onDialogConfirm(final DialogInterface dialog, final int which) {
        dismissInfo();
    }

    /**
     * Convenient helper to display the UI elements with a default value if any of the
     * string is either empty or null.
     * @param string The String to be displayed
     * @param widget The {@link TextView} widget to be used for display
     * @param defaultString  The default string which needs to be displayed if string is null or empty
     */
    private void setTextOrDefault(@Nullable final String string,
            @NonNull final TextView widget,
            @NonNull final String defaultString) {
        // Whitespace-only text counts as empty, so a string of spaces shows the default.
        if (string == null || TextUtils.getTrimmedLength(string) == 0) {
            widget.setText(defaultString);
        } else {
            widget.setText(string);
        }
    }

    /**
     * Helper to get all the Strings that are necessary to construct all the UI Elements.
     * <p>
     * The first entry lists the restrictions, the second one the permissions, both
     * built from the raw {@link MessageIRMInfo}'s values.
     * </p>
     *
     */
    @VisibleForTesting
    @NonNull
    public String[] buildRestrictionStrings() {

        // Index 0 holds the restrictions and index 1 the permissions; populateFields reads them in
        // that order.
        String[] newStrings = new String[2];

        // Requires an attached activity, because getActivity() is dereferenced directly.
        Resources res = getActivity().getResources();

        final StringBuilder restrictionsBuilder = new StringBuilder();
        final StringBuilder permissionsBuilder = new StringBuilder();

        // Each label goes to exactly one side: restrictions when its flag is false, permissions
        // when it is true. For example, editAllowed false and printAllowed true put the edit label
        // in [0] and the print label in [1].
        String restriction = res.getString(R.string.restriction_irm_edit_allowed) + "\n";
        if (!irmInfo.editAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }


        restriction = res.getString(R.string.restriction_irm_export_allowed) + "\n";
        if (!irmInfo.exportAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }


        restriction = res.getString(R.string.restriction_irm_extract_allowed) + "\n";
        if (!irmInfo.extractAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }


        restriction = res.getString(R.string.restriction_irm_forward_allowed) + "\n";
        if (!irmInfo.forwardAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }

        restriction = res.getString(R.string.restriction_irm_modify_allowed) + "\n";
        if (!irmInfo.modifyRecipientsAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }

        restriction = res.getString(R.string.restriction_irm_print_allowed) + "\n";
        if (!irmInfo.printAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }

        restriction = res.getString(R.string.restriction_irm_programmatic_access_allowed) + "\n";
        if (!irmInfo.programmaticAccessAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }

        restriction = res.getString(R.string.restriction_irm_reply_allowed) + "\n";
        if (!irmInfo.replyAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }

        restriction = res.getString(R.string.restriction_irm_reply_all_allowed) + "\n";
        if (!irmInfo.replyAllAllowed) {
            restrictionsBuilder.append(restriction);
        } else {
            permissionsBuilder.append(restriction);
        }

        // trim drops the trailing newline. A side with no labels becomes an empty string, which
        // populateFields replaces with irm_info_none.
        newStrings[0] = restrictionsBuilder.toString().trim();
        newStrings[1] = permissionsBuilder.toString().trim();

        return newStrings;
    }

    /**
     * Simple Static Factory method for the dialogs.
     */
    @NonNull
    public static IRMInfoFragment newInstance(@NonNull final MessageIRMInfo irmInfo,
                                           final int infoType) {
        // Inputs go into the arguments so they survive recreation of the fragment.
        final IRMInfoFragment fragment = new IRMInfoFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_IRM_INFO, irmInfo);
        args.putInt(ARG_INFO_TYPE, infoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof DismissCallback) {
            listener = (DismissCallback) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Take the information from the arguments, or from the saved state when recreated.
        if (savedInstanceState == null) {
            irmInfo = getArguments().getParcelable(ARG_IRM_INFO);
            infoType = getArguments().getInt(ARG_INFO_TYPE);
        } else {
            // Same keys as onSaveInstanceState writes, so either source is read the same way.
            irmInfo = savedInstanceState.getParcelable(ARG_IRM_INFO);
            infoType = savedInstanceState.getInt(ARG_INFO_TYPE);
        }
    }

    /**
     * Helper method to populate all the UI fields like owner, name, permission
     * and restrictions based on the information encased in the {@link #irmInfo}.
     */
    private void populateFields() {
        // The TextView fields must already be bound; both onCreateDialog and onCreateView bind
        // before calling this.
        final String[] restrictions = buildRestrictionStrings();
        final Resources res = getResources();
        final String defaultString = res.getString(R.string.irm_info_empty_field);

        // To start off, let's populate all the UI Elements. We'll begin with
        // the single field Strings like name, owner and description Strings.
        setTextOrDefault(irmInfo.templateDescription, description, defaultString);
        setTextOrDefault(irmInfo.templateName, name, defaultString);
        setTextOrDefault(irmInfo.contentOwner, owner, defaultString);

        // The Permissions and Restrictions fields need a different default String.
        final String emptyField = res.getString(R.string.irm_info_none);
        // The local array shadows the field, so the TextView is reached through this.restrictions.
        setTextOrDefault(restrictions[0], this.restrictions, emptyField);
        setTextOrDefault(restrictions[1], permissions, emptyField);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final int resId;
        final int title;

        // Any infoType other than TYPE_AIP, including unexpected values, gets the restriction
        // layout and title.
        if (infoType == TYPE_AIP) {
            resId = R.layout.aip_info_fragment;
            title = R.string.my_permission_header;
        } else {
            resId = R.layout.irm_info_fragment;
            title = R.string.restriction_irm_info_fragment_header;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDialogConfirm(dialog, which));

        // Inflated without a parent, because the dialog supplies the container through setView.
        final View view = getActivity().getLayoutInflater()
                .inflate(resId, null, false);

        // Bind all the necessary UI elements to the Dialog widget.
        unbinder = ButterKnife.bind(this, view);

        // Populate all the fields with the correct restrictions and permissions.
        populateFields();

        builder.setView(view);
        return builder.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // On large screens the base class supplies the view, and nothing is inflated or bound
        // here.
        if (UiUtils.isTablet(getResources())) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        final int resId;

        // Pick the correct layout to inflate based on the Type of Dialog we want to show.
        if (infoType == TYPE_AIP) {
            resId = R.layout.aip_info_fragment;
        } else {
            resId = R.layout.irm_info_fragment;
        }

        final View view = inflater.inflate(resId, container, false);

        // Bind all the necessary UI elements to the Dialog widget.
        unbinder = ButterKnife.bind(this, view);

        // Populate all the fields with the correct restrictions and permissions.
        populateFields();

        return view;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Written before the base call, under the same keys as the arguments.
        outState.putParcelable(ARG_IRM_INFO, irmInfo);
        outState.putInt(ARG_INFO_TYPE, infoType);

        super.onSaveInstanceState(outState);
    }

    /**
     * Interface for all Activities that want to handle the dismissal of
     * the dialog.
     */
    public interface DismissCallback {
        /**
         * Called when the dialog should be dismissed.
         */
        void onDismiss();
    }
}
