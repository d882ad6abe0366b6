/*
 * Binds the conversation list layout: a LinearLayout root holding the conversation list view, the
 * empty-state view, and a swipeable list under the platform list id. Both inflate overloads end in
 * bind. bind resolves the three children in order and throws a NullPointerException naming the
 * first id it does not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ConversationListView;
import com.jalvidor.unified.ui.EmptyConversationListView;
import com.jalvidor.unified.ui.SwipeableListView;

public final class ConversationListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConversationListView conversationList;

  @NonNull
  public final EmptyConversationListView emptyView;

  @NonNull
  public final SwipeableListView list;

  public ConversationListBinding(@NonNull LinearLayout rootView,
      @NonNull ConversationListView conversationList,
      @NonNull EmptyConversationListView emptyViewNew, @NonNull SwipeableListView list) {
    this.root = rootView;
    this.conversationList = conversationList;
    // The field is named emptyView but holds the view found under the empty_view_new id.
    this.emptyView = emptyViewNew;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation_list, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.conversation_list;
      ConversationListView conversationList = ViewBindings.findChildViewById(rootView, id);
      if (conversationList == null) {
        break missingId;
      }

      id = R.id.empty_view_new;
      EmptyConversationListView emptyViewNew = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewNew == null) {
        break missingId;
      }

      // This is the platform id rather than an app id, so if the lookup fails, getResourceName
      // reports it under the android package.
      id = android.R.id.list;
      SwipeableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only when all three children were found. The root must be a LinearLayout for the
      // cast to succeed.
      return new ConversationListBinding((LinearLayout) rootView, conversationList, emptyViewNew, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
