/*
 * Concrete data binding that extends RemindersActivityBinding. The first constructor maps the
 * root's tree into a five-slot array with ViewDataBinding.mapBindings, using sparseViewIds for the
 * ids it lists. The second constructor hands those slots to the superclass. dirtyFlags tracks
 * pending work: the constructor marks it dirty and requests a rebind, and executeBindings only
 * clears it, because this binding stores no variables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.WatermarkView;
import com.google.android.material.appbar.AppBarLayout;

public class ReminderEditorBinding extends RemindersActivityBinding {
  @p0_2
  public static final ViewDataBinding.IncludedLayouts bindingIncludes;

  @p0_2
  public static final SparseIntArray sparseViewIds;

  static {
    bindingIncludes = null;
    sparseViewIds = new SparseIntArray();
    // Maps each id to its array slot: 2 for the toolbar include, 3 for the container and 4 for the
    // watermark. Slots 0 and 1 are not listed in this map.
    sparseViewIds.put(R.id.tool_bar, 2);
    sparseViewIds.put(R.id.edit_reminders_container, 3);
    sparseViewIds.put(R.id.watermarkView, 4);
  }

  // views
  @n0_2
  public final ConstraintLayout rootLayout;

  // runtime flags
  public long dirtyFlags = -1l;

  public ReminderEditorBinding(@p0_2 DataBindingComponent bindingComponent,
      @n0_2 View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
        bindingIncludes, sparseViewIds));
  }

  public ReminderEditorBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (FrameLayout) bindings[3]
        , bindings[2] != null ? RedesignedEventToolbarBinding.bind((View) bindings[2]) : null
        , (WatermarkView) bindings[4]
        );
    this.appBar.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag stores this binding on the root view, which lets DataBindingUtil.getBinding find
    // it later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any non-zero value counts as pending, including the initial -1, until executeBindings
        // resets it to zero.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @p0_2 Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }
}
