/*
 * Concrete data binding for a layout that shows one ItemModel as a title, a description and an
 * image, alongside a button. The constructor maps the inflated views by index, clears their tags
 * and marks everything dirty. setModel and model change callbacks set bits in dirtyFlags and
 * request a rebind. executeBindings later takes and clears those flags under the instance lock. If
 * any bit was set, it copies the model's title, description and image into the views, using null
 * text and image 0 when the model is null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import annotation2.Nullable;
import annotation2.NonNull;
import tutorial.ImageBindings;
import tutorial.ItemModel;

public class GotoRepositoryBinding2 extends CtsdkTutorialBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Places the button in slot 4 of the five-slot array built by mapBindings, which the second
    // constructor reads back by index.
    viewsWithIds.put(R.id.btGotoRepository, 4);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  // bit 0: model changed, bit 1: full rebind requested
  public long dirtyFlags = -1L;

  public GotoRepositoryBinding2(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  public GotoRepositoryBinding2(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
    // One local field is registered, matching the single observable model tracked as field 0 in
    // onFieldChange.
    super(bindingComponent, root, 1,
          (Button) bindings[4],
          (TextView) bindings[3],
          (TextView) bindings[2],
          (ImageView) bindings[1]
    );
    // Clears the tags that mapBindings used to locate these views, once the views are held as
    // fields.
    this.title.setTag(null);
    this.description.setTag(null);
    this.image.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets bit 1 and requests a rebind, so the first executeBindings fills every view even before
    // a model is set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The initial -1 has all bits set, so this reports pending work until the first
      // executeBindings clears the flags.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, replacing any pending bits with the full-rebind bit, which
      // executeBindings treats the same as a model change.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the model registered in setModel; any other slot is ignored and returns false.
        return onModelChanged((ItemModel) object, fieldId);
    }
    return false;
  }

  private boolean onModelChanged(ItemModel model, int fieldId) {
    // Only field id 0 marks the model dirty; changes reported with other field ids return false
    // and leave the flags unchanged.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 50 is the only variable id this binding accepts, and it maps to the model; any other id
    // returns false so the caller knows nothing was set.
    if (50 == variableId) {
      setModel((ItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable ItemModel model) {
    // Registers the new model as local field 0, so its change notifications route to onFieldChange
    // through slot 0.
    updateRegistration(0, model);
    this.model = model;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // Notifies listeners on this binding with the same id 50 that setVariable matches.
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    // Copies and zeroes the flags under the lock, so changes arriving during binding set fresh
    // bits and lead to a later pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String modelTitle = null;
    int modelImage = 0;
    java.lang.String modelDescription = null;
    ItemModel model = this.model;

    // Mask 0x3 covers both bits: flags 0x1 after setModel and 0x2 after invalidateAll both pass,
    // while 0 skips all work.
    if ((dirtyFlags & 0x3L) != 0) {



        if (model != null) {
          // read model.title
          modelTitle = model.getTitle();
          // read model.image
          modelImage = model.getImage();
          // read model.description
          modelDescription = model.getDescription();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.title, modelTitle);
      TextViewBindingAdapter.setText(this.description, modelDescription);
      ImageBindings.setImage(this.image, modelImage);
      // Gives the image the same text as the description view as its content description, but only
      // when the build SDK level is at least 4.
      if (getBuildSdkInt() >= 4) {
        this.image.setContentDescription(modelDescription);
      }
    }
  }
}
