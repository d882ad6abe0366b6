/*
 * Data-binding class for a guide card. It maps four views out of the inflated layout, records in a
 * bitmask which inputs changed, and applies them in executeBindings. Setting guide visibility
 * marks a bit and requests a rebind, after which the card is shown or hidden. The got-it button
 * gets its click listener only on a full invalidation, such as the one the constructor runs. A
 * click reaches _internalCallbackOnClick, which clears the selection on whatever classification
 * model is set at that moment.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickCallback;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public class ClassificationGuideBinding extends AipGuideViewBinding implements ClickCallback.Listener {

    @annotation2.Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Sends the title and description ids to slots 2 and 3 of the array that mapBindings fills; it
     * fills the remaining slots from the layout's binding tags.
     */
    @annotation2.Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvDescription, 3);
    }

    // views
    @annotation2.NonNull2
    public final CardView guideCard;

    // listeners
    @annotation2.Nullable
    public final android.view.View.OnClickListener dismissClickListener;

    // dirty flag
    public long mDirtyFlags = -1;

    public ClassificationGuideBinding(@annotation2.Nullable DataBindingComponent bindingComponent, @annotation2.NonNull2 View root) {
        // Builds four slots, which the other constructor reads as: 0 card, 1 button, 2 title, 3
        // description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }

    public ClassificationGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1], (AWTextView) bindings[3], (AWTextView) bindings[2]);
        // Clears the tags that mapBindings used to find these views.
        this.buttonGotIt.setTag(null);
        this.guideCard = (CardView) bindings[0];
        this.guideCard.setTag(null);

        setRootTag(root);
        // listeners
        dismissClickListener = new ClickCallback(this, 1);
        // Marks everything dirty, so the first executeBindings sets both the button listener and
        // the card visibility.
        invalidateAll();
    }

    @Override // invalidateAll
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x4 means a full refresh, 0x1 a change in guide visibility and 0x2 a model
                // change. Assigning the value drops any pending bits, but for everything
                // executeBindings reads, 0x4 covers them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override // hasPendingBindings
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @annotation2.Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for the two variable ids this binding handles; any other id leaves the
        // state unchanged and returns false.
        if (72 == variableId) {
            setGuideVisible((Boolean) variable);
        }
        else if (55 == variableId) {
            setClassificationModel((com.jalvidor.email.classification.ui.LabelListAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGuideVisible(@annotation2.Nullable Boolean ShouldShowGuide) {
        this.mGuideVisible = ShouldShowGuide;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public void setClassificationModel(@annotation2.Nullable com.jalvidor.email.classification.ui.LabelListAdapter Presenter) {
        this.mClassificationModel = Presenter;
        // This bit is not checked in executeBindings; the model is read only when a click arrives.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a setter running meanwhile sets its
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean GuideVisible = mGuideVisible;
        int GuideVisibleViewGone = 0;

        // Mask 0x5 matches a visibility change or a full refresh. Example: setGuideVisible(null)
        // sets 0x1, safeUnbox treats null as false, and the card gets 8, which is View.GONE.
        if ((dirtyFlags & 0x5L) != 0) {


                if ((dirtyFlags & 0x5L) != 0) {
                    dirtyFlags |= safeUnbox(GuideVisible) ? 0x10L : 0x8L;
                }


                // read safeUnbox(GuideVisible) ? View.VISIBLE : View.GONE
                GuideVisibleViewGone = (safeUnbox(GuideVisible)) ? (0) : (8);
        }
        // The listener is attached only on a full refresh, never on a single variable change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.buttonGotIt.setOnClickListener(dismissClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.guideCard.setVisibility(GuideVisibleViewGone);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        com.jalvidor.email.classification.ui.LabelListAdapter clickCallbackHandler = mClassificationModel;
        boolean clickCallbackHandlerJavaLangObjectNull = false;



        // The model field is copied to a local before this check, so the check and the call use
        // the same object. With no model set, the click does nothing. sourceId is ignored.
        clickCallbackHandlerJavaLangObjectNull = (clickCallbackHandler) != (null);
        if (clickCallbackHandlerJavaLangObjectNull) {




            clickCallbackHandler.clearSelection();
        }
    }
}
