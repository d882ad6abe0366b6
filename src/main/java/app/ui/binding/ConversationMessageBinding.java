/*
 * Binds a conversation message header to a ConversationMessageViewModel: the header row is shown
 * only when the view model reports blocked, and the label text comes from the message's label info
 * name. setViewModel registers the model as observed field 0. Later property changes reach
 * onFieldChange and then updateModel, which set dirty bits; executeBindings reads the model and
 * updates only the views whose bits are set. Every read and write of dirtyFlags sits in a
 * synchronized block, so bits set on one thread are consumed safely on another.
 */
package app.ui.binding;

import com.jalvidor.email.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import v.n0_2;
import v.p0_2;

public class ConversationMessageBinding extends AipClassificationLabelIndicatorBinding  {

    @p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @p0_2
    public static final SparseIntArray sViewsWithIds =
            new SparseIntArray();

    static {
        // Only these two ids are mapped explicitly, to slots 3 and 4; the constructor reads slots
        // 0 to 2 as the root, the header layout and the label.
        sViewsWithIds.put(R.id.top_divider, 3);
        sViewsWithIds.put(R.id.imageView2, 4);
    }
    // views
    @n0_2
    public final LinearLayout headerLayout;
    @n0_2
    public final RelativeLayout rootLayout;

    /**
     * Bit 0x1 means the view model was replaced or changed as a whole, 0x2 means property 24
     * changed, 0x4 is set by invalidateAll, and 0x8 and 0x10 record which blocked branch
     * executeBindings took.
     */
    public long dirtyFlags = -1L;

    public ConversationMessageBinding(@p0_2 DataBindingComponent bindingComponent, @n0_2 View root) {
        // 5 is the array size: the root, the header layout, the label and the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ConversationMessageBinding(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // 1 is the number of observed local fields; slot 0 holds the view model, which matches
        // updateRegistration(0, ...) and case 0 of onFieldChange.
        super(bindingComponent, root, 1
                , (com.lanrilor.ui.widget.AWTextView) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.view.View) bindings[3]
              );
        this.label.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both the 0x7 and 0x5 masks, so the next executeBindings
                // refreshes both the label and the header visibility.
                dirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @p0_2 Object variable)  {
        boolean variableSet = true;
        // Only variable id 50 is accepted; any other id returns false, telling the caller the
        // variable does not belong to this binding.
        switch(variableId) {
            // binding variable id of the view model
            case 50 :
                setViewModel((ConversationMessageViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updateModel((ConversationMessageViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 marks the whole model as changed (bit 0x1, which refreshes both the label and the
     * visibility). fieldId 24 sets bit 0x2, which is inside the 0x7 mask but not 0x5, so it
     * refreshes only the header visibility. Any other field is ignored and returns false.
     */
    public final boolean updateModel(ConversationMessageViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared in one synchronized step, so a change arriving during
        // the rest of this method sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String message2MessageAipLabelInfoLabelName = null;
        com.jalvidor.unified.providers.MessageAipLabelInfo messageAipLabelInfo2 = null;
        com.jalvidor.unified.providers.Message message = null;
        boolean viewModelIsBlocked = false;
        com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel viewModel = this.viewModel;
        int viewModelIsBlockedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model the blocked value stays false, so the header ends up
                // hidden.
                if (viewModel != null) {
                    // read viewModel.blocked
                    viewModelIsBlocked = viewModel.isBlocked();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsBlocked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // 0 and 8 are the platform values of View.VISIBLE and View.GONE: blocked true
                // gives 0 and the header shows, while false gives 8 and the header is removed from
                // layout.
                if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsBlocked) {
                        viewModelIsBlockedViewVISIBLEViewGONE = 0;
                }
                else {
                        viewModelIsBlockedViewVISIBLEViewGONE = 8;
                }
            }
                // The label is recomputed only for bits 0x1 or 0x4, so a change to property 24
                // alone (0x2) leaves it untouched. Each step of the chain is null-checked, so a
                // missing model, message or label info leaves the text null.
                if ((dirtyFlags & 0x5L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.message
                            message = viewModel.getMessage();
                        }

                        if (message != null) {
                            // read viewModel.message.aipLabelInfo
                            messageAipLabelInfo2 = message.aipLabelInfo;
                        }
                        if (messageAipLabelInfo2 != null) {
                            // read viewModel.message.aipLabelInfo.labelName
                            message2MessageAipLabelInfoLabelName = messageAipLabelInfo2.getLabelName();
                        }
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            na.f0_2.A(this.label, message2MessageAipLabelInfoLabelName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.headerLayout.setVisibility(viewModelIsBlockedViewVISIBLEViewGONE);
        }
    }
    /**
     * updateRegistration moves observation in slot 0 to the new model before the field is
     * replaced; bit 0x1 is then set and a rebind is requested so the next pass reads the new
     * model.
     */
    @Override
    public void setViewModel(@p0_2 com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners are told that variable 50 changed, the same id that setVariable routes to this
        // method.
        notifyPropertyChanged(50);
        super.requestRebind();
    }
}
