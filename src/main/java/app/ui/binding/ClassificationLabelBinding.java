/*
 * Fills a label row by data binding: it shows a label's name and description, hides the
 * description when it is empty, feeds a nested guide binding, and passes row clicks back to the
 * adapter with the row position. Each of the four setters stores its value, sets one dirty bit and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and updates
 * only the views whose bits are set. Bit 0x10 is the full-refresh bit set by invalidateAll; every
 * mask tested in executeBindings includes it, so the first pass binds everything.
 */
package app.ui.binding;

import android.view.View;

public class ClassificationLabelBinding extends DefaultLabelItemBinding implements callback.ClickCallback.Listener {

    @v.p0_2
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @v.p0_2
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots for mapBindings. Slot 1, the content frame, holds the included guide layout,
        // and that include's binding is stored in slot 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"aip_guide_view"},
            new int[] {5},
            new int[] {com.jalvidor.email.R.layout.aip_guide_view});
        // The checkbox is found by its view ID rather than a tag and goes into slot 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jalvidor.email.R.id.label_checkbox, 6);
    }
    // views
    @v.n0_2
    public final android.widget.LinearLayout rootLayout;
    @v.n0_2
    public final android.widget.FrameLayout contentLayout;
    @v.p0_2
    public final AipGuideViewBinding guideBinding;
    // listeners
    @v.p0_2
    public final android.view.View.OnClickListener clickListener;

    public ClassificationLabelBinding(@v.p0_2 androidx.databinding.DataBindingComponent bindingComponent, @v.n0_2 View root) {
        // mapBindings walks the inflated tree once and fills the slot array that the other
        // constructor unpacks.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ClassificationLabelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6, 4, 3 and 2 go to the parent class; slots 0, 1 and 5 are kept in this class's
        // own fields below.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[6]
            , (com.lanrilor.ui.widget.AWTextView) bindings[4]
            , (com.lanrilor.ui.widget.AWTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views once they have been mapped.
        this.labelDesc.setTag(null);
        this.labelName.setTag(null);
        this.layoutLabel.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.FrameLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.guideBinding = (AipGuideViewBinding) bindings[5];
        // Registers the guide binding as contained in this one.
        setContainedBinding(this.guideBinding);
        setRootTag(root);
        // listeners
        clickListener = new callback.ClickCallback(this, 1);
        // Marks the binding dirty at the end of construction so the first executeBindings fills
        // every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, not the four property bits. Because each mask in
                // executeBindings includes 0x10, this still rebinds every view. The nested binding
                // is invalidated as well.
                mDirtyFlags = 0x10L;
        }
        guideBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included guide binding also counts as pending for this row.
        if (guideBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        // Dispatches on the same IDs that each setter passes to notifyPropertyChanged. An unknown
        // ID returns false, telling the caller this layout has no such variable, and a value of
        // the wrong type fails at its cast.
        boolean variableSet = true;
        if (54 == variableId) {
            setLabelPosition((Integer) variable);
        }
        else if (34 == variableId) {
            setLabelKind((com.jalvidor.email.classification.ui.LabelListAdapter.UiLabel) variable);
        }
        else if (55 == variableId) {
            setLabelItem((com.jalvidor.email.classification.ui.LabelListAdapter) variable);
        }
        else if (72 == variableId) {
            setLabelChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabelPosition(@v.p0_2 Integer Position) {
        this.labelPosition = Position;
        synchronized(this) {
            // No mask in executeBindings includes bit 0x1, so a new position changes no view;
            // onClick reads the field directly when the row is tapped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setLabelKind(@v.p0_2 com.jalvidor.email.classification.ui.LabelListAdapter.UiLabel Label) {
        this.labelKind = Label;
        synchronized(this) {
            // Bit 0x2 drives the name and description text and whether the description is visible.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setLabelItem(@v.p0_2 com.jalvidor.email.classification.ui.LabelListAdapter Presenter) {
        this.mLabelItem = Presenter;
        synchronized(this) {
            // Bit 0x4 causes the adapter to be sent again to the guide binding as its
            // classification model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setLabelChecked(@v.p0_2 Boolean ShouldShowGuide) {
        this.labelChecked = ShouldShowGuide;
        synchronized(this) {
            // Bit 0x8 causes this flag to be sent again to the guide binding as its guide
            // visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@v.p0_2 androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes the same lifecycle as this one.
        guideBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during binding
        // sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String labelKindLabelName = null;
        com.jalvidor.email.classification.ui.LabelListAdapter.UiLabel labelKind = this.labelKind;
        com.jalvidor.email.classification.ui.LabelListAdapter labelItem = mLabelItem;
        java.lang.String labelKindDescription = null;
        java.lang.Boolean labelChecked = this.labelChecked;
        java.lang.Boolean labelKindDescriptionIsEmpty = false;
        int labelDescVISIBLEInt0Int8 = 0;

        // Example: after setLabelKind alone, dirtyFlags is 0x2. That passes this 0x12 test but
        // fails 0x14 and 0x18, so only the text and the description's visibility are refreshed.
        if ((dirtyFlags & 0x12L) != 0) {
                    if (labelKind != null) {
                        // read labelKind.labelName
                        labelKindLabelName = labelKind.getLabelName();
                        // read labelKind.description
                        labelKindDescription = labelKind.getDescription();
                    }

                    // A null label or null description leaves labelKindDescriptionIsEmpty false,
                    // so the description stays visible (0) with null text. Only an empty string
                    // gives 8, View.GONE, which hides it.
                    if (labelKindDescription != null) {
                        // read labelKind.description.isEmpty()
                        labelKindDescriptionIsEmpty = labelKindDescription.isEmpty();
                    }
            if((dirtyFlags & 0x12L) != 0) {
                if(labelKindDescriptionIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                    // read labelKind.description.isEmpty() ? 8 : 0
                    labelDescVISIBLEInt0Int8 = ((labelKindDescriptionIsEmpty) ? (8) : (0));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            na.f0_2.A(this.labelDesc, labelKindDescription);
            this.labelDesc.setVisibility(labelDescVISIBLEInt0Int8);
            na.f0_2.A(this.labelName, labelKindLabelName);
        }
        // The listener is attached only on a full refresh, because clickListener is fixed at
        // construction.
        if ((dirtyFlags & 0x10L) != 0) {
            this.layoutLabel.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.guideBinding.setClassificationModel(labelItem);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.guideBinding.setGuideVisible(labelChecked);
        }
        // Runs the nested guide binding's pending work in the same pass, after its inputs were
        // updated above.
        executeBindingsOn(guideBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.jalvidor.email.classification.ui.LabelListAdapter labelItem = mLabelItem;
        // Position may still be null if it was never set, and it is passed to the adapter
        // unchanged. Nothing happens when no adapter has been set.
        java.lang.Integer labelPosition = this.labelPosition;
        if (labelItem != null) {
            labelItem.onLabelClicked(labelPosition);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
}
