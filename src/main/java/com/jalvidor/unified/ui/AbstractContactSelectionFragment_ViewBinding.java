/*
 * Binds a contact-selection fragment to views under a given root and sends two button clicks back
 * to it. The constructor stores the search field, back button, coordinator layout and clear-search
 * image in the fragment's fields. It also attaches click listeners that call backButtonOnClick and
 * clearSearchOnClick. The two clickable views are kept here so unbind can detach those listeners,
 * and unbind may run only once.
 */
package com.jalvidor.unified.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class AbstractContactSelectionFragment_ViewBinding implements Unbinder {
  private AbstractContactSelectionFragment target;

  private View backButtonView;

  private View clearSearchView;

  @x0
  public AbstractContactSelectionFragment_ViewBinding(
      final AbstractContactSelectionFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", EditText.class);
    View view;
    // One lookup serves both the field and the click method, so the raw View is fetched first and
    // cast separately; Butter Knife throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'backButtonOnClick'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", ImageButton.class);
    backButtonView = view;
    // The debouncing listener ignores clicks that follow one another too closely, so a rapid
    // double tap does not call backButtonOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonOnClick();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.action_menu_button, "field 'clearSearch' and method 'clearSearchOnClick'");
    target.clearSearch = Utils.castView(view, R.id.action_menu_button, "field 'clearSearch'", ImageView.class);
    clearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchOnClick();
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    AbstractContactSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.backButton = null;
    target.coordinatorLayout = null;
    target.clearSearch = null;

    // Each anonymous listener holds the fragment, so leaving the listeners set would keep the
    // fragment reachable from these views.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    clearSearchView.setOnClickListener(null);
    clearSearchView = null;
  }
}
