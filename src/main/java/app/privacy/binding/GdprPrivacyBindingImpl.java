/*
 * Wires the gdpr_privacy screen and keeps its nested device management binding in step with it.
 * mapBindings fills six slots and builds the child binding at slot 3 from the include record.
 * Invalidation, pending checks, rebinding and the lifecycle owner all pass from this object on to
 * the child.
 */
package app.privacy.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.privacy.R;

import ap.BR;
import annotation2.NonNull;
import annotation2.Nullable;

public class GdprPrivacyBindingImpl extends GdprPrivacyBinding {

  /**
   * Bit 0x1 records a whole-object change reported by the included binding, and bit 0x2 records a
   * full invalidation. Any nonzero value means a rebind is pending.
   */
  public long mDirtyFlags = -1L;

  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // The six slots are the root at 0, the inner RelativeLayout at 1, the divider at 2, the
    // included binding at 3, the scroll view at 4 and the recycler at 5.
    sIncludes = new IncludedLayouts(6);
    // the device management layout is included at binding index 3 inside view 1
    sIncludes.setIncludes(1
        , new String[] {"gdpr_privacy_device_management_common"}
        , new int[] {3}
        , new int[] {R.layout.gdpr_privacy_device_management_common});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.scroll_view, 4);
    sViewsWithIds.put(R.id.recycler_view, 5);
  }

  // views
  @NonNull
  public final RelativeLayout rootLayout2;

  public GdprPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public GdprPrivacyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves local field 0, which onFieldChange treats as the included
    // binding.
    super(bindingComponent, root, 1
        , (RelativeLayout) bindings[0]
        , (DeviceManagementCommonBinding) bindings[3]
        , (RecyclerView) bindings[5]
        , (ScrollView) bindings[4]
        , (View) bindings[2]
        );
    this.rootLayout.setTag(null);
    // Makes the child part of this binding, so a rebind request from the child is routed through
    // this parent.
    setContainedBinding(this.deviceManagementInclude);
    this.rootLayout2 = (RelativeLayout) bindings[1];
    this.rootLayout2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The child is invalidated as well, so a full reset also rebinds the card.
    deviceManagementInclude.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A clean parent still reports pending work while the child is dirty.
    if (deviceManagementInclude.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Clears the parent's flags, then has the child run its own pending bindings.
    executeBindingsOn(deviceManagementInclude);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onIncludeChanged((DeviceManagementCommonBinding) object, fieldId);
    }
    return false;
  }
  public final boolean onIncludeChanged(DeviceManagementCommonBinding object, int fieldId) {
    switch (fieldId) {
      // Only a whole-object change of the child sets bit 0x1 and is accepted. Any other field id
      // returns false.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwards the same owner so the child observes the same lifecycle as the parent.
    deviceManagementInclude.setLifecycleOwner(lifecycleOwner);
  }

}
