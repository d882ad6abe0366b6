/*
 * Shows a bottom sheet that offers a single app, described by a ResolveInfo, to open a file, and
 * launches the given intent when that app's row is tapped. newInstance stores the ResolveInfo,
 * intent and mode in the arguments. onCreate reads them into fields, and setupDialog then calls
 * populateView, which builds the sheet from those fields. The mode picks the header text, using
 * the same modes as OpenInDialogFragment.
 */
package com.jalvidor.unified.browse;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.email.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * This bottom sheet dialog offers to open a file with the single app given by a ResolveInfo.
 */
public class OpenInSingleAppDialogFragment extends BottomSheetDialogFragment {

    public static final String ARG_RESOLVE_INFO = "resolve_info";
    public static final String ARG_INTENT = "intent";
    public static final String ARG_MODE = "mode";
    public static final String TAG = "OpenInSingleAppDialogFragment";

    @VisibleForTesting
    public ResolveInfo resolveInfo;

    @VisibleForTesting
    public Intent intent;

    @OpenInDialogFragment.OpenInMode
    @VisibleForTesting
    public int mode;

    public static @NonNull
    OpenInSingleAppDialogFragment newInstance(@NonNull ResolveInfo resolveInfo,
            @NonNull Intent intent,
            @OpenInDialogFragment.OpenInMode int mode) {
        final OpenInSingleAppDialogFragment sheet = new OpenInSingleAppDialogFragment();
        final Bundle args = new Bundle(2);
        args.putParcelable(ARG_RESOLVE_INFO, resolveInfo);
        args.putParcelable(ARG_INTENT, intent);
        args.putInt(ARG_MODE, mode);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args == null) {
            // Fails fast when the fragment was created without arguments, since every field below
            // comes from them.
            throw new IllegalArgumentException("You're doing it wrong, pass a ResolveInfo and an Intent");
        }

        resolveInfo = args.<ResolveInfo>getParcelable(ARG_RESOLVE_INFO);
        intent = args.<Intent>getParcelable(ARG_INTENT);
        // A missing mode reads as 0, which is MODE_DEFAULT.
        mode = args.getInt(ARG_MODE);
    }

    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        super.setupDialog(dialog, style);
        populateView(dialog);
    }

    @VisibleForTesting
    public void populateView(Dialog dialog) {
        //Inflate the content of this Dialog
        final View contentView = View.inflate(getContext(), R.layout.open_in_single_app_bottom_sheet, null);

        // Only MODE_DEFAULT gets the default title; any other value gets the admin-moderated one.
        @StringRes int titleRes = (mode == OpenInDialogFragment.MODE_DEFAULT) ?
                R.string.attachment_viewer_dialog_title : R.string.attachment_viewer_dialog_title_admin_moderated;
        //Setup header
        final TextView headerView = contentView.findViewById(R.id.open_in_header);
        headerView.setText(getString(titleRes));

        final PackageManager pm = getContext().getPackageManager();
        final TextView launchAppName = contentView.findViewById(R.id.open_in_app);
        // The label and icon are loaded through the package manager, so the row shows the target
        // app's own name and icon.
        final CharSequence appName = resolveInfo.loadLabel(pm);
        launchAppName.setText(appName);

        final Drawable appIcon = resolveInfo.loadIcon(pm);
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.open_in_bottomsheet_compound_icon_bounds);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here to a
        // square with sides iconSize pixels long.
        appIcon.setBounds(0, 0, iconSize, iconSize);
        launchAppName.setCompoundDrawables(appIcon, null, null, null);

        // Tapping the app row starts the stored intent and then closes the sheet.
        contentView.findViewById(R.id.open_in_app).setOnClickListener((v) -> {
            startActivity(intent);
            dismiss();
        });

        //Set the content of this Dialog
        dialog.setContentView(contentView);
    }
}
