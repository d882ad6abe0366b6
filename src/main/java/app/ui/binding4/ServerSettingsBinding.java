/*
 * Binds the server_settings layout: a ScrollView root with a branding image, two input fields
 * (each an AWEditText plus its TextInputLayout) and three text views. bind looks up the eight
 * children in the order branding_banner, continue_text, group_id, group_id_layout, qr_code,
 * server_details, server_url, server_url_layout. It breaks out at the first one missing. Each
 * input and its enclosing layout come from separate ids and are kept as separate fields.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWEditText;
import com.lanrilor.ui.widget.AWTextView;
import com.google.android.material.textfield.TextInputLayout;

import com.jalvidor.email.R;
import util.ViewErrors;

public final class ServerSettingsBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView brandingBanner;

  @NonNull
  public final AWTextView continueText;

  /**
   * Filled from group_id. Its wrapping TextInputLayout is groupIdLayout, which is looked up right
   * after it.
   */
  @NonNull
  public final AWEditText groupIdInput;

  @NonNull
  public final TextInputLayout groupIdLayout;

  /**
   * Filled from the qr_code id, which QrCodeBinding reads as a button. Here the view must be an
   * AWTextView.
   */
  @NonNull
  public final AWTextView qrCodeText;

  /**
   * Filled from the server_details id.
   */
  @NonNull
  public final AWTextView serverDetailsText;

  @NonNull
  public final AWEditText serverUrlInput;

  @NonNull
  public final TextInputLayout serverUrlLayout;

  public ServerSettingsBinding(@NonNull ScrollView rootView, @NonNull ImageView brandingBanner,
      @NonNull AWTextView continueText, @NonNull AWEditText groupIdInput,
      @NonNull TextInputLayout groupIdLayout, @NonNull AWTextView qrCodeText,
      @NonNull AWTextView serverDetailsText, @NonNull AWEditText serverUrlInput,
      @NonNull TextInputLayout serverUrlLayout) {
    this.rootView = rootView;
    this.brandingBanner = brandingBanner;
    this.continueText = continueText;
    this.groupIdInput = groupIdInput;
    this.groupIdLayout = groupIdLayout;
    this.qrCodeText = qrCodeText;
    this.serverDetailsText = serverDetailsText;
    this.serverUrlInput = serverUrlInput;
    this.serverUrlLayout = serverUrlLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and addView does the attaching, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.server_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.branding_banner;
      ImageView brandingBanner = ViewBindings.findChildViewById(rootView, id);
      if (brandingBanner == null) {
        break missingId;
      }

      id = R.id.continue_text;
      AWTextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.group_id;
      // Inputs and their layouts are found by independent searches of the root's descendants, so
      // nothing here checks that group_id actually sits inside group_id_layout.
      AWEditText groupIdInput = ViewBindings.findChildViewById(rootView, id);
      if (groupIdInput == null) {
        break missingId;
      }

      id = R.id.group_id_layout;
      TextInputLayout groupIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupIdLayout == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AWTextView qrCodeText = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeText == null) {
        break missingId;
      }

      id = R.id.server_details;
      AWTextView serverDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (serverDetailsText == null) {
        break missingId;
      }

      id = R.id.server_url;
      AWEditText serverUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlInput == null) {
        break missingId;
      }

      id = R.id.server_url_layout;
      TextInputLayout serverUrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlLayout == null) {
        break missingId;
      }

      // The root must be a ScrollView. This cast is reached only after all eight lookups succeed.
      return new ServerSettingsBinding((ScrollView) rootView, brandingBanner, continueText,
          groupIdInput, groupIdLayout, qrCodeText, serverDetailsText, serverUrlInput, serverUrlLayout);
    }
    // Example: if every view through qr_code exists but server_details does not, id is
    // server_details here and its resource name goes into the message. If ViewErrors.fail returns,
    // bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    ViewErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
