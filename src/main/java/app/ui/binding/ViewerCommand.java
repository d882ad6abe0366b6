/*
 * Data-binding implementation for a permission row: a RelativeLayout root with two text views,
 * emailAddress and granted, inherited from EditorContext. It holds two variables, Persons and
 * Account. Their setters mark bits in __flags and request a rebind; executeBindings later copies
 * and clears the flags and updates only the views whose bits are set. Persons drives the email
 * text, its colour and the visibility of granted, while Account is read only when the root is
 * clicked and receives the current Persons. The click listener is attached only on the full-rebind
 * bit that invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AipPermissionDialogFragment.PermissionAdapter;
import com.jalvidor.unified.ui.AipPermissionDialogFragment.PermissionItem;

import androidx.databinding.adapters.TextViewBindingAdapter;
import annotation.NonNull2;
import callback.ClickCallback;

public class ViewerCommand extends EditorContext implements ClickCallback.Listener {
  @v.p0_2
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @v.p0_2
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull2
  public final RelativeLayout rootLayout;

  /**
   * Built once in the constructor with this object and source id 1, then set on rootLayout during
   * a full binding.
   */
  @v.p0_2
  public final View.OnClickListener mCallback2;

  public ViewerCommand(@v.p0_2 DataBindingComponent bindingComponent, @NonNull2 View root) {
    // mapBindings returns an array of 3 views for this layout: index 0 is the RelativeLayout root,
    // and 1 and 2 are the two AWTextViews passed to the super constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public ViewerCommand(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AWTextView) bindings[1]
        , (AWTextView) bindings[2]
        );
    // Clearing the tags removes the binding markers mapBindings used, so the views' tags are free
    // for other code.
    this.emailAddress.setTag(null);
    this.granted.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag links root back to this binding, so a later lookup of the binding from that view
    // can find it.
    setRootTag(root);
    // listeners
    mCallback2 = new ClickCallback(this, 1);
    // Field initializers run before this body, so __flags is -1 until this point; invalidateAll
    // replaces it with 4, the full-rebind bit, and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning rather than OR-ing drops any pending bits, but 4 covers them because
      // executeBindings treats 4 as part of both of its tests.
      __flags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the -1 left by the field initializer.
      if (__flags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (0 local fields go to the super constructor), so changes
    // inside a PermissionItem or PermissionAdapter never trigger a rebind; only the setters do.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
    boolean variableSet = true;
    // 32 and 4 are the same property ids the setters pass to notifyPropertyChanged; any other id
    // returns false and changes nothing. A value of the wrong type makes the cast throw
    // ClassCastException.
    if (32 == variableId) {
      setPersons((PermissionItem) variable);
    }
    else if (4 == variableId) {
      setAccount((PermissionAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPersons(@v.p0_2 PermissionItem Persons) {
    this.Persons = Persons;
    synchronized(this) {
      // Bit 1 is the persons bit that the mask 5 in executeBindings tests.
      __flags |= 1L;
    }
    notifyPropertyChanged(32);
    super.requestRebind();
  }
  @Override
  public void setAccount(@v.p0_2 PermissionAdapter Account) {
    this.Account = Account;
    synchronized(this) {
      // Bit 2 is never tested in executeBindings because Account affects no view and is read only
      // at click time, so this setter requests a rebind that updates nothing.
      __flags |= 2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    boolean persons_isPermissionGrantedValue = false;
    int emailAddressTextColor = 0;
    int grantedVisibility = 0;
    String persons_emailValue = null;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs during binding marks its bit
      // again and causes another pass, so its change is not lost.
      dirtyFlags = __flags;
      __flags = 0;
    }
    PermissionItem persons = this.Persons;
    // Mask 5 is bits 1 and 4, meaning persons changed or a full rebind. With Persons null the
    // defaults stay: no text, the aip_email_color branch and GONE.
    if ((dirtyFlags & 5) != 0) {
      if (persons != null) {
        persons_isPermissionGrantedValue = persons.isPermissionGrantedValue();
        persons_emailValue = persons.getEmailValue();
      }
if((dirtyFlags & 5) != 0) {if(persons_isPermissionGrantedValue) {
dirtyFlags |= 80;
} else {
dirtyFlags |= 40;
}
}
      // Worked case: a granted PermissionItem gives aip_label_desc_text_color and VISIBLE, and one
      // not granted gives aip_email_color and GONE.
      emailAddressTextColor = getColorFromResource(this.emailAddress, persons_isPermissionGrantedValue ? R.color.aip_label_desc_text_color : R.color.aip_email_color);
      grantedVisibility = persons_isPermissionGrantedValue ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 5) != 0) {
      TextViewBindingAdapter.setText(this.emailAddress, persons_emailValue);
      this.emailAddress.setTextColor(emailAddressTextColor);
      this.granted.setVisibility(grantedVisibility);
    }
    // Only bit 4, set by invalidateAll, reattaches the listener; a later setPersons sets bit 1
    // alone, so the listener set earlier stays in place.
    if ((dirtyFlags & 4) != 0) {
      this.rootLayout.setOnClickListener(mCallback2);
    }
  }
  // callback impls
  @Override
  public final void onCallbackClick(int sourceId , View callbackArg_0) {
    // Both fields are read when the click happens, not at bind time, so the latest setPersons and
    // setAccount values are used.
    PermissionItem persons = this.Persons;
    boolean accountNotNull = false;
    PermissionAdapter account = this.Account;


    accountNotNull = (account) != (null);
    // With no Account set the click does nothing; Persons may still be null and is passed as is,
    // and sourceId and the clicked view are not used.
    if (accountNotNull) {


      account.onItemClicked(persons);
    }
  }
  // dirty flag
  public long __flags = -1L;

  /* flag mapping
      flag 0 (0x1L): persons
      flag 1 (0x2L): account
      flag 2 (0x4L): null
    flag mapping end*/
}
