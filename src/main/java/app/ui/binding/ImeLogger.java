/*
 * Binds fragment_conversation_message_multiview, a CoordinatorLayout root holding a progress bar,
 * the email list and a fab bar that gets its own FabarBinding. bind looks the children up one by
 * one inside a labeled block, and each step stores the id it is about to search first. A break
 * therefore leaves id naming the absent view, and the error path turns it into a resource name and
 * throws NullPointerException. fragmentRoot is not looked up; it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.NonBlockingRecyclerView;

import annotation.NonNull2;

public final class ImeLogger implements androidx.viewbinding.ViewBinding {
  @NonNull2
  public final CoordinatorLayout rootView;

  @NonNull2
  public final ProgressBar conversationLoading;

  @NonNull2
  public final NonBlockingRecyclerView emailList;

  @NonNull2
  public final FabarBinding fabar;

  @NonNull2
  public final CoordinatorLayout fragmentRoot;

  public ImeLogger(@NonNull2 CoordinatorLayout rootView, @NonNull2 ProgressBar conversationLoading,
      @NonNull2 NonBlockingRecyclerView emailList, @NonNull2 FabarBinding fabar,
      @NonNull2 CoordinatorLayout fragmentRoot) {
    this.rootView = rootView;
    this.conversationLoading = conversationLoading;
    this.emailList = emailList;
    this.fabar = fabar;
    this.fragmentRoot = fragmentRoot;
  }

  @Override
  @NonNull2
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ImeLogger inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ImeLogger inflate(@NonNull2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs; parent then
    // only supplies layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conversation_message_multiview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ImeLogger bind(@NonNull2 View rootView) {
    int id;
    // Lookups run in this order and stop at the first failure: if both email_list and fabar are
    // absent, the message names email_list.
    missingId: {
      id = R.id.conversation_loading;
      // findChildViewById searches below the root, not the root itself, and returns null when
      // nothing matches; a view of another type with this id fails the cast with
      // ClassCastException.
      ProgressBar conversationLoading = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (conversationLoading == null) {
        break missingId;
      }

      id = R.id.email_list;
      NonBlockingRecyclerView emailList = (NonBlockingRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emailList == null) {
        break missingId;
      }

      id = R.id.fabar;
      View fabar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fabar == null) {
        break missingId;
      }
      // The found view is handed to its own binding class instead of being stored as a plain View,
      // so callers reach its children through the fabar field.
      FabarBinding fabarBinding = FabarBinding.bind(fabar);

      // The root view is also the fragment root.
      CoordinatorLayout fragmentRoot = (CoordinatorLayout) rootView;

      return new ImeLogger((CoordinatorLayout) rootView, conversationLoading, emailList,
          fabarBinding, fragmentRoot);
    }
    // getResourceName gives the id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
