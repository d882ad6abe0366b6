/*
 * Extends the navigation-base binding to also bind the pager tab header and bottom navigation bar
 * of a PeopleActivity. The superclass constructor runs first and binds its own fields from the
 * same root. unbind clears this class's fields before handing off to super.unbind.
 */
package com.jalvidor.contacts.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanrilor.pelmetra.ui.components.BottomNavigationView;
import com.jalvidor.common.activity.NavigationBaseActivity_ViewBinding;
import com.jalvidor.contacts.views.ViewPagerTabs;
import com.jalvidor.email.R;

public class PeopleActivity_ViewBinding extends NavigationBaseActivity_ViewBinding {
  /**
   * Typed as PeopleActivity so the subclass-only fields can be assigned without a cast.
   */
  private PeopleActivity target;

  @UiThread
  public PeopleActivity_ViewBinding(PeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeopleActivity_ViewBinding(PeopleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPagerTabs = Utils.findRequiredViewAsType(source, R.id.lists_pager_header, "field 'mViewPagerTabs'", ViewPagerTabs.class);
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.bottomNav, "field 'bottomNav'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    PeopleActivity target = this.target;
    // This check runs before super.unbind, so a repeated call fails here without reaching the
    // superclass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerTabs = null;
    target.bottomNav = null;

    super.unbind();
  }
}
