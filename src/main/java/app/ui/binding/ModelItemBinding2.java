/*
 * Data binding for a list item that shows an item model's primary text, secondary text and icon.
 * setModel registers the model as observed field 0. Whole-object change notifications then come
 * back through onFieldChange and onModelChanged, which set the model flag and cause a rebind.
 * executeBindings copies the model's three values into the views. When no model is set it uses
 * null texts and icon resource 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import itemmodel.ImageBindings;
import itemmodel.ItemModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ModelItemBinding2 extends TutorialPageBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With a null map, all four views are found by their tags rather than by id.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;
  public long mDirtyFlags = -1L;
  @NonNull
  public final RelativeLayout root;

  public ModelItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public ModelItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 tells the base class there is one observed local field: the model registered in
    // setModel.
    super(bindingComponent, root, 1
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        );
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    this.iconView.setTag(null);
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);

    // root here is the constructor parameter, which shadows the RelativeLayout field.
    setRootTag(root);
    invalidateAll();
  }
  private boolean onModelChanged(ItemModel model, int fieldId) {
    // Only field id 0, which data binding uses for whole-object changes, marks the model dirty.
    // Changes to single properties return false and trigger no rebind.
    switch (fieldId) {
      case 0 :
        {
          synchronized(this) {
            mDirtyFlags |= 0x1L;
          }
          return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String modelSecondaryText = null;
    java.lang.String modelPrimaryText = null;
    final ItemModel model = this.model;
    int modelIconRes = 0;

    // 0x3 covers both the model flag and the invalidateAll flag, so either one causes a reread.
    // For example, after setModel(null) both texts become null and the icon gets resource 0.
    if ((dirtyFlags & 0x3) != 0) {
        if (model != null) {
          // read model.primaryText
          modelPrimaryText = model.getPrimaryText();
          // read model.iconRes
          modelIconRes = model.getIconRes();
          // read model.secondaryText
          modelSecondaryText = model.getSecondaryText();
        }
    }
    if ((dirtyFlags & 0x3) != 0) {

      TextViewBindingAdapter.setText(this.primaryText, modelPrimaryText);
      TextViewBindingAdapter.setText(this.secondaryText, modelSecondaryText);
      ImageBindings.setImageResource(this.iconView, modelIconRes);
      // The content description setter exists from API level 4. The secondary text doubles as the
      // icon's description.
      if (getBuildSdkInt() >= 4) {
          this.iconView.setContentDescription(modelSecondaryText);
      }
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelChanged((ItemModel) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    // Only variable id 50 is accepted. Its value is cast to ItemModel, so other types throw
    // ClassCastException.
    if (50 == variableId) {
      setModel((ItemModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setModel(@Nullable ItemModel Model) {
    // Registering before storing moves the change listener from the previous model to this one.
    // The old model's later changes then no longer mark this binding dirty.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }
  /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
