/*
 * Bottom sheet that offers one resolved app for an Intent, showing the app's label and icon under
 * a title chosen by mode; tapping the row starts the Intent and closes the sheet. newInstance
 * packs the ResolveInfo, Intent and mode into arguments, onCreate unpacks them into the fields,
 * and setupDialog builds the view from those fields. onCreate must therefore run before
 * setupDialog.
 */
package app.attachment2;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import annotation2.Keep2;
import annotation2.NonNull;
import annotation2.Nullable;

import app.extensions.EdgeToEdgeExtKt;

public class OpenInSingleAppSheet extends BottomSheetDialogFragment {

    public static final String TAG = "OpenInSingleAppDialogFragment";

    public static final String ARG_RESOLVE_INFO = "resolve_info";

    public static final String ARG_INTENT = "intent";

    public static final String ARG_MODE = "mode";

    @Keep2
    public ResolveInfo resolveInfo;

    @Keep2
    public Intent intent;

    @Keep2
    public int mode;

    @NonNull
    public static OpenInSingleAppSheet newInstance(@NonNull final ResolveInfo resolveInfo, @NonNull final Intent intent, final int admin) {
        OpenInSingleAppSheet dialog = new OpenInSingleAppSheet();
        // The Bundle capacity is only a sizing hint, so the third entry still fits.
        Bundle args = new Bundle(2);
        args.putParcelable(ARG_RESOLVE_INFO, resolveInfo);
        args.putParcelable(ARG_INTENT, intent);
        args.putInt(ARG_MODE, admin);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        final Bundle args = getArguments();
        // Arguments are required, so an instance created without newInstance fails here rather
        // than later with null fields.
        if (args == null) {
            throw new IllegalArgumentException("You're doing it wrong, pass a ResolveInfo and an Intent");
        }
        resolveInfo = args.getParcelable(ARG_RESOLVE_INFO);
        intent = args.getParcelable(ARG_INTENT);
        // A missing mode reads as 0, which selects the regular title.
        mode = args.getInt(ARG_MODE);
    }

    public final void onOpenClicked(View v) {
        // The stored intent is started from the fragment, and the sheet is dismissed afterwards.
        startActivity(this.intent);
        this.dismiss();
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        populateDialog(dialog);
    }

    @Keep2
    public void populateDialog(Dialog dialog) {
        final View content = View.inflate(getContext(), R.layout.open_in_single_app_bottom_sheet, null);
        // Mode 0 gives the regular title; any other value, such as the 1 passed by the whitelist
        // paths, gives the admin-moderated title.
        final int dialogTitle = mode == 0 ? R.string.attachment_viewer_dialog_title : R.string.attachment_viewer_dialog_title_admin_moderated;
        ((TextView) content.findViewById(R.id.open_in_header)).setText(getString(dialogTitle));
        final PackageManager packageManager = getContext().getPackageManager();
        final TextView openIn = content.findViewById(R.id.open_in_app);

        openIn.setText(resolveInfo.loadLabel(packageManager));
        final Drawable icon = resolveInfo.loadIcon(packageManager);
        final int iconSize = getResources().getDimensionPixelSize(R.dimen.open_in_bottomsheet_compound_icon_bounds);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to a
        // square of the dimension size.
        icon.setBounds(0, 0, iconSize, iconSize);
        openIn.setCompoundDrawables(icon, null, null, null);
        content.findViewById(R.id.open_in_app).setOnClickListener(this::onOpenClicked);
        dialog.setContentView(content);
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(content, true, true);
    }
}
