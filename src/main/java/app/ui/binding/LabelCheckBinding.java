/*
 * Data binding for a label list row that shows a label's name, description and lock icon, and
 * forwards row clicks to a LabelListAdapter. Three setters each store a variable, mark its dirty
 * bit (0x1 labelColor, 0x2 category, 0x4 classificationLabel), notify the property and request a
 * rebind; setVariable routes ids to those setters. executeBindings refreshes text and visibility
 * when the category bit or the full-invalidate bit 0x8 is set. It attaches the click listener only
 * on a full invalidation, which the constructor triggers. Clicks read the adapter and labelColor
 * at click time, so later setter calls take effect without rebinding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.LabelListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickCallback;

public class LabelCheckBinding extends AipLabelItemBinding implements ClickCallback.Listener {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    includes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the checkbox is located through this table, in slot 4; mapBindings fills slots 0 to 3
    // without it.
    sViewsWithIds.put(R.id.label_checkbox, 4);
  }
  public long dirtyFlags = -1L;
  @Nullable
  public final android.view.View.OnClickListener callback;

  public LabelCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
  }
  public LabelCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RadioButton) bindings[4]
        , (com.lanrilor.ui.widget.AWTextView) bindings[2]
        , (com.lanrilor.ui.widget.AWTextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ImageView) bindings[3]
    );
    this.labelDesc.setTag(null);
    this.labelName.setTag(null);
    this.layoutLabel.setTag(null);
    this.lockIcon.setTag(null);
    setRootTag(root);
            // The listener is built before invalidateAll, so it exists when the 0x8 pass sets it
            // on the row.
            this.callback = new ClickCallback(this,  1);
        invalidateAll();
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The fields are read into locals at click time. With no adapter set, the click does
        // nothing; labelColor may be null when it is passed on.
        LabelListAdapter classificationLabel = this.classificationLabel;
        Integer labelColor = this.labelColor;
            if (classificationLabel != null) {
              classificationLabel.onLabelClicked(labelColor);
            }

  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Any id other than these three leaves variableSet false, telling the caller that the
      // variable does not belong to this layout.
      if (54 == variableId) {

        setLabelColor((Integer) variable);
      }
      else if (34 == variableId) {

        setCategory((LabelListAdapter.UiLabel) variable);
      }
      else if (55 == variableId) {

        setClassificationLabel((LabelListAdapter) variable);
      }
      else {
        variableSet = false;
      }
        return variableSet;
  }

  @Override
  public void setCategory(@Nullable LabelListAdapter.UiLabel Label) {
    this.category = Label;
    synchronized(this) {
      // Bit 0x2 is part of the 0xa mask in executeBindings, so a new category refreshes the row's
      // text and icons on the next pass.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(34);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
      LabelListAdapter.UiLabel category = this.category;
      java.lang.String categoryDescription = null;
      int categoryDescriptionIsEmptyJavaLangStringGONEVISIBLE = 0;
      java.lang.String categoryLabelName;
      int categoryIsLabelProtectedLockIconVISIBLEINVISIBLE;
      // 0xa is 0x2 | 0x8, the category bit or a full invalidation. For example, after only
      // setLabelColor (0x1) this branch is skipped, and the write block below uses the same mask,
      // so the views keep their values.
      if ((dirtyFlags & 0xaL) != 0) {
          boolean categoryIsLabelProtected;
          if (category != null) {
              categoryLabelName = category.getLabelName();
              categoryDescription = category.getDescription();
              categoryIsLabelProtected = category.isLabelProtected();
          } else {
              categoryLabelName = null;
              categoryIsLabelProtected = false;
          }
          if ((dirtyFlags & 0xaL) != 0) {
              dirtyFlags |= categoryIsLabelProtected ? 0x20L : 0x10L;
          }
          // Only a description equal to the empty string hides labelDesc with GONE. A null
          // description keeps the default 0, which is View.VISIBLE, while setText shows nothing.
          boolean labelDescJavaLangStringString = (categoryDescription!=null) ? (categoryDescription.equals("")) : false;
          if ((dirtyFlags & 0xaL) != 0) {
              dirtyFlags |= labelDescJavaLangStringString ? 0x80L : 0x40L;
          }
          // INVISIBLE rather than GONE keeps the lock icon's space in the layout when the label is
          // unprotected.
          categoryIsLabelProtectedLockIconVISIBLEINVISIBLE = ((categoryIsLabelProtected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
          if (labelDescJavaLangStringString) {
              categoryDescriptionIsEmptyJavaLangStringGONEVISIBLE = android.view.View.GONE;
          }
      } else {
          categoryLabelName = null;
          categoryIsLabelProtectedLockIconVISIBLEINVISIBLE = 0;
      }
      if ((dirtyFlags & 0xaL) != 0) {
        TextViewBindingAdapter.setText(this.labelDesc, categoryDescription);
            this.labelDesc.setVisibility(categoryDescriptionIsEmptyJavaLangStringGONEVISIBLE);
        TextViewBindingAdapter.setText(this.labelName, categoryLabelName);
            this.lockIcon.setVisibility(categoryIsLabelProtectedLockIconVISIBLEINVISIBLE);
      }
      // Bit 0x8 is set only by invalidateAll, so the listener is attached on the first pass and
      // again after any later full invalidation.
      if ((dirtyFlags & 0x8L) != 0) {
        this.layoutLabel.setOnClickListener(callback);
      }
  }

  @Override
  public void setLabelColor(@Nullable Integer Position) {
    this.labelColor = Position;
    synchronized(this) {
      // Bit 0x1 is outside both masks in executeBindings, so a new color changes no view; it is
      // read only when the row is clicked.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }
  @Override
  public void setClassificationLabel(@Nullable LabelListAdapter Presenter) {
    this.classificationLabel = Presenter;
    synchronized(this) {
      // Like labelColor, the adapter is read only at click time, so bit 0x4 triggers no view
      // update.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(55);
    super.requestRebind();
  }
}
