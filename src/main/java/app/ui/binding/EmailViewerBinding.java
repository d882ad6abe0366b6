/*
 * Wraps the email viewer fragment layout: a CoordinatorLayout root holding a loading progress bar,
 * the email list and an included action bar layout. inflate creates the view tree and delegates to
 * bind. bind looks up each required child by id and fails with the resource name of the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.NonBlockingRecyclerView;

public final class EmailViewerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar conversationLoading;

  @NonNull
  public final NonBlockingRecyclerView emailList;

  @NonNull
  public final ConversationFabarBinding fabar;

  @NonNull
  public final CoordinatorLayout fragmentRoot;

  public EmailViewerBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final ProgressBar conversationLoading,
      @NonNull final NonBlockingRecyclerView emailList, @NonNull final ConversationFabarBinding fabar,
      @NonNull final CoordinatorLayout fragmentRoot) {
    this.rootView = rootView;
    this.conversationLoading = conversationLoading;
    this.emailList = emailList;
    this.fabar = fabar;
    this.fragmentRoot = fragmentRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned root as the inflated
    // layout itself. A null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.email_viewer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conversation_loading;
      ProgressBar conversationLoading = ViewBindings.findChildViewById(rootView, id);
      if (conversationLoading == null) {
        break missingId;
      }

      id = R.id.email_list;
      NonBlockingRecyclerView emailList = ViewBindings.findChildViewById(rootView, id);
      if (emailList == null) {
        break missingId;
      }

      id = R.id.fabar;
      // The included layout is found as a plain View and given its own binding object, so its
      // children are reached through fabar rather than through this class.
      View fabar = ViewBindings.findChildViewById(rootView, id);
      if (fabar == null) {
        break missingId;
      }
      ConversationFabarBinding binding_fabar = ConversationFabarBinding.bind(fabar);

      // fragmentRoot is the same object as rootView. Both casts throw ClassCastException if the
      // bound view is not a CoordinatorLayout.
      CoordinatorLayout fragmentRoot = (CoordinatorLayout) rootView;

      return new EmailViewerBinding((CoordinatorLayout) rootView, conversationLoading, emailList,
          binding_fabar, fragmentRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
