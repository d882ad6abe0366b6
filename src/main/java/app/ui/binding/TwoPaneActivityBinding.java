/*
 * Binds the two_pane_activity layout, rooted at a DrawerLayout, to its panes, bars and nested
 * bindings. bind looks up each child by id in a fixed order. Three of them, the search filter bar,
 * the conversation pane and the floating actions, are passed to their own binding classes' bind,
 * and the fields keep those bindings rather than the raw views. The root is reused as
 * drawerContainer, and the first id that returns null ends the lookups and is named in the thrown
 * error.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvidor.common.ui.BulkEditOptionsBar;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ConversationListCopy;
import com.jalvidor.unified.ui.TwoPaneLayout;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoPaneActivityBinding implements ViewBinding {
  @n0_2
  public final DrawerLayout rootView;

  /**
   * Holds the nested binding built from the advanced_search_filter_bar_layout view, not the view
   * itself.
   */
  @n0_2
  public final SearchFilterBarBinding advancedSearchFilterBarLayout;

  @n0_2
  public final BulkEditOptionsBar bulkEditNavbar;

  @n0_2
  public final FrameLayout contentPane;

  @n0_2
  public final View contentPaneDivider;

  @n0_2
  public final ConversationListCopy conversationListCopy;

  @n0_2
  public final FrameLayout conversationListPane;

  @n0_2
  public final FrameLayout conversationListPaneContainer;

  @n0_2
  public final ConversationPaneBinding conversationPane;

  /**
   * Same object as rootView, set in bind by cast.
   */
  @n0_2
  public final DrawerLayout drawerContainer;

  @n0_2
  public final FloatingActionsBinding floatingActions;

  @n0_2
  public final FrameLayout foldersPaneEdge;

  @n0_2
  public final FrameLayout miscellaneousPane;

  @n0_2
  public final TwoPaneLayout twoPaneActivity;

  @n0_2
  public final ViewStub watermark;

  /**
   * Takes the three nested bindings already built; bind is the path that ensures each view was
   * found first.
   */
  public TwoPaneActivityBinding(@n0_2 DrawerLayout rootView,
      @n0_2 SearchFilterBarBinding advancedSearchFilterBarLayout,
      @n0_2 BulkEditOptionsBar bulkEditNavbar, @n0_2 FrameLayout contentPane,
      @n0_2 View contentPaneDivider, @n0_2 ConversationListCopy conversationListCopy,
      @n0_2 FrameLayout conversationListPane,
      @n0_2 FrameLayout conversationListPaneContainer,
      @n0_2 ConversationPaneBinding conversationPane, @n0_2 DrawerLayout drawerContainer,
      @n0_2 FloatingActionsBinding floatingActions, @n0_2 FrameLayout foldersPaneEdge,
      @n0_2 FrameLayout miscellaneousPane, @n0_2 TwoPaneLayout twoPaneActivity,
      @n0_2 ViewStub watermark) {
    this.rootView = rootView;
    this.advancedSearchFilterBarLayout = advancedSearchFilterBarLayout;
    this.bulkEditNavbar = bulkEditNavbar;
    this.contentPane = contentPane;
    this.contentPaneDivider = contentPaneDivider;
    this.conversationListCopy = conversationListCopy;
    this.conversationListPane = conversationListPane;
    this.conversationListPaneContainer = conversationListPaneContainer;
    this.conversationPane = conversationPane;
    this.drawerContainer = drawerContainer;
    this.floatingActions = floatingActions;
    this.foldersPaneEdge = foldersPaneEdge;
    this.miscellaneousPane = miscellaneousPane;
    this.twoPaneActivity = twoPaneActivity;
    this.watermark = watermark;
  }

  @Override
  @n0_2
  public DrawerLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static TwoPaneActivityBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static TwoPaneActivityBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching goes through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.two_pane_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static TwoPaneActivityBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.advanced_search_filter_bar_layout;
      // Found as a plain View and checked for null first, so a missing filter bar is reported by
      // this id before any nested bind runs.
      View advancedSearchFilterBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSearchFilterBarLayout == null) {
        break missingId;
      }
      // The nested bind is given the found view as its root, and its result is stored in the field
      // in place of the view.
      SearchFilterBarBinding _advancedSearchFilterBarLayout = SearchFilterBarBinding.bind(advancedSearchFilterBarLayout);

      id = R.id.bulk_edit_navbar;
      BulkEditOptionsBar bulkEditNavbar = (BulkEditOptionsBar) ViewBindings.findChildViewById(rootView, id);
      if (bulkEditNavbar == null) {
        break missingId;
      }

      id = R.id.content_pane;
      FrameLayout contentPane = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPane == null) {
        break missingId;
      }

      id = R.id.content_pane_divider;
      View contentPaneDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentPaneDivider == null) {
        break missingId;
      }

      id = R.id.conversation_list_copy;
      // Cast to ConversationListCopy; a view of another type with this id throws
      // ClassCastException, not the missing-id error.
      ConversationListCopy conversationListCopy = (ConversationListCopy) ViewBindings.findChildViewById(rootView, id);
      if (conversationListCopy == null) {
        break missingId;
      }

      id = R.id.conversation_list_pane;
      FrameLayout conversationListPane = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (conversationListPane == null) {
        break missingId;
      }

      id = R.id.conversation_list_pane_container;
      FrameLayout conversationListPaneContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (conversationListPaneContainer == null) {
        break missingId;
      }

      id = R.id.conversation_pane;
      View conversationPane = ViewBindings.findChildViewById(rootView, id);
      if (conversationPane == null) {
        break missingId;
      }
      // Runs before the floating_actions lookup, so the conversation pane's nested bind happens
      // even if floating_actions turns out to be missing.
      ConversationPaneBinding _conversationPane = ConversationPaneBinding.bind(conversationPane);

      // This is the first DrawerLayout check on the root. A root of another type throws
      // ClassCastException here, after the first eight lookups, and id is left unchanged for the
      // next lookup to set.
      DrawerLayout drawerContainer = (DrawerLayout) rootView;

      id = R.id.floating_actions;
      View floatingActions = ViewBindings.findChildViewById(rootView, id);
      if (floatingActions == null) {
        break missingId;
      }
      FloatingActionsBinding _floatingActions = FloatingActionsBinding.bind(floatingActions);

      id = R.id.folders_pane_edge;
      FrameLayout foldersPaneEdge = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (foldersPaneEdge == null) {
        break missingId;
      }

      id = R.id.miscellaneous_pane;
      FrameLayout miscellaneousPane = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (miscellaneousPane == null) {
        break missingId;
      }

      id = R.id.two_pane_activity;
      // The view with this id must be a TwoPaneLayout or a subclass for the cast to succeed.
      TwoPaneLayout twoPaneActivity = (TwoPaneLayout) ViewBindings.findChildViewById(rootView, id);
      if (twoPaneActivity == null) {
        break missingId;
      }

      id = R.id.watermark;
      // Stored as the ViewStub found at bind time, so the stub must be present in the tree when
      // bind runs.
      ViewStub watermark = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed, so every view field is non-null and the
      // three nested bindings exist.
      return new TwoPaneActivityBinding((DrawerLayout) rootView, _advancedSearchFilterBarLayout,
          bulkEditNavbar, contentPane, contentPaneDivider, conversationListCopy,
          conversationListPane, conversationListPaneContainer, _conversationPane, drawerContainer,
          _floatingActions, foldersPaneEdge, miscellaneousPane, twoPaneActivity, watermark);
    }
    // Only ids that ViewBindings.findChildViewById returned null for reach here. The message names the first such id in
    // lookup order, even if later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the resource name, for example one ending in
    // id/watermark when only the stub is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
