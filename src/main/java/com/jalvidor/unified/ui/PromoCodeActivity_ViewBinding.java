/*
 * Binds the promo-code activity's edit text, submit button and back button from the source view,
 * and clears them again in unbind.
 */
package com.jalvidor.unified.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.R;

public class PromoCodeActivity_ViewBinding implements Unbinder {
  private PromoCodeActivity target;

  @UiThread
  public PromoCodeActivity_ViewBinding(PromoCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong class. The
    // quoted field name is used in that error message.
    target.mPromoCodeEditText = Utils.findRequiredViewAsType(source, R.id.promo_code, "field 'mPromoCodeEditText'", EditText.class);
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmitButton'", Button.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodeActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call. The field
    // references are dropped after that, so the views are not held any longer.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromoCodeEditText = null;
    target.mSubmitButton = null;
    target.mBackButton = null;
  }
}
