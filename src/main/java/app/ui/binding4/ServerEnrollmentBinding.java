/*
 * Binds a scrollable enrollment form made of two text fields with their TextInputLayout views, ok
 * and cancel buttons, a progress bar with progress text, and a view held as qrCodeView. inflate
 * creates the tree unattached, adds it to a parent only when asked, and always ends in bind. bind
 * checks the nine required children one at a time in a fixed order. It returns a binding only when
 * all nine are found, so every field is non-null afterwards.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import com.lanrilor.ui.widget.AWEditText;
import com.lanrilor.ui.widget.AWTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class ServerEnrollmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  /**
   * All fields are final and set once by the constructor, so a binding stays tied to the views of
   * the one tree it was built from.
   */
  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AWEditText groupIdField;

  @NonNull
  public final TextInputLayout groupIdLayout;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final AWTextView progressText;

  @NonNull
  public final AWTextView qrCodeView;

  @NonNull
  public final AWEditText serverUrlField;

  @NonNull
  public final TextInputLayout serverUrlLayout;

  @NonNull
  public final ProgressBar serverUrlProgress;

  public ServerEnrollmentBinding(@NonNull ScrollView root, @NonNull AppCompatButton cancelButton,
      @NonNull AWEditText groupIdField, @NonNull TextInputLayout groupIdLayout,
      @NonNull AppCompatButton okButton, @NonNull AWTextView progressText,
      @NonNull AWTextView qrCodeView, @NonNull AWEditText serverUrlField,
      @NonNull TextInputLayout serverUrlLayout, @NonNull ProgressBar serverUrlProgress) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.groupIdField = groupIdField;
    this.groupIdLayout = groupIdLayout;
    this.okButton = okButton;
    this.progressText = progressText;
    this.qrCodeView = qrCodeView;
    this.serverUrlField = serverUrlField;
    this.serverUrlLayout = serverUrlLayout;
    this.serverUrlProgress = serverUrlProgress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ServerEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerEnrollmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent provide layout params. Attachment is
    // left to addView, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.server_enrollment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerEnrollmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, when a break leaves the block, it names exactly
    // the child that was missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If cancel and group_id are present but
      // group_id_layout is absent, the checks stop at the third lookup and the message carries the
      // resource name of R.id.group_id_layout, even when later children are missing too.
      id = R.id.cancel;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.group_id;
      AWEditText groupIdField = ViewBindings.findChildViewById(rootView, id);
      if (groupIdField == null) {
        break missingId;
      }

      id = R.id.group_id_layout;
      TextInputLayout groupIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupIdLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.progress_text;
      AWTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AWTextView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.server_url;
      AWEditText serverUrlField = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlField == null) {
        break missingId;
      }

      id = R.id.server_url_layout;
      TextInputLayout serverUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlLayout == null) {
        break missingId;
      }

      id = R.id.server_url_progress;
      ProgressBar serverUrlProgress = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlProgress == null) {
        break missingId;
      }

      // The cast to ScrollView expects the layout's root to be one; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ServerEnrollmentBinding((ScrollView) rootView, cancelButton, groupIdField,
          groupIdLayout, okButton, progressText, qrCodeView, serverUrlField, serverUrlLayout,
          serverUrlProgress);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
