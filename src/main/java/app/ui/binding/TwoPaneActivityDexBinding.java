/*
 * Binds the DeX two-pane layout, rooted at a DrawerLayout, to typed fields for its panes,
 * dividers, search filter bar, bulk edit bar, stub and two included sub-layouts. bind looks up
 * each required child in a fixed order. It wraps the included conversation pane and floating
 * actions views in their own bindings, and uses the root itself as drawerContainer. The first
 * child not found stops binding with a NullPointerException naming its id. The inflate overloads
 * inflate the layout and end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import annotation.NonNull;
import annotation.Nullable;

import com.jalvidor.common.ui.BulkEditOptionsBar;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ConversationListCopy;
import com.jalvidor.unified.ui.TwoPaneLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoPaneActivityDexBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final View advancedSearchFilterBarBottomDivider;

  @NonNull
  public final LinearLayout advancedSearchFilterBarLayout;

  @NonNull
  public final BulkEditOptionsBar bulkEditNavbar;

  @NonNull
  public final FrameLayout contentPane;

  @NonNull
  public final View contentPaneDivider;

  @NonNull
  public final ConversationListCopy conversationListCopy;

  @NonNull
  public final FrameLayout conversationListPane;

  @NonNull
  public final FrameLayout conversationListPaneContainer;

  /**
   * A nested binding over the included conversation pane view, not the view itself.
   */
  @NonNull
  public final ConversationPaneBinding conversationPane;

  /**
   * Holds the same object as rootView; bind does not look it up.
   */
  @NonNull
  public final DrawerLayout drawerContainer;

  /**
   * A nested binding over the included floating actions view.
   */
  @NonNull
  public final FloatingActionsBinding floatingActions;

  @NonNull
  public final FrameLayout foldersPaneEdge;

  @NonNull
  public final FrameLayout miscellaneousPane;

  @NonNull
  public final TwoPaneLayout twoPaneActivity;

  /**
   * Captured as the ViewStub present when bind runs; this field is not updated to any view the
   * stub later inflates.
   */
  @NonNull
  public final ViewStub watermark;

  public TwoPaneActivityDexBinding(@NonNull DrawerLayout rootView,
      @NonNull View advancedSearchFilterBarBottomDivider,
      @NonNull LinearLayout advancedSearchFilterBarLayout,
      @NonNull BulkEditOptionsBar bulkEditNavbar, @NonNull FrameLayout contentPane,
      @NonNull View contentPaneDivider, @NonNull ConversationListCopy conversationListCopy,
      @NonNull FrameLayout conversationListPane,
      @NonNull FrameLayout conversationListPaneContainer,
      @NonNull ConversationPaneBinding conversationPane, @NonNull DrawerLayout drawerContainer,
      @NonNull FloatingActionsBinding floatingActions, @NonNull FrameLayout foldersPaneEdge,
      @NonNull FrameLayout miscellaneousPane, @NonNull TwoPaneLayout twoPaneActivity,
      @NonNull ViewStub watermark) {
    this.rootView = rootView;
    this.advancedSearchFilterBarBottomDivider = advancedSearchFilterBarBottomDivider;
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
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoPaneActivityDexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoPaneActivityDexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the DrawerLayout root rather than parent. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.two_pane_activity_dex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoPaneActivityDexBinding bind(@NonNull View rootView) {
    // Holds the id of the latest required lookup, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run in this order and the first missing one ends binding. For example, if
      // bulk_edit_navbar and watermark are both absent, the message names bulk_edit_navbar.
      id = R.id.advanced_search_filter_bar_bottom_divider;
      View advancedSearchFilterBarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (advancedSearchFilterBarBottomDivider == null) {
        break missingId;
      }

      id = R.id.advanced_search_filter_bar_layout;
      LinearLayout advancedSearchFilterBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSearchFilterBarLayout == null) {
        break missingId;
      }

      id = R.id.bulk_edit_navbar;
      BulkEditOptionsBar bulkEditNavbar = ViewBindings.findChildViewById(rootView, id);
      if (bulkEditNavbar == null) {
        break missingId;
      }

      id = R.id.content_pane;
      FrameLayout contentPane = ViewBindings.findChildViewById(rootView, id);
      if (contentPane == null) {
        break missingId;
      }

      id = R.id.content_pane_divider;
      View contentPaneDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentPaneDivider == null) {
        break missingId;
      }

      id = R.id.conversation_list_copy;
      ConversationListCopy conversationListCopy = ViewBindings.findChildViewById(rootView, id);
      if (conversationListCopy == null) {
        break missingId;
      }

      id = R.id.conversation_list_pane;
      FrameLayout conversationListPane = ViewBindings.findChildViewById(rootView, id);
      if (conversationListPane == null) {
        break missingId;
      }

      id = R.id.conversation_list_pane_container;
      FrameLayout conversationListPaneContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationListPaneContainer == null) {
        break missingId;
      }

      id = R.id.conversation_pane;
      // Found as a plain View because it is handed to the nested binding next.
      View conversationPane = ViewBindings.findChildViewById(rootView, id);
      if (conversationPane == null) {
        break missingId;
      }
      // Built only after the null check. An exception from the nested bind for views inside the
      // included layout passes out of this method unchanged.
      ConversationPaneBinding binding_conversationPane = ConversationPaneBinding.bind(conversationPane);

      // The root is used directly instead of being looked up, so this field never reports a
      // missing id. The cast throws ClassCastException if the root is not a DrawerLayout.
      DrawerLayout drawerContainer = (DrawerLayout) rootView;

      id = R.id.floating_actions;
      View floatingActions = ViewBindings.findChildViewById(rootView, id);
      if (floatingActions == null) {
        break missingId;
      }
      // Follows the same nested pattern as the conversation pane: the null check comes first, then
      // the sub-binding.
      FloatingActionsBinding binding_floatingActions = FloatingActionsBinding.bind(floatingActions);

      id = R.id.folders_pane_edge;
      FrameLayout foldersPaneEdge = ViewBindings.findChildViewById(rootView, id);
      if (foldersPaneEdge == null) {
        break missingId;
      }

      id = R.id.miscellaneous_pane;
      FrameLayout miscellaneousPane = ViewBindings.findChildViewById(rootView, id);
      if (miscellaneousPane == null) {
        break missingId;
      }

      id = R.id.two_pane_activity;
      TwoPaneLayout twoPaneActivity = ViewBindings.findChildViewById(rootView, id);
      if (twoPaneActivity == null) {
        break missingId;
      }

      id = R.id.watermark;
      ViewStub watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerContainer.
      return new TwoPaneActivityDexBinding((DrawerLayout) rootView,
          advancedSearchFilterBarBottomDivider, advancedSearchFilterBarLayout, bulkEditNavbar,
          contentPane, contentPaneDivider, conversationListCopy, conversationListPane,
          conversationListPaneContainer, binding_conversationPane, drawerContainer,
          binding_floatingActions, foldersPaneEdge, miscellaneousPane, twoPaneActivity, watermark);
    }
    // Reached only after a break, with id naming the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
