/*
 * Binds the AI bottom sheet layout through the data binding base class: the constructor maps the
 * inflated tree into a ten-slot array, passes slots 1 to 9 to the superclass as typed views, and
 * keeps slot 0 as the root layout. mDirtyFlags, guarded by synchronized(this), links
 * invalidateAll, hasPendingBindings and executeBindings. No variables or observed fields feed it,
 * so executing bindings only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

public class AiBottomSheetBinding extends AiBottomSheetBaseBinding {
  @p0_2
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @p0_2
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // Pending-rebind flags; 0 means nothing is pending.
  public long mDirtyFlags = -1L;

  @n0_2
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  static {
    sViewsWithIds.put(R.id.ai_bottom_sheet_handle, 1);
    sViewsWithIds.put(R.id.ai_bottom_sheet_ai_icon, 2);
    sViewsWithIds.put(R.id.ai_bottom_sheet_summary_label, 3);
    sViewsWithIds.put(R.id.ai_bottom_sheet_progress_bar, 4);
    sViewsWithIds.put(R.id.ai_bottom_sheet_close_button, 5);
    sViewsWithIds.put(R.id.ai_bottom_sheet_close_button_overlay, 6);
    sViewsWithIds.put(R.id.ai_bottom_sheet_scroll_view, 7);
    sViewsWithIds.put(R.id.ai_bottom_sheet_response, 8);
    sViewsWithIds.put(R.id.ai_bottom_sheet_warning_label, 9);
  }

  public AiBottomSheetBinding(@p0_2 androidx.databinding.DataBindingComponent bindingComponent,
      @n0_2 View root) {
   // Size 10 covers slot 0 plus the nine ids put in sViewsWithIds, and a null sIncludes means no
   // included layouts are mapped.
   this(bindingComponent, root, mapBindings(bindingComponent, root, 10 , sIncludes, sViewsWithIds));
  }

  public AiBottomSheetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
      , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
      , (View) bindings[6]
      , (View) bindings[1]
      , (android.widget.ProgressBar) bindings[4]
      , (android.widget.TextView) bindings[8]
      , (android.widget.ScrollView) bindings[7]
      , (com.lanrilor.ui.widget.AWTextView) bindings[3]
      , (com.lanrilor.ui.widget.AWTextView) bindings[9]
      );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root layout's tag once the bindings array has been built.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 with 0x1 and requests a rebind, so hasPendingBindings stays true
    // until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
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
        mDirtyFlags = 0;
    }
  }
}
