/*
 * Binds the conversation list footer layout, whose root is a ConversationListFooterView, and
 * exposes its loading container. bind requires that one child and throws a NullPointerException
 * naming it otherwise, so callers never receive a binding with a null loading field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationListFooterView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationListFooterBinding implements ViewBinding {
  @v.n0_2
  public final ConversationListFooterView rootView;

  @v.n0_2
  public final LinearLayout loading;

  public ConversationListFooterBinding(@v.n0_2 ConversationListFooterView rootView,
      @v.n0_2 LinearLayout loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @v.n0_2
  public ConversationListFooterView getRoot() {
    return rootView;
  }

  @v.n0_2
  public static ConversationListFooterBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Standalone inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static ConversationListFooterBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.conversation_list_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static ConversationListFooterBinding bind(@v.n0_2 View rootView) {
    // Searches only below rootView, so a view with this ID elsewhere in the window is not found.
    LinearLayout loading = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loading);
    if (loading == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loading);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root's type is not checked beforehand; a different root class fails at this cast.
    return new ConversationListFooterBinding((ConversationListFooterView) rootView, loading);
  }
}
