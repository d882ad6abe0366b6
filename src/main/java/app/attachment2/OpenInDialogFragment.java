/*
 * Builds a bottom sheet whose header and link texts are chosen by an integer mode kept in the
 * fragment's arguments. newInstance stores that mode, and setupDialog reads it back, so instances
 * need to come from newInstance for the arguments to exist. setupDialog inflates the layout, sets
 * fonts and texts, and wires the link. Tapping the link opens AttachmentViewerLauncher.marketUri
 * with a view intent when some activity can handle it, then closes the dialog either way.
 */
package app.attachment2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;
import app.lifecycle.FontUtils;

public class OpenInDialogFragment extends BottomSheetDialogFragment {
    public static final int MODE_STANDARD = 0;
    public static final int MODE_ADMIN = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeAnnotation {}
    public static final String TAG = "OpenInDialogFragment";

    @Keep2
    public static final String ARG_MODE = "mode";

    /**
     * Constructs an instance of this class.
     *
     * @param mode - 0 for standard, 1 to handle admin managed mode.
     */
    @NonNull2
    public static OpenInDialogFragment newInstance(@ModeAnnotation int mode) {
        // Sized for the single mode entry it will hold.
        final Bundle args = new Bundle(1);
        args.putInt(ARG_MODE, mode);
        final OpenInDialogFragment fragment = new OpenInDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applying the style here, before the dialog exists, lets the bottom sheet theme take
        // effect when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public void setupDialog(
            final Dialog dialog,
            final int style
    ) {
        super.setupDialog(dialog, style);

        // Only MODE_STANDARD (0) selects the standard texts; any other value, such as 1 or 5,
        // selects the admin-moderated header and the download link text.
        final int mode = getArguments().getInt(ARG_MODE);
        final Typeface boldTypeface = FontUtils.getTypeface(getActivity());
        final Typeface robotoMediumTypeface = FontUtils.getDefaultTypeface();
        final View contentView = View.inflate(getContext(),
                R.layout.open_in_bottom_sheet, null);

        final TextView openInHeader = contentView.findViewById(R.id.open_in_header);
        openInHeader.setTypeface(robotoMediumTypeface);
        openInHeader.setText(getString(mode == MODE_STANDARD ? R.string.attachment_viewer_dialog_title :
            R.string.attachment_viewer_dialog_title_admin_moderated));

        final TextView noAppAvailable = contentView.findViewById(R.id.no_app_available);
        noAppAvailable.setTypeface(boldTypeface);

        final TextView noAppLink = contentView.findViewById(R.id.no_app_link);
        noAppLink.setTypeface(boldTypeface);
        noAppLink.setText(getString(mode == MODE_STANDARD ?
                R.string.attachment_viewer_dialog_play_store :
                R.string.attachment_viewer_dialog_cl_download));

        contentView.findViewById(R.id.no_app_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(AttachmentViewerLauncher.marketUri);
                // Without this check, starting an intent that no installed activity can handle
                // would throw ActivityNotFoundException; in that case the tap only dismisses.
                if (getContext().getPackageManager().resolveActivity(i, 0) != null)
                    startActivity(i);

                // Runs whether or not the intent was started, so the sheet always closes after a
                // tap.
                dialog.dismiss();
            }
        });

        // Set after every view is configured, so the dialog shows the finished content.
        dialog.setContentView(contentView);

        app.extensions.EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(contentView, true, true);
    }

}
