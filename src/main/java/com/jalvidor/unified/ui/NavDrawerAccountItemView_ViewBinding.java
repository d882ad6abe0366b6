/*
 * Binds the five children of a drawer account row into the row's own fields, and with one argument
 * the row itself is the search root. The color view is fetched as a plain View without a cast,
 * because its field is an untyped View. The other four are cast to ImageView or TextView and fail
 * if the layout holds another type. unbind nulls all five fields and may run only once.
 */
package com.jalvidor.unified.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class NavDrawerAccountItemView_ViewBinding implements Unbinder {
  private NavDrawerAccountItemView target;

  @x0
  public NavDrawerAccountItemView_ViewBinding(NavDrawerAccountItemView target) {
    this(target, target);
  }

  @x0
  public NavDrawerAccountItemView_ViewBinding(NavDrawerAccountItemView target, View source) {
    this.target = target;

    target.accountColorView = Utils.findRequiredView(source, R.id.account_color, "field 'accountColorView'");
    target.accountIconImageView = Utils.findRequiredViewAsType(source, R.id.account_type_icon, "field 'accountIconImageView'", ImageView.class);
    target.dropdownArrowImageView = Utils.findRequiredViewAsType(source, R.id.dropdown_arrow, "field 'dropdownArrowImageView'", ImageView.class);
    target.accountNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'accountNameTextView'", TextView.class);
    target.accountEmailTextView = Utils.findRequiredViewAsType(source, R.id.email, "field 'accountEmailTextView'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    NavDrawerAccountItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountColorView = null;
    target.accountIconImageView = null;
    target.dropdownArrowImageView = null;
    target.accountNameTextView = null;
    target.accountEmailTextView = null;
  }
}
