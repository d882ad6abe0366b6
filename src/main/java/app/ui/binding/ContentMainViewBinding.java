/*
 * Binds content_main_view_layout, whose LinearLayout root holds two included sub-layouts and a
 * ConstraintLayout container. bind finds each included view by id and converts it with that
 * include's own bind, so callers reach the include's children through nested binding objects
 * rather than raw views. Lookups run in a fixed order, and the first missing id ends the search
 * with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class ContentMainViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind stores the root twice.
   */
  @NonNull
  public final LinearLayout contentMainView;

  @NonNull
  public final ConversationListRefreshHeaderBinding conversationListRefreshHeaderView;

  @NonNull
  public final ConstraintLayout fileMainContainer;

  @NonNull
  public final PullToRefreshDeciderBinding pullToRefreshDeciderView;

  public ContentMainViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentMainView,
      @NonNull ConversationListRefreshHeaderBinding conversationListRefreshHeaderView,
      @NonNull ConstraintLayout fileMainContainer,
      @NonNull PullToRefreshDeciderBinding pullToRefreshDeciderView) {
    this.rootView = rootView;
    this.contentMainView = contentMainView;
    this.conversationListRefreshHeaderView = conversationListRefreshHeaderView;
    this.fileMainContainer = fileMainContainer;
    this.pullToRefreshDeciderView = pullToRefreshDeciderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_main_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The content view is the root itself, so it needs no lookup and can never be the id
      // reported missing.
      LinearLayout contentMainView = (LinearLayout) rootView;

      id = R.id.conversation_list_refresh_header_view;
      View conversationListRefreshHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (conversationListRefreshHeaderView == null) {
        break missingId;
      }
      // Converting the include here means any check inside
      // ConversationListRefreshHeaderBinding.bind runs before file_main_container is looked up.
      ConversationListRefreshHeaderBinding conversationListRefreshHeaderViewBinding = ConversationListRefreshHeaderBinding.bind(conversationListRefreshHeaderView);

      id = R.id.file_main_container;
      ConstraintLayout fileMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileMainContainer == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_decider_view;
      View pullToRefreshDeciderView = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshDeciderView == null) {
        break missingId;
      }
      // The second include is converted the same way, so the stored field holds a
      // PullToRefreshDeciderBinding and not the bare View.
      PullToRefreshDeciderBinding pullToRefreshDeciderViewBinding = PullToRefreshDeciderBinding.bind(pullToRefreshDeciderView);

      return new ContentMainViewBinding((LinearLayout) rootView, contentMainView,
          conversationListRefreshHeaderViewBinding, fileMainContainer, pullToRefreshDeciderViewBinding);
    }
    // Reached only through a break, where id names whichever of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
