/*
 * Data-binding base for the hint tooltip layout. It exposes two buttons, a frame layout and a
 * title text view, plus a bindable hint position. Every inflate entry point ends in
 * ViewDataBinding.inflateInternal with the hint_tooltip_layout id. The non-deprecated methods
 * supply DataBindingUtil's default component, while the deprecated ones take an explicit
 * component. bindView follows the same pattern through ViewDataBinding.bind. The class is
 * abstract, so a concrete subclass supplies setHintPosition.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.pelmetra.ui.components.Button;
import com.jalvidor.email.R;

public abstract class HintTooltipLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final FrameLayout tooltipLayout;

  @NonNull
  public final AWTextView tooltipTitle;

  /**
   * Public and bindable; it stays null until something assigns it, and getHintPosition only reads
   * it back.
   */
  @Bindable
  public Integer mHintPosition;

  public HintTooltipLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button negativeButton, Button positiveButton, FrameLayout tooltipLayout,
      AWTextView tooltipTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.tooltipLayout = tooltipLayout;
    this.tooltipTitle = tooltipTitle;
  }

  /**
   * Abstract, so how a new position reaches the views is decided by the concrete subclass.
   * getHintPosition reflects a value only once mHintPosition itself is assigned.
   */
  public abstract void setHintPosition(@Nullable Integer hintPosition);

  @Nullable
  public Integer getHintPosition() {
    return mHintPosition;
  }

  @NonNull
  public static HintTooltipLayoutBinding inflateView(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned binding's root is detached until the
    // caller adds it.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HintTooltipLayoutBinding inflateViewAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewAttachedWithComponent(inflater, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HintTooltipLayoutBinding inflateViewAttachedWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return inflateInternal(inflater, R.layout.hint_tooltip_layout, root, attachToRoot,
        _bindingComponent);
  }

  @Deprecated
  @NonNull
  public static HintTooltipLayoutBinding inflateViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
    // Same inflation as the attached variant, but with a fixed null parent and attachToRoot false.
    return inflateInternal(inflater, R.layout.hint_tooltip_layout, null, false, _bindingComponent);
  }

  public static HintTooltipLayoutBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HintTooltipLayoutBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // ViewDataBinding.bind resolves the binding for an existing view by layout id. The cast
    // assumes that binding is an instance of this class.
    return (HintTooltipLayoutBinding)bind(_bindingComponent, view, R.layout.hint_tooltip_layout);
  }
}
