/*
 * Wraps the views of the content_list layout in one object. inflate builds the tree from the
 * layout resource and hands it to bind. bind finds each required child by id, binds the included
 * row through IconTextRowBinding, and passes everything to the constructor. bind can also be
 * called on its own with a tree inflated elsewhere. A tree that lacks a required id never yields a
 * binding, because bind throws instead; so every field of a constructed instance refers to a view
 * that was present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds content_list, the list screen of ContentListFragment (its only user): the empty state (the
 * included icon-and-text row), the filter bar with its chips and the sort and filter icons, the list
 * between two dividers with its footer, and the "more items" and summary texts. rootLayout is the root.
 */
public final class ContentListBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; it is the same object as rootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * A binding for the included row found under content_list_empty, not a plain view; the row's own
   * children are reached through it.
   */
  @NonNull
  public final IconTextRowBinding toolbarInclude;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final LinearLayout filterBar;

  @NonNull
  public final LinearLayout chipContainer;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView moreItemsText;

  @NonNull
  public final View footer;

  public ContentListBinding(@NonNull LinearLayout rootView, @NonNull IconTextRowBinding toolbarInclude,
      @NonNull RelativeLayout relativeContainer, @NonNull LinearLayout filterBar,
      @NonNull LinearLayout chipContainer, @NonNull ImageView sortIcon, @NonNull ImageView filterIcon,
      @NonNull TextView summaryText, @NonNull View topDivider, @NonNull RecyclerView recyclerView,
      @NonNull View bottomDivider, @NonNull TextView moreItemsText, @NonNull View footer) {
    this.rootView = rootView;
    // rootLayout gets no separate parameter: it is set to the root again, so both fields always
    // name one view.
    this.rootLayout = rootView;
    this.toolbarInclude = toolbarInclude;
    this.relativeContainer = relativeContainer;
    this.filterBar = filterBar;
    this.chipContainer = chipContainer;
    this.sortIcon = sortIcon;
    this.filterIcon = filterIcon;
    this.summaryText = summaryText;
    this.topDivider = topDivider;
    this.recyclerView = recyclerView;
    this.bottomDivider = bottomDivider;
    this.moreItemsText = moreItemsText;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that fit it. attachToRoot is
    // false and attaching is done by hand below, so this call always returns the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.content_list, parent, false);
    if (attachToParent) {
      // Reached only when attaching is requested, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step stores the id in id before its lookup, so when a lookup returns null and the block
    // is left, id still holds the id that failed. findChildViewById searches the root's children
    // and their descendants, not the root itself.
    missingId: {
      id = com.lanrilor.contentuiframework.R.id.content_list_empty;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The included row is bound at once, so IconTextRowBinding.bind runs its own lookups before
      // content_list_container is checked; anything it throws propagates from here rather than
      // from the message below.
      IconTextRowBinding binding_toolbarInclude = IconTextRowBinding.bind(toolbarInclude);

      id = com.lanrilor.contentuiframework.R.id.content_list_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_filter_bar;
      LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_chips;
      LinearLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_sort_icon;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_summary;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_more_items;
      TextView moreItemsText = ViewBindings.findChildViewById(rootView, id);
      if (moreItemsText == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.content_list_footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twelve lookups succeed; a root of another
      // type makes this cast throw ClassCastException instead of the missing-view error.
      return new ContentListBinding((LinearLayout) rootView, binding_toolbarInclude,
          relativeContainer, filterBar, chipContainer, sortIcon, filterIcon, summaryText, topDivider,
          recyclerView, bottomDivider, moreItemsText, footer);
    }
    // getResourceName turns the numeric id into its package:type/entry name. Example: if only
    // content_list_sort_icon is absent, four lookups succeed, the fifth breaks out, and the
    // message ends in id/content_list_sort_icon. When several ids are absent, only the first one
    // in this order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
