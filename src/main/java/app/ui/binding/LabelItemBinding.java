/*
 * Data-binding class for a label list row that shows a label's name, its description and a lock
 * icon, with a radio button reached by id. setLabel stores the label and marks bit 0x1.
 * executeBindings snapshots and clears the flags, then reads name, description and protection once
 * and updates the text and visibilities together. Nothing is observed, so edits inside a label
 * object show only after setLabel is called again or the binding is invalidated.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.LabelListAdapter;

public class LabelItemBinding extends AipLabelDisabledItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The checkbox is found by its layout id and placed in slot 4; the other views are located
        // by mapBindings without this table.
        sViewsWithIds.put(R.id.label_checkbox, 4);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public LabelItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root layout, 1 label name, 2 label description, 3 lock icon, 4 radio
        // button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LabelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[4]
            , (com.lanrilor.ui.widget.AWTextView) bindings[2]
            , (com.lanrilor.ui.widget.AWTextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.labelDesc.setTag(null);
        this.labelName.setTag(null);
        this.lock.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone falls inside the 0x3 mask tested in executeBindings, so it forces
                // every view to refresh.
                mDirtyFlags = 0x2L;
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
        // Only variable id 34 is accepted; any other id returns false.
        if (34 == variableId) {
            setLabel((LabelListAdapter.UiLabel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabel(@Nullable LabelListAdapter.UiLabel Label) {
        // The label is not registered for observation, so only this setter schedules a rebind.
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String labelNameLabel = null;
        int labelLockViewVISIBLELabelLockPROTECTEDLabelLockUNPROTECTEDViewINVISIBLE = 0;
        java.lang.String LabelDescriptionDESCTITLE = null;
        boolean labelLabelProtected = false;
        boolean labelDescriptionDESCMISSING = false;
        com.jalvidor.email.classification.ui.LabelListAdapter.UiLabel label = mLabel;
        int labelDescriptionVISIBILITYLabelDescriptionDESCMISSINGViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null label keeps the defaults: null name and description, description VISIBLE,
                // lock INVISIBLE.
                if (label != null) {
                    // read Label.labelName
                    labelNameLabel = label.getLabelName();
                    // read Label.description
                    LabelDescriptionDESCTITLE = label.getDescription();
                    // read Label.labelProtected
                    labelLabelProtected = label.isLabelProtected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(labelLabelProtected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Label.description.equals("")
                if (LabelDescriptionDESCTITLE != null) {
                    // Only an empty string counts as missing; a null description keeps
                    // labelDescriptionDESCMISSING false, so the description stays VISIBLE with
                    // null text.
                    labelDescriptionDESCMISSING = LabelDescriptionDESCTITLE.equals("");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(labelDescriptionDESCMISSING) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read Label.labelProtected ? View.VISIBLE : View.INVISIBLE
                labelLockViewVISIBLELabelLockPROTECTEDLabelLockUNPROTECTEDViewINVISIBLE = ((labelLabelProtected) ? (0x0) : (0x4));
                // read Label.description.equals("") ? View.GONE : View.VISIBLE
                labelDescriptionVISIBILITYLabelDescriptionDESCMISSINGViewGONE = ((labelDescriptionDESCMISSING) ? (0x8) : (0x0));
        }
        // Every output shares the 0x3 mask, so a new label or full rebind refreshes all four view
        // properties at once; for example, a protected label with description "" gets a visible
        // lock and a GONE description.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.labelDesc, LabelDescriptionDESCTITLE);
            this.labelDesc.setVisibility(labelDescriptionVISIBILITYLabelDescriptionDESCMISSINGViewGONE);
            TextViewBindingAdapter.setText(this.labelName, labelNameLabel);
            this.lock.setVisibility(labelLockViewVISIBLELabelLockPROTECTEDLabelLockUNPROTECTEDViewINVISIBLE);
        }
    }
    // dirty flag: 0x1 label changed, 0x2 rebind all
    public long mDirtyFlags = 0xffffffffffffffffL;
}
