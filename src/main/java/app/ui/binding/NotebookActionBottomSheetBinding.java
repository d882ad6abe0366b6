/*
 * Declares the data-binding type for the notebook_action_bottom_sheet layout. It exposes two text
 * views, createNote and createTask, on top of ViewDataBinding. Every inflate and bind overload
 * funnels into ViewDataBinding with this layout id and a binding component. The overloads without
 * a component pass DataBindingUtil.getDefaultComponent(). The class is abstract, so the object
 * returned is whatever ViewDataBinding builds for this layout, cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;

public abstract class NotebookActionBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final AWTextView createNote;

  @NonNull
  public final AWTextView createTask;

  /**
   * _localFieldCount is handed straight to ViewDataBinding and sets how many observable local
   * fields the binding tracks.
   */
  public NotebookActionBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AWTextView createNote, AWTextView createTask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createNote = createNote;
    this.createTask = createTask;
  }

  @NonNull
  public static NotebookActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotebookActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotebookActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<NotebookActionBottomSheetBinding>inflateInternal(inflater, R.layout.notebook_action_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NotebookActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is detached and gets no parent-specific layout
    // parameters.
    return ViewDataBinding.<NotebookActionBottomSheetBinding>inflateInternal(inflater, R.layout.notebook_action_bottom_sheet, null, false, component);
  }

  public static NotebookActionBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotebookActionBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on ViewDataBinding producing a binding of this type for the
    // notebook_action_bottom_sheet layout id.
    return (NotebookActionBottomSheetBinding)bind(component, view, R.layout.notebook_action_bottom_sheet);
  }
}
