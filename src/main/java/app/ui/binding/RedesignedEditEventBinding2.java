/*
 * Implements the edit-event screen binding on top of RedesignedEditEventBinding. It maps ten views
 * of the layout into a binding array, and four of them are included layouts with their own
 * bindings: toolbar, bottom bar, table and accounts list. A single long, mDirtyFlags, records
 * which parts need rebinding. Bits 0x1 to 0x8 are set when an included binding reports a change,
 * and bit 0x10 is set by invalidateAll. Every call that invalidates, checks pending work, sets the
 * lifecycle owner or executes bindings also forwards to the four included bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull;
import annotation2.Nullable;
import app.mvvm.BindingAdapters;

public class RedesignedEditEventBinding2 extends RedesignedEditEventBinding {
  /**
   * Each setIncludes entry names the view index that holds an include, the index where the
   * included binding is stored, and that layout's id. For example, entry 1 places the toolbar
   * include inside view 1 and stores its binding at index 4.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids that carry no binding tag to fixed slots in the binding array:
   * account_picker_layout to 8 and account_picker_shadow to 9.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The capacity of 10 must match the count passed to mapBindings, since indexes 0 to 9 are
    // used.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0, 
        new String[] {"redesigned_edit_event_bottom_bar"},
        new int[] {5},
        new int[] {com.jalvidor.email.R.layout.redesigned_edit_event_bottom_bar});
    sIncludes.setIncludes(1, 
        new String[] {"redesigned_edit_event_toolbar"},
        new int[] {4},
        new int[] {com.jalvidor.email.R.layout.redesigned_edit_event_toolbar});
    sIncludes.setIncludes(2, 
        new String[] {"redesigned_edit_event_table"},
        new int[] {6},
        new int[] {com.jalvidor.email.R.layout.redesigned_edit_event_table});
    sIncludes.setIncludes(3, 
        new String[] {"layout_accounts_list"},
        new int[] {7},
        new int[] {com.jalvidor.email.R.layout.layout_accounts_list});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.jalvidor.email.R.id.account_picker_layout, 8);
    sViewsWithIds.put(com.jalvidor.email.R.id.account_picker_shadow, 9);
  }
  /**
   * Read from slot 3 of the binding array, the view that contains the accounts list include.
   */
  @NonNull
  public final androidx.cardview.widget.CardView cardLayout;
  /**
   * Read from slot 0, the view that contains the bottom bar include.
   */
  @NonNull
  public final android.widget.RelativeLayout rootLayout;

  public RedesignedEditEventBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree and fills a ten-slot array using the include and id tables,
    // then the second constructor picks the views out by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  /**
   * The 4 passed to the superclass is the number of observed local fields, one per included
   * binding, matching the four cases handled in onFieldChange.
   */
  public RedesignedEditEventBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 4
      , (android.view.View) bindings[8]
      , (android.view.View) bindings[9]
      , (com.google.android.material.appbar.AppBarLayout) bindings[1]
      , (EditEventToolbarBinding) bindings[4]
      , (android.widget.ScrollView) bindings[2]
      , (AccountsListBinding) bindings[7]
      , (RedesignedEditEventBottomBarBinding) bindings[5]
      , (RedesignedEditEventTableBinding) bindings[6]
      );
    // Clearing the tags left on the layout's views by binding lookup lets the views be used
    // normally afterwards.
    this.appBarLayout.setTag(null);
    // Each setContainedBinding call registers an included binding as owned by this one.
    setContainedBinding(this.customToolbar);
    this.editEventScrollView.setTag(null);
    setContainedBinding(this.layoutAccountsList);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.cardLayout = (androidx.cardview.widget.CardView) bindings[3];
    this.cardLayout.setTag(null);
    setContainedBinding(this.redesignedEditEventBottomBar);
    setContainedBinding(this.redesignedEditEventTable);
    // setRootTag must run after all views are mapped, and invalidateAll must run last so that the
    // first executeBindings pass applies the initial state.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // mDirtyFlags is guarded by this object's lock. It holds -1 until this assignment runs,
        // and is then set to exactly 0x10 so the next pass reapplies the scroll view margins.
        mDirtyFlags = 0x10L;
    }
    customToolbar.invalidateAll();
    redesignedEditEventBottomBar.invalidateAll();
    redesignedEditEventTable.invalidateAll();
    layoutAccountsList.invalidateAll();
    // requestRebind schedules executeBindings rather than running it immediately.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero flag means this binding has work pending, even when none of the included
      // bindings do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (customToolbar.hasPendingBindings()) {
      return true;
    }
    if (redesignedEditEventBottomBar.hasPendingBindings()) {
      return true;
    }
    if (redesignedEditEventTable.hasPendingBindings()) {
      return true;
    }
    if (layoutAccountsList.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Each included binding receives the same owner as this one, so its observers follow the same
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    customToolbar.setLifecycleOwner(lifecycleOwner);
    redesignedEditEventBottomBar.setLifecycleOwner(lifecycleOwner);
    redesignedEditEventTable.setLifecycleOwner(lifecycleOwner);
    layoutAccountsList.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids 0 to 3 correspond to the toolbar, accounts list, bottom bar and table. Any
    // other id is ignored and reported as unchanged.
    switch (localFieldId) {
      case 0 :
        return onCustomToolbarChanged((EditEventToolbarBinding) object, fieldId);
      case 1 :
        return onAccountsListChanged((AccountsListBinding) object, fieldId);
      case 2 :
        return onBottomBarChanged((RedesignedEditEventBottomBarBinding) object, fieldId);
      case 3 :
        return onTableChanged((RedesignedEditEventTableBinding) object, fieldId);
    }
    return false;
  }
  private boolean onCustomToolbarChanged(EditEventToolbarBinding CustomToolbar, int fieldId) {
    // Only fieldId 0 marks the toolbar dirty, by setting bit 0x1. Any other field id returns
    // false.
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onAccountsListChanged(AccountsListBinding LayoutAccountsList, int fieldId) {
    // Only fieldId 0 marks the accounts list dirty, by setting bit 0x2.
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onBottomBarChanged(RedesignedEditEventBottomBarBinding RedesignedEditEventBottomBar, int fieldId) {
    // Only fieldId 0 marks the bottom bar dirty, by setting bit 0x4.
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onTableChanged(RedesignedEditEventTableBinding RedesignedEditEventTable, int fieldId) {
    // Only fieldId 0 marks the table dirty, by setting bit 0x8.
    switch (fieldId) {
      case 0 : {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so a change reported during execution sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only bit 0x10 causes work of this binding's own. For example, after construction the flags
    // are 0x10, so the margins are applied once. A later toolbar change sets only 0x1, so the
    // margins are not reapplied and just the included bindings are run.
    if ((dirtyFlags & 0x10L) != 0) {
        // The same edit_event_table_horizontal_margin dimension, read from the scroll view's
        // resources, is passed for both margin arguments.
        BindingAdapters.setFixedLayoutMargins(this.editEventScrollView, this.editEventScrollView.getResources().getDimension(com.jalvidor.email.R.dimen.edit_event_table_horizontal_margin), this.editEventScrollView.getResources().getDimension(com.jalvidor.email.R.dimen.edit_event_table_horizontal_margin));
    }
    // The included bindings are executed on every pass, whatever bits were set.
    executeBindingsOn(customToolbar);
    executeBindingsOn(redesignedEditEventBottomBar);
    executeBindingsOn(redesignedEditEventTable);
    executeBindingsOn(layoutAccountsList);
  }
  // dirty flag
  public long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): customToolbar
      flag 1 (0x2L): layoutAccountsList
      flag 2 (0x4L): redesignedEditEventBottomBar
      flag 3 (0x8L): redesignedEditEventTable
      flag 4 (0x10L): null
    flag mapping end*/
}
