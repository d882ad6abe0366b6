/*
 * Abstract data binding for the suggestions content layout. It holds an empty-state view and a
 * RecyclerView of time slots, plus two @Bindable variables, presenter and callback. A subclass
 * supplies the two setters. The static methods only ask androidx.databinding to inflate or bind
 * vs_suggestions_content and cast the result to this type. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import app.suggestions.SuggestionsDialogUiModel;
import app.suggestions.SuggestionsListener;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable2;

/**
 * Data binding for vs_suggestions_content.xml.
 */
public abstract class VsSuggestionsContentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull2
  public final EmptyStateView emptyStateView;

  @NonNull2
  public final RecyclerView timeSlotItems;

  /**
   * Returns the field directly; the constructor leaves presenter unset, so this is null until
   * something assigns it.
   */
  @Nullable2
  public SuggestionsListener getPresenter() {
    return presenter;
  }

  @Nullable2
  public SuggestionsDialogUiModel getCallback() {
    return callback;
  }

  @Bindable
  public SuggestionsListener presenter;

  @Bindable
  public SuggestionsDialogUiModel callback;

  /**
   * localFieldCount is passed on to ViewDataBinding unchanged, and the two views are stored as
   * given, with no lookup or null check here.
   */
  public VsSuggestionsContentBinding(Object bindingComponent, View root,
      int localFieldCount, EmptyStateView emptyStateViewParam,
      RecyclerView timeSlotItemsParam) {
    super(bindingComponent, root, localFieldCount);
    this.emptyStateView = emptyStateViewParam;
    this.timeSlotItems = timeSlotItemsParam;
  }

  /**
   * Only declared here; the base class never writes presenter itself, so assigning it is up to the
   * implementation.
   */
  public abstract void setPresenter(@Nullable2 SuggestionsListener presenter);

  public abstract void setCallback(@Nullable2 SuggestionsDialogUiModel callback);

  @NonNull2
  public static VsSuggestionsContentBinding inflateLayout(
      @NonNull2 LayoutInflater inflaterParam) {
    return inflateLayout(inflaterParam, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static VsSuggestionsContentBinding inflateLayoutWithRoot(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam) {
    return inflateLayoutWithRoot(inflaterParam, parentParam, attachToParentParam, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static VsSuggestionsContentBinding inflateLayoutWithRoot(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 ViewGroup parentParam,
      boolean attachToParentParam, @Nullable2 Object componentParam) {
    return (VsSuggestionsContentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflaterParam, R.layout.vs_suggestions_content, parentParam, attachToParentParam, componentParam);
  }

  @Deprecated
  @NonNull2
  public static VsSuggestionsContentBinding inflateLayout(
      @NonNull2 LayoutInflater inflaterParam, @Nullable2 Object componentParam) {
    // Same as the overload above with a null parent and attach false, so the returned root view is
    // detached.
    return (VsSuggestionsContentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflaterParam, R.layout.vs_suggestions_content,  null, false, componentParam);
  }

  public static VsSuggestionsContentBinding bindView(@NonNull2 View view) {
    return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VsSuggestionsContentBinding bindView(@NonNull2 View view,
      @Nullable2 Object componentParam) {
    // The layout id tells the data binding library which binding to create for view, and the
    // result is cast to this abstract type.
    return (VsSuggestionsContentBinding)bind(componentParam, view, R.layout.vs_suggestions_content);
  }
}
