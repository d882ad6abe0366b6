/*
 * Binds the attachment-source bottom sheet: a LinearLayout root holding two text options, one for
 * the device and one for files. bind requires both options as descendants and reuses the root as
 * composeAttachmentBottomSheet, so rootView and that field are the same object. inflate creates
 * the sheet from its layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Simple bindings to reference onto the views for the Compose Add Attachment option bottom sheet.
 */
public final class ComposeAddAttachmentBottomSheetBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView addAttachmentDeviceOption;

  @NonNull2
  public final AWTextView addAttachmentFileOption;

  @NonNull2
  public final LinearLayout composeAttachmentBottomSheet;

  public ComposeAddAttachmentBottomSheetBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView addAttachmentDeviceOption, @NonNull2 AWTextView addAttachmentFileOption,
      @NonNull2 LinearLayout composeAttachmentBottomSheet) {
    this.rootView = rootView;
    this.addAttachmentDeviceOption = addAttachmentDeviceOption;
    this.addAttachmentFileOption = addAttachmentFileOption;
    this.composeAttachmentBottomSheet = composeAttachmentBottomSheet;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ComposeAddAttachmentBottomSheetBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ComposeAddAttachmentBottomSheetBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compose_add_attachment_bottom_sheet, parent, false);
    // Attaching is a separate step so bind receives the same root either way; a true flag with a
    // null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ComposeAddAttachmentBottomSheetBinding bind(@NonNull2 View rootView) {
    int id;
    // The labelled block is left on the first null lookup, and id then still names that view, e.g.
    // add_attachment_file_option when only the file option is absent.
    missingId: {
      id = R.id.add_attachment_device_option;
      AWTextView addAttachmentDeviceOption = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentDeviceOption == null) {
        break missingId;
      }

      id = R.id.add_attachment_file_option;
      AWTextView addAttachmentFileOption = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentFileOption == null) {
        break missingId;
      }

      // The root layout itself is the bottom sheet container
      LinearLayout composeAttachmentBottomSheet = (LinearLayout) rootView;

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ComposeAddAttachmentBottomSheetBinding((LinearLayout) rootView,
          addAttachmentDeviceOption, addAttachmentFileOption, composeAttachmentBottomSheet);
    }
    // Builds the message from the resource name of the id that was being looked up when the block
    // broke off.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
