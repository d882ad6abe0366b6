/*
 * Binds the certificate install screen layout to typed fields: the button bar, info list, password
 * field, content and section containers, loading bar, next button, status icon and text, and a
 * toolbar. inflate builds R.layout.certificate_install unattached, optionally adds it to the
 * parent, and calls bind. bind looks up eleven children in a fixed order and stops at the first
 * one that is absent. The toolbar is found as a plain View and wrapped by ToolbarBinding.bind, so
 * toolBar holds a nested binding rather than a view. Every field is final and non-null once
 * construction succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.ForegroundLinearLayout;
import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import annotation2.NonNull2;
import annotation2.Nullable;

public final class CertificateInstallBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final LinearLayout buttonbar;

  @NonNull2
  public final ListView certInfoList;

  @NonNull2
  public final PasswordEditText certPassword;

  @NonNull2
  public final ForegroundLinearLayout certificateContent;

  @NonNull2
  public final LinearLayout certificateInfoLinear;

  @NonNull2
  public final LinearLayout certificatePasswordLinear;

  @NonNull2
  public final ProgressBar loading;

  @NonNull2
  public final Button nextButton;

  @NonNull2
  public final ImageView statusIndicator;

  @NonNull2
  public final AWTextView statusText;

  /**
   * Nested binding built from the view with id tool_bar; the toolbar's own content is reached
   * through it, not through this class.
   */
  @NonNull2
  public final ToolbarBinding toolBar;

  public CertificateInstallBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 LinearLayout buttonbar, @NonNull2 ListView certInfoList,
      @NonNull2 PasswordEditText certPassword,
      @NonNull2 ForegroundLinearLayout certificateContent,
      @NonNull2 LinearLayout certificateInfoLinear,
      @NonNull2 LinearLayout certificatePasswordLinear, @NonNull2 ProgressBar loading,
      @NonNull2 Button nextButton, @NonNull2 ImageView statusIndicator,
      @NonNull2 AWTextView statusText, @NonNull2 ToolbarBinding toolBar) {
    this.rootView = rootView;
    this.buttonbar = buttonbar;
    this.certInfoList = certInfoList;
    this.certPassword = certPassword;
    this.certificateContent = certificateContent;
    this.certificateInfoLinear = certificateInfoLinear;
    this.certificatePasswordLinear = certificatePasswordLinear;
    this.loading = loading;
    this.nextButton = nextButton;
    this.statusIndicator = statusIndicator;
    this.statusText = statusText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static CertificateInstallBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CertificateInstallBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because nothing is attached here. addView attaches it
    // afterwards, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.certificate_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CertificateInstallBinding bind(@NonNull2 View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Lookups run in field order, so if both next_button and status_text are absent, the error
    // names next_button.
    missingId: {
      id = R.id.buttonbar;
      LinearLayout buttonbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonbar == null) {
        break missingId;
      }

      id = R.id.cert_info_list;
      ListView certInfoList = ViewBindings.findChildViewById(rootView, id);
      if (certInfoList == null) {
        break missingId;
      }

      id = R.id.cert_password;
      PasswordEditText certPassword = ViewBindings.findChildViewById(rootView, id);
      if (certPassword == null) {
        break missingId;
      }

      id = R.id.certificate_content;
      ForegroundLinearLayout certificateContent = ViewBindings.findChildViewById(rootView, id);
      if (certificateContent == null) {
        break missingId;
      }

      id = R.id.certificate_info_linear;
      LinearLayout certificateInfoLinear = ViewBindings.findChildViewById(rootView, id);
      if (certificateInfoLinear == null) {
        break missingId;
      }

      id = R.id.certificate_password_linear;
      LinearLayout certificatePasswordLinear = ViewBindings.findChildViewById(rootView, id);
      if (certificatePasswordLinear == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.status_indicator;
      ImageView statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.status_text;
      AWTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Located only as a plain View, because this class keeps a binding for it rather than the
      // view itself.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Called only once tool_bar is known to be non-null; whatever ToolbarBinding.bind throws
      // propagates unchanged out of this method.
      ToolbarBinding binding_toolBar = ToolbarBinding.bind(toolBar);

      // The root is cast to LinearLayout last, so a root of another type fails with
      // ClassCastException only after every child was found.
      return new CertificateInstallBinding((LinearLayout) rootView, buttonbar, certInfoList,
          certPassword, certificateContent, certificateInfoLinear, certificatePasswordLinear,
          loading, nextButton, statusIndicator, statusText, binding_toolBar);
    }
    // id still holds the lookup that broke out of the block, which is why it is assigned before
    // each find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
