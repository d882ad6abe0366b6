/*
 * Declares the data-binding holder for the S/MIME status view layout: an action button, a status
 * text, the ConstraintLayout container and a bindable ConversationMessageViewModel. The class is
 * abstract, so a concrete subclass supplies setViewModel and the binding logic. Every bind and
 * inflate overload funnels into ViewDataBinding's bind or inflateInternal with the same layout ID.
 * The default binding component is used when none is given, and the result is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

public abstract class SmimeStatusViewBinding2 extends ViewDataBinding {
  @NonNull2
  public final Button smimeStatusAction;

  @NonNull2
  public final AWTextView smimeStatusText;

  @NonNull2
  public final ConstraintLayout smimeStatusView;

  /**
   * Read back by getViewModel and assigned through the abstract setViewModel, so it can be null
   * before a model is set.
   */
  @Bindable
  public ConversationMessageViewModel mViewModel;

  public SmimeStatusViewBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Button smimeStatusAction, AWTextView smimeStatusText, ConstraintLayout smimeStatusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smimeStatusAction = smimeStatusAction;
    this.smimeStatusText = smimeStatusText;
    this.smimeStatusView = smimeStatusView;
  }

  @Nullable
  public ConversationMessageViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ConversationMessageViewModel ViewModel);

  @NonNull2
  public static SmimeStatusViewBinding2 bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmimeStatusViewBinding2 bind(@NonNull2 View view, @Nullable Object component) {
    // The cast succeeds only if data binding resolves this layout to a subclass of this type; the
    // component argument is passed through unchanged.
    return (SmimeStatusViewBinding2)bind(component, view, R.layout.new_smime_status_view_layout);
  }

  @NonNull2
  public static SmimeStatusViewBinding2 inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static SmimeStatusViewBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static SmimeStatusViewBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed to inflateInternal as given, so attaching happens inside
    // data binding rather than through a separate addView.
    return (SmimeStatusViewBinding2)inflateInternal(inflater, R.layout.new_smime_status_view_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull2
  public static SmimeStatusViewBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    return (SmimeStatusViewBinding2)inflateInternal(inflater, R.layout.new_smime_status_view_layout, null, false, component);
  }
}
