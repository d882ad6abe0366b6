/*
 * Declares the typed binding for the new-message footer layout: three views and a bindable view
 * model. The class is abstract; a concrete binding implements setViewModel. The inflate and bind
 * methods get that concrete instance from the data binding runtime by layout id, using the default
 * binding component unless one is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.NewMessageFooter;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

public abstract class NewMessageFooterViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView expandFullMessage;

  @NonNull
  public final NewMessageFooter messageFooter;

  @NonNull
  public final AWTextView showHideHistory;

  /**
   * Stays null until setViewModel runs, so getViewModel can return null.
   */
  @Bindable
  public ConversationMessageViewModel mViewModel;

  public NewMessageFooterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView expandFullMessage, NewMessageFooter messageFooter, AWTextView showHideHistory) {
    // _localFieldCount is passed through to the base class, which sizes its observable
    // registration slots from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.expandFullMessage = expandFullMessage;
    this.messageFooter = messageFooter;
    this.showHideHistory = showHideHistory;
  }

  public abstract void setViewModel(@Nullable ConversationMessageViewModel viewModel);

  @Nullable
  public ConversationMessageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static NewMessageFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewMessageFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewMessageFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Every inflate variant ends here with the same layout id, so the runtime creates the concrete
    // subclass. With attachToRoot true, the result is added to parent.
    return ViewDataBinding.<NewMessageFooterViewBinding>inflateInternal(inflater, R.layout.new_message_footer_view, parent, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static NewMessageFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<NewMessageFooterViewBinding>inflateInternal(inflater, R.layout.new_message_footer_view, null, false, bindingComponent);
  }

  public static NewMessageFooterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewMessageFooterViewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from the new message footer layout, since the runtime
    // picks the binding class from that layout id.
    return (NewMessageFooterViewBinding)bind(bindingComponent, view, R.layout.new_message_footer_view);
  }
}
