/*
 * Binds the conversation_pager layout, whose root view is itself the ConversationPager, so no
 * child lookup is needed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationPager;

import androidx.viewbinding.ViewBinding;

public final class ConversationPagerBinding implements ViewBinding {
  @NonNull2
  public final ConversationPager rootView;

  /**
   * Refers to the same object as rootView, because bind passes one view for both arguments.
   */
  @NonNull2
  public final ConversationPager conversationPane;

  public ConversationPagerBinding(@NonNull2 ConversationPager rootView,
      @NonNull2 ConversationPager conversationPane) {
    this.rootView = rootView;
    this.conversationPane = conversationPane;
  }

  @Override
  @NonNull2
  public ConversationPager getRoot() {
    return rootView;
  }

  @NonNull2
  public static ConversationPagerBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ConversationPagerBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ConversationPagerBinding bind(@NonNull2 View rootView) {
    // With no child lookups there is no missing-id path. A null root is the only input rejected
    // here, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    ConversationPager conversationPane = (ConversationPager) rootView;

    return new ConversationPagerBinding((ConversationPager) rootView, conversationPane);
  }
}
