/*
 * Holder for the label-name dialog layout, a FrameLayout wrapping one SecureEditText. bind finds
 * that child by id, throws if it is absent, then casts the root. The inflate methods build the
 * layout and go through bind, so every path yields a holder whose two fields are set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for contact_editor_label_name_dialog.xml.
 */
public final class ContactEditorLabelNameDialogBinding implements ViewBinding {
  @NonNull2
  public final FrameLayout root;

  /**
   * This is the single child the holder resolves; it is typed as SecureEditText so callers get
   * that class's API without a cast.
   */
  @NonNull2
  public final SecureEditText customDialogContent;

  public ContactEditorLabelNameDialogBinding(@NonNull2 FrameLayout rootParam,
      @NonNull2 SecureEditText customDialogContentParam) {
    root = rootParam;
    customDialogContent = customDialogContentParam;
  }

  @Override
  @NonNull2 public FrameLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ContactEditorLabelNameDialogBinding bind(@NonNull2 View rootView) {
    SecureEditText custom_dialog_contentParam;

    // With one required child, an absent custom_dialog_content is the only NullPointerException
    // bind raises, and the message names that id.
    int i = R.id.custom_dialog_content;
    custom_dialog_contentParam = (SecureEditText) ViewBindings.findChildViewById(rootView, i);
    if (custom_dialog_contentParam == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    // The cast comes after the lookup: a root that is not a FrameLayout fails with
    // ClassCastException once the edit text is found.
    FrameLayout rootParam = (FrameLayout) rootView;
    return new ContactEditorLabelNameDialogBinding(rootParam, custom_dialog_contentParam);
  }

  @NonNull2
  public static ContactEditorLabelNameDialogBinding inflate(
      @NonNull2 LayoutInflater inflaterParam) {
    return inflateWithParent(inflaterParam, null, false);
  }

  @NonNull2
  public static ContactEditorLabelNameDialogBinding inflateWithParent(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    View rootParam2 = inflaterParam.inflate(R.layout.contact_editor_label_name_dialog,
        parentParam, false);
    if (attachToParentParam) {
        parentParam.addView(rootParam2);
    }
    return bind(rootParam2);
  }
}
