package com.jalvidor.unified.browse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.email.R;
import com.jalvidor.app.fonts.IconTypeface;
import com.jalvidor.app.utils.PlayStoreUri;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This bottom sheet dialog is shown when the user wants to open a file, but there's no app found to
 * open it. Its texts depend on the mode it was created with.
 */
public class OpenInDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "OpenInDialogFragment";

    //Modes to instantiate this Dialog with: the default texts or the admin moderated ones
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_DEFAULT, MODE_ADMIN_MODERATED})
    public @interface OpenInMode {
    }

    /**
     * setupDialog treats any value other than MODE_DEFAULT as admin moderated.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ADMIN_MODERATED = 1;

    @VisibleForTesting public static final String ARG_MODE = "mode";

    public static @NonNull
    OpenInDialogFragment newInstance(@OpenInMode int mode) {
        Bundle args = new Bundle(1);
        args.putInt(ARG_MODE, mode);

        OpenInDialogFragment fragment = new OpenInDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The sheet content is built here and installed with setContentView. A missing mode reads as
     * 0, which is MODE_DEFAULT.
     */
    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        super.setupDialog(dialog, style);
        @OpenInMode int mode = getArguments().getInt(ARG_MODE);

        // The body font is looked up through the activity; the header font takes no context.
        final Typeface tf = IconTypeface.getBodyTypeface(getActivity());
        final Typeface tcl = IconTypeface.getHeaderTypeface();

        //Inflate the content of this Dialog
        final View contentView = View.inflate(getContext(), R.layout.open_in_bottom_sheet, null);

        //Setup header
        final TextView header = (TextView) contentView.findViewById(R.id.open_in_header);
        header.setTypeface(tcl);
        header.setText(getString(mode == MODE_DEFAULT ?
                R.string.attachment_viewer_dialog_title : R.string.attachment_viewer_dialog_title_admin_moderated));

        //Setup message explaining that no app was found
        final TextView noAppAvailable = (TextView) contentView.findViewById(R.id.no_app_available);
        noAppAvailable.setTypeface(tf);

        //Setup custom link
        final TextView link = (TextView) contentView.findViewById(R.id.no_app_link);
        link.setTypeface(tf);
        // Only the label depends on the mode. A click always opens PlayStoreUri.STORE_LINK.
        link.setText(getString(mode == MODE_DEFAULT ?
                R.string.attachment_viewer_dialog_play_store : R.string.attachment_viewer_dialog_cl_download));

        contentView.findViewById(R.id.no_app_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(PlayStoreUri.STORE_LINK);

                //Only start the intent if an activity can handle it.
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                }
                // Dismiss whether or not anything handled the link, so the sheet never stays open
                // after a tap.
                dialog.dismiss();
            }
        });

        //Set the content of this Dialog
        dialog.setContentView(contentView);
    }

}
