/*
 * Binds the four child views of a HeaderCategoryView by id and releases them again; the view's
 * ButterKnife.bind call reaches this class.
 */
package com.jalvidor.settings.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.R;

public class HeaderCategoryView_ViewBinding implements Unbinder {
  private HeaderCategoryView target;

  @UiThread
  public HeaderCategoryView_ViewBinding(HeaderCategoryView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has the wrong
    // type, so the layout must provide all four.
    target.mCategory = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'mCategory'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mList'", LinearLayout.class);
    target.mTopShadow = Utils.findRequiredView(source, R.id.top_shadow, "field 'mTopShadow'");
    target.mBottomShadow = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'mBottomShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderCategoryView target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.mList = null;
    target.mTopShadow = null;
    target.mBottomShadow = null;
  }
}
