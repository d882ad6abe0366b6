/*
 * Implements data binding for a list row with a title, a description and a Switch, all bound to a
 * ListItemTwoLinesAndCheckboxUiModel. The view model is registered for change notifications, and
 * each change sets dirty bits. executeBindings uses those bits to decide which views to refresh.
 * The switch is bound both ways: the model's checked value is pushed to the Switch, and the
 * inverse listener writes the Switch's state back into the model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.ViewBindingAdapters;
import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import ui.listitem.ListItemTwoLinesAndCheckboxUiModel;

public class SwitchItemBinding extends ListItemTwoLinesRadioBtnBinding {
  @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
    public static final SparseIntArray viewsWithIds;
  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    // Only the top divider is located by ID, at slot 4; the other views reach the five-slot array
    // through the layout's binding tags.
    viewsWithIds.put(R.id.topDivider, 4);
  }
  @NonNull2
    public final RelativeLayout mboundView0;
  // Writes the switch state back into the view model
  public InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the live switch state at the moment of the change; with no view model bound,
            // the value is dropped.
            boolean checked = toggleSwitch.isChecked();
            ListItemTwoLinesAndCheckboxUiModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setChecked(checked);
            }
        }
    };
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;

  public SwitchItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }
  public SwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AWTextView) bindings[2]
        , (AWTextView) bindings[1]
        , (Switch) bindings[3]
        , (View) bindings[4]
        );
    this.descriptionText.setTag(null);
    this.titleText.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.toggleSwitch.setTag(null);
    setRootTag(root);
    // invalidateAll replaces the all-ones initial flags with 0x4, so the first executeBindings
    // fills every view and installs the inverse listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (50 == variableId) {
      setViewModel((ListItemTwoLinesAndCheckboxUiModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ListItemTwoLinesAndCheckboxUiModel ViewModel) {
    // Registering at local field 0 routes the model's property notifications to onFieldChange,
    // which maps them onto bits 0x1 and 0x2.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((ListItemTwoLinesAndCheckboxUiModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ListItemTwoLinesAndCheckboxUiModel ViewModel, int fieldId) {
    // Field ID 0 means the whole model changed and sets 0x1, which refreshes the texts and the
    // checked state; field ID 11 sets only 0x2, which refreshes just the switch.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 11) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ListItemTwoLinesAndCheckboxUiModel viewModel = mViewModel;
    java.lang.String viewModelDescription = null;
    // These defaults apply when the view model is null: both texts become null and the switch is
    // unchecked.
    boolean viewModelChecked = false;
    java.lang.String viewModelBaseTitle = null;
    // Mask 0x5 (model replaced or full invalidate) refreshes the two texts, and 0x7 adds bit 0x2
    // for the checked state. Example: a notification with field ID 11 leaves flags at 0x2, so 0x2
    // & 0x5 is zero and the texts keep their values, while 0x2 & 0x7 is nonzero and the switch is
    // set from getChecked.
    long dirtyFlagsAny = dirtyFlags & 0x7L;
    if ((dirtyFlags & 0x5L) != 0) {
      if (viewModel != null) {
        // read viewModel.description
        viewModelDescription = viewModel.getDescription();
        // read viewModel.baseTitle
        viewModelBaseTitle = viewModel.getBaseTitle();
      }
    }
    if ((dirtyFlagsAny) != 0) {
      if (viewModel != null) {
        // read viewModel.checked
        viewModelChecked = viewModel.getChecked();
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, viewModelDescription);
            TextViewBindingAdapter.setText(this.titleText, viewModelBaseTitle);
    }
    if ((dirtyFlagsAny) != 0) {
            ViewBindingAdapters.setChecked(
                this.toggleSwitch, viewModelChecked);
    }
    // The inverse listener is attached only on a full invalidate (bit 0x4), not on every model
    // change; it reads whichever model is current when it fires.
    if ((dirtyFlags & 0x4L) != 0) {
            ViewBindingAdapters.setCheckedListener(
                this.toggleSwitch, null, this.checkedListener);
    }
  }
}
