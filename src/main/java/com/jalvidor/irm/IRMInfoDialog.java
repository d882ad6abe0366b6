/*
 * Shows a protected message's template name, description, owner and its lists of denied and
 * granted permissions, either as an AlertDialog or as a plain view placed in a host layout.
 * onCreate reads the message info and info type from the arguments set by newInstance;
 * buildRestrictionLists sorts nine permission flags into two text lists, and buildInfoView
 * inflates one of two layouts and fills it. On large screens onCreateView returns the base
 * implementation, while onCreateDialog wraps the built view with a title and OK button. OK runs
 * dismissInfo, which asks the host listener to finish or else dismisses the fragment itself.
 */
package com.jalvidor.irm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.MessageIRMInfo;

import app.ui.binding.AipInfoFragmentBinding;
import app.ui.binding.IrmInfoFragmentBinding;

import app.lifecycle.UiUtils;

import app.extensions.BundleExtKt;
import app.extensions.EdgeToEdgeExtKt;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class IRMInfoDialog extends DialogFragment {
    /**
     * These key strings have the same values as IRMInfoActivity's extra keys.
     */
    @k1_2
    public static final String KEY_IRM_INFO = "irm_info";
    @k1_2
    public static final String KEY_INFO_TYPE = "info_type";
    public static final String TAG = "IRMInfoDialog";

    /**
     * Same values as IRMInfoActivity's constants; only TYPE_PERMISSION is compared, every other
     * value gives the restrictions layout.
     */
    public final int TYPE_RESTRICTIONS = 0;
    public final int TYPE_PERMISSION = 1;

    /**
     * Set in onCreate and dereferenced without a null check by buildRestrictionLists and
     * buildInfoView, so it must be non-null before any view is built.
     */
    @k1_2
    public MessageIRMInfo messageInfo;

    @k1_2
    public int infoType;

    /**
     * Stays null when the host activity does not implement InfoDialogListener, in which case
     * dismissInfo falls back to dismiss().
     */
    @k1_2
    public InfoDialogListener listener;

    @n0_2
    public static IRMInfoDialog newInstance(@n0_2 final MessageIRMInfo messageInfo, final int infoType) {
        final IRMInfoDialog df = new IRMInfoDialog();
        final Bundle args = new Bundle();
        args.putParcelable(KEY_IRM_INFO, messageInfo);
        args.putInt(KEY_INFO_TYPE, infoType);
        df.setArguments(args);
        return df;
    }

    public interface InfoDialogListener {
        void finishInfo();
    }

    /**
     * Returns the not allowed permissions at index 0 and the allowed ones at index 1
     */
    @k1_2
    @n0_2
    public String[] buildRestrictionLists() {
        // requireActivity throws if the fragment is not attached, so this runs only while
        // attached.
        Resources  resource = requireActivity().getResources();

        StringBuilder sbNotAllowed = new StringBuilder();
        StringBuilder sbAllowed = new StringBuilder();

        // Each label ends in a newline so the list shows one permission per line; the trim at the
        // end removes the last newline. The order is always edit, export, extract, forward, modify
        // recipients, print, programmatic access, reply, reply all.
        String permission = resource.getString(R.string.restriction_irm_edit_allowed) + "\n";
        if (!messageInfo.editAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }

        permission = resource.getString(R.string.restriction_irm_export_allowed) + "\n";
        if (!messageInfo.exportAllowed) {
         sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }


        permission = resource.getString(R.string.restriction_irm_extract_allowed) + "\n";
        if (!messageInfo.extractAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }

        permission = resource.getString(R.string.restriction_irm_forward_allowed) + "\n";
        if (!messageInfo.forwardAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }


        permission = resource.getString(R.string.restriction_irm_modify_allowed) + "\n";
        if (!messageInfo.modifyRecipientsAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }

        permission = resource.getString(R.string.restriction_irm_print_allowed) + "\n";
        if (!messageInfo.printAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }


        permission = resource.getString(R.string.restriction_irm_programmatic_access_allowed) + "\n";
        if (!messageInfo.programmaticAccessAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }

        permission = resource.getString(R.string.restriction_irm_reply_allowed) + "\n";
        if (!messageInfo.replyAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }


        permission = resource.getString(R.string.restriction_irm_reply_all_allowed) + "\n";
        if (!messageInfo.replyAllAllowed) {
            sbNotAllowed.append(permission);
        } else {
            sbAllowed.append(permission);
        }


        // If, for example, only print and reply are denied, lists[0] is the print label, a newline
        // and the reply label, and lists[1] holds the other seven; if nothing is denied, lists[0]
        // is an empty string, which buildInfoView shows as the "none" text.
        String[] lists = new String[2];
        lists[0] = sbNotAllowed.toString().trim();
        lists[1] = sbAllowed.toString().trim();
        return lists;
    }

    /**
     * Returns the filled layout paired with the header string id, which onCreateDialog uses as the
     * title.
     */
    public Pair<View, Integer> buildInfoView() {
        final String[] permissions = buildRestrictionLists();
        final Resources resources = getResources();
        // emptyField replaces blank template and owner fields, while none replaces an empty
        // permission list.
        final String emptyField = resources.getString(R.string.irm_info_empty_field);
        final String none = resources.getString(R.string.irm_info_none);
        final View layout;
        
        int stringId;

        // Both branches fill the same five fields; only the layout binding and the header string
        // differ.
        if (infoType == TYPE_PERMISSION) {
            final AipInfoFragmentBinding binding = AipInfoFragmentBinding.inflate(getLayoutInflater());
            setTextOrDefault(messageInfo.templateDescription, binding.irmInfoDetails, emptyField);
            setTextOrDefault(messageInfo.templateName, binding.irmInfoName, emptyField);
            setTextOrDefault(messageInfo.contentOwner, binding.irmInfoOwner, emptyField);
            setTextOrDefault(permissions[0], binding.irmInfoRestriction, none);
            setTextOrDefault(permissions[1], binding.irmInfoPermission, none);
            layout = binding.getRoot();

            stringId = R.string.my_permission_header;
        } else {
            final IrmInfoFragmentBinding binding = IrmInfoFragmentBinding.inflate(getLayoutInflater());
            setTextOrDefault(messageInfo.templateDescription, binding.irmInfoDetails, emptyField);
            setTextOrDefault(messageInfo.templateName, binding.irmInfoName, emptyField);
            setTextOrDefault(messageInfo.contentOwner, binding.irmInfoOwner, emptyField);
            setTextOrDefault(permissions[0], binding.irmInfoRestriction, none);
            setTextOrDefault(permissions[1], binding.irmInfoPermission, none);
            layout = binding.getRoot();

            stringId = R.string.restriction_irm_info_fragment_header;
        }

        return new Pair<>(layout, stringId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a host that implements the interface becomes the listener; otherwise the field
        // keeps its previous value.
        if(getActivity() instanceof InfoDialogListener) {
            listener = (InfoDialogListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The message info is always read from the arguments, while the type comes from saved
        // state when there is any, matching what onSaveInstanceState stores.
        if(savedInstanceState==null) {
            messageInfo = BundleExtKt.getParcelableFromBundle(getArguments(), KEY_IRM_INFO, MessageIRMInfo.class);
            infoType = requireArguments().getInt(KEY_INFO_TYPE);
        } else {
            messageInfo = BundleExtKt.getParcelableFromBundle(getArguments(), KEY_IRM_INFO, MessageIRMInfo.class);
            infoType = savedInstanceState.getInt(KEY_INFO_TYPE);
        }
    }

    @n0_2
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The content view is built afresh each time the dialog is created.
        final Pair<View, Integer> info = buildInfoView();

        // OK routes through onPositiveClick to dismissInfo, so the host may close instead of only
        // the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setTitle(info.second)
            .setPositiveButton(android.R.string.ok, this::onPositiveClick);

        builder.setView(info.first);
        AlertDialog dialog = builder.show();
        return dialog;
    }

    @Override
    public View onCreateView(@n0_2 LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Large screens get the base implementation, leaving the content to onCreateDialog.
        if (UiUtils.isLargeScreen(this.getResources())) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        final Pair<View, Integer> info = buildInfoView();
        // When embedded, the view gets edge-to-edge padding itself because no dialog window frames
        // it.
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(info.first, true, true);
        return info.first;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate when the fragment is recreated.
        outState.putParcelable(KEY_IRM_INFO, messageInfo);
        outState.putInt(KEY_INFO_TYPE, infoType);
        super.onSaveInstanceState(outState);
    }

    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        dismissInfo();
    }

    /**
     * With a listener the host decides how to close, for example IRMInfoActivity finishing itself;
     * without one the fragment dismisses itself.
     */
    public final void dismissInfo() {
        if (listener != null) {
            listener.finishInfo();
        } else {
            dismiss();
        }
    }

    public final void setTextOrDefault(@p0_2 final String curValue, @n0_2 final TextView tv, @n0_2 final String defaultValue) {
        // Null, empty and whitespace-only values all show the default, while other values are
        // shown untrimmed; for example "  " shows the default but " Name " shows as is.
        if (curValue == null || TextUtils.getTrimmedLength(curValue) == 0) {
            tv.setText(defaultValue);
        } else {
            tv.setText(curValue);
        }

    }
}
