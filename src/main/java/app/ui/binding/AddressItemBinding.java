/*
 * Data-binding class for a row that shows an email address and a signed-in indicator, with a click
 * handler on the row's root RelativeLayout. Each setter stores its value, sets one bit in
 * dirtyFlags and requests a rebind. invalidateAll sets its own bit to force a full pass.
 * executeBindings later copies and clears the bits under the object lock and updates only the
 * views whose inputs changed. The click listener is wrapped in a reusable ClickListenerHolder and
 * reaches the root only while signedIn is false or null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapter.TintBindingAdapter;
import annotation.NonNull;
import annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;

public class AddressItemBinding extends AdminConfiguredAccountItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = null;

    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Created on first need in executeBindings and then reused, so the root keeps getting the same
     * holder object while only the listener inside it changes.
     */
    public ClickListenerHolder listenerHolder;

    // dirty flag
    public long dirtyFlags = -1L;

    public AddressItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers three views from the tree: index 0 is the root RelativeLayout, and
        // indexes 1 and 2 are the text views handed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    public AddressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AWTextView) bindings[1]
            , (AWTextView) bindings[2]
            );
        // Tags on the bound views are cleared before setRootTag marks the root, and invalidateAll
        // then schedules the first full bind.
        this.mboundView1.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        this.signedInView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 marks everything stale. The setters use 0x1 for emailAddress, 0x2 for
            // signedIn and 0x4 for clickListener, and executeBindings tests masks built from
            // these, such as 0xe or 0x9.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id
        // returns false, and a value of the wrong type fails the cast.
        if (17 == variableId) {
            setEmailAddress((String) variable);
        }
        else if (79 == variableId) {
            setSignedIn((Boolean) variable);
        }
        else if (33 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmailAddress(@Nullable String EmailAddress) {
        this.emailAddress = EmailAddress;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setSignedIn(@Nullable Boolean SignedIn) {
        this.signedIn = SignedIn;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ItemClickListener) {
        this.clickListener = ItemClickListener;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    /**
     * Always false, because the superclass was given zero local fields, so there are no
     * observables to react to.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during the pass marks bits
        // for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String emailAddress = this.emailAddress;
        java.lang.Boolean signedIn = this.signedIn;
        android.view.View.OnClickListener clickListener = this.clickListener;

        boolean boxingUnboxSignedInBoolean = false;
        int signedInViewVISIBLEViewGONE = 0;
        ClickListenerHolder clickListenerHolder = null;
        ClickListenerHolder signedInNullClickListener = null;
        int textViewSignedInTextColorColorBoxerAccentColorTextTertiary = 0;
        boolean androidDatabindingSafeUnboxsignedInBoolean = false;

        // Mask 0xe covers signedIn, clickListener and full invalidation. safeUnbox turns a null
        // signedIn into false, so null counts as signed out.
        if ((dirtyFlags & 0xeL) != 0) {
            boxingUnboxSignedInBoolean = ViewDataBinding.safeUnbox(signedIn);

            if ((dirtyFlags & 0xeL) != 0) {
                // In the local copy, 0x20 marks the signed-in branch and 0x10 the signed-out
                // branch; 0x10 later gates the listener holder.
                if (boxingUnboxSignedInBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            if ((dirtyFlags & 0xaL) != 0) {
                    if (boxingUnboxSignedInBoolean) {
                            dirtyFlags |= 0x280L;
                    }
                    else {
                            dirtyFlags |= 0x140L;
                    }
            }

            // Mask 0xa covers signedIn and full invalidation. For example, setSignedIn(true) alone
            // leaves 0x2, so signedInView becomes VISIBLE and the text turns textTertiary; with
            // false it is GONE and the text takes boxer_accent.
            if ((dirtyFlags & 0xaL) != 0) {
                // read signedIn ? View.VISIBLE : View.GONE
                signedInViewVISIBLEViewGONE = ((boxingUnboxSignedInBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read signedIn ? @color/textTertiary : @color/boxer_accent
                textViewSignedInTextColorColorBoxerAccentColorTextTertiary = ((boxingUnboxSignedInBoolean) ? (ViewDataBinding.getColorFromResource(mboundView1, R.color.textTertiary)) : (ViewDataBinding.getColorFromResource(mboundView1, com.jalvidor.email.R.color.boxer_accent)));
            }
            // read !signedIn
            androidDatabindingSafeUnboxsignedInBoolean = ViewDataBinding.safeUnbox(Boolean.valueOf(!boxingUnboxSignedInBoolean));
        }

        // The holder is created or reused and pointed at the listener only on the signed-out
        // branch with a non-null listener; otherwise clickListenerHolder stays null.
        if ((dirtyFlags & 0x10L) != 0 && clickListener != null) {
            if (this.listenerHolder == null) {
                this.listenerHolder = new ClickListenerHolder();
            }
            clickListenerHolder = (this.listenerHolder).setListener(clickListener);
        }
        // When signed in, the value given to the root stays null, so the row has no click handler.
        if ((dirtyFlags & 0xeL) != 0 && !boxingUnboxSignedInBoolean) {
            // read signedIn ? null : clickListener
            signedInNullClickListener = clickListenerHolder;
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // read signedIn ? @color/textTertiary : @color/boxer_accent
                this.mboundView1.setTextColor(textViewSignedInTextColorColorBoxerAccentColorTextTertiary);
            // read signedIn ? View.VISIBLE : View.GONE
            this.signedInView.setVisibility(signedInViewVISIBLEViewGONE);
        }
        // Mask 0x9 means the text updates on an emailAddress change or on full invalidation only.
        if ((dirtyFlags & 0x9L) != 0) {
            // read emailAddress
            TextViewBindingAdapter.setText(mboundView1, emailAddress);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The third argument is !signedIn, for example false for a signed-in row, together
            // with a null listener.
            TintBindingAdapter.setOnClickListener(rootLayout, signedInNullClickListener, androidDatabindingSafeUnboxsignedInBoolean);
        }
    }
    public static class ClickListenerHolder implements android.view.View.OnClickListener {
        public View.OnClickListener listener;

        /**
         * Returns null for a null listener, so the caller sets no handler rather than a holder
         * with nothing inside.
         */
        public ClickListenerHolder setListener(View.OnClickListener listener) {
            this.listener = listener;
            if (listener == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.listener.onClick(arg0);
        }
    }
}
