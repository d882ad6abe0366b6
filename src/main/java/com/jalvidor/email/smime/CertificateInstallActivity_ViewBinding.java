/*
 * Binds a certificate install screen's views into the activity's fields and connects the next
 * button's click to the activity's onGo method. Construction looks up each view by id in a root
 * view and assigns it to the matching activity field. It also keeps the button so that unbind can
 * later detach its listener. The unbind method nulls every field it set and can run only once per
 * binding.
 */
package com.jalvidor.email.smime;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.PasswordEditText;
import com.jalvidor.email.R;

public class CertificateInstallActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Set to null by unbind, which is how a second unbind is
   * detected.
   */
  private CertificateInstallActivity target;

  /**
   * Kept separately from target.nextButton so unbind can still clear the click listener after the
   * activity fields are nulled.
   */
  private View nextButtonView;

  @UiThread
  public CertificateInstallActivity_ViewBinding(CertificateInstallActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateInstallActivity_ViewBinding(final CertificateInstallActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent from source or has another type. The quoted
    // text names the field in that error.
    target.statusIndicator = Utils.findRequiredViewAsType(source, R.id.status_indicator, "field 'statusIndicator'", AppCompatImageView.class);
    target.certPasswordView = Utils.findRequiredViewAsType(source, R.id.cert_password, "field 'certPasswordView'", PasswordEditText.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.buttonbar, "field 'buttonBar'", ViewGroup.class);
    // This one view backs both a field and a click handler, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onGo'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", AppCompatButton.class);
    nextButtonView = view;
    // The debouncing listener keeps a burst of taps from running onGo once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGo();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.passwordLinear = Utils.findRequiredViewAsType(source, R.id.certificate_password_linear, "field 'passwordLinear'", LinearLayout.class);
    target.infoLinear = Utils.findRequiredViewAsType(source, R.id.certificate_info_linear, "field 'infoLinear'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.cert_info_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateInstallActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusIndicator = null;
    target.certPasswordView = null;
    target.statusText = null;
    target.buttonBar = null;
    target.nextButton = null;
    target.loading = null;
    target.passwordLinear = null;
    target.infoLinear = null;
    target.listView = null;

    // Detaching the listener drops the anonymous class's reference to the activity, so a retained
    // button can't keep calling onGo.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
