/*
 * Holds typed references to the views of the people activity content layout. The inflate overloads
 * inflate that layout, optionally add it to a parent, and hand the root to bind. bind looks up
 * each required child by id in a fixed order, wraps the toolbar child in its own binding, and
 * builds the holder. If any lookup returns null, bind stops and throws a NullPointerException that
 * names the resource of that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PeopleActivityContentBinding implements ViewBinding {
  @v.n0_2
  public final RelativeLayout rootView;

  @v.n0_2
  public final AppBarLayout appBarLayout;

  @v.n0_2
  public final FrameLayout contactsUnavailableContainer;

  @v.n0_2
  public final FrameLayout contactsUnavailableView;

  @v.n0_2
  public final FloatingActionButton floatingActionButton;

  @v.n0_2
  public final RelativeLayout listContainer;

  @v.n0_2
  public final RelativeLayout peopleActivityContentLayout;

  @v.n0_2
  public final ViewPager tabPager;

  @v.n0_2
  public final PeopleToolbarBinding toolbarParent;

  /**
   * Stores the views exactly as given; bind is the path that checks each required child before
   * calling this.
   */
  public PeopleActivityContentBinding(@v.n0_2 RelativeLayout rootView,
      @v.n0_2 AppBarLayout appBarLayout,
      @v.n0_2 FrameLayout contactsUnavailableContainer,
      @v.n0_2 FrameLayout contactsUnavailableView,
      @v.n0_2 FloatingActionButton floatingActionButton,
      @v.n0_2 RelativeLayout listContainer,
      @v.n0_2 RelativeLayout peopleActivityContentLayout,
      @v.n0_2 ViewPager tabPager,
      @v.n0_2 PeopleToolbarBinding toolbarParent) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contactsUnavailableContainer = contactsUnavailableContainer;
    this.contactsUnavailableView = contactsUnavailableView;
    this.floatingActionButton = floatingActionButton;
    this.listContainer = listContainer;
    this.peopleActivityContentLayout = peopleActivityContentLayout;
    this.tabPager = tabPager;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @v.n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static PeopleActivityContentBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static PeopleActivityContentBinding inflate(
      @v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
      boolean attachToParent) {
    // Passes attachToParent as false so that parent only supplies layout params; the view is added
    // explicitly below, and when attachToParent is true a null parent fails at addView.
    View root = inflater.inflate(R.layout.people_activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static PeopleActivityContentBinding bind(@v.n0_2 View rootView) {
    // id holds the view being looked up, reported if that view is missing
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id it sought, so the
    // code after the block can name it, while full success returns from inside the block.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.contacts_unavailable_container;
      FrameLayout contactsUnavailableContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsUnavailableContainer == null) {
        break missingId;
      }

      id = R.id.contacts_unavailable_view;
      FrameLayout contactsUnavailableView = ViewBindings.findChildViewById(rootView, id);
      if (contactsUnavailableView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      // listContainer is the root itself, not a looked-up child, so it and rootView refer to the
      // same object; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout listContainer = (RelativeLayout) rootView;

      id = R.id.people_activity_content_layout;
      RelativeLayout peopleActivityContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleActivityContentLayout == null) {
        break missingId;
      }

      id = R.id.tab_pager;
      ViewPager tabPager = ViewBindings.findChildViewById(rootView, id);
      if (tabPager == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      View toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }
      // The toolbar child is passed to the included layout's own bind, and the holder keeps that
      // binding rather than the raw view.
      PeopleToolbarBinding binding_toolbarParent = PeopleToolbarBinding.bind(toolbarParent);

      return new PeopleActivityContentBinding((RelativeLayout) rootView, appBarLayout,
          contactsUnavailableContainer, contactsUnavailableView, floatingActionButton,
          listContainer, peopleActivityContentLayout, tabPager, binding_toolbarParent);
    }
    // Reached only after a break; getResourceName turns the int id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
