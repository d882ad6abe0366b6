/*
 * Binds a profile accounts change screen: a mode and an account count become a title, a message
 * and an illustration on views found by mapBindings. Each setter stores its value, marks a dirty
 * bit and asks for a rebind. executeBindings later takes and clears the bits under the object lock
 * and updates only what those bits require. Both texts are rebuilt when mode, count or a full
 * rebind is pending. The illustration is reloaded only for a mode change or a full rebind, so
 * changing just the count leaves the image alone.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.ImageBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import annotation2.NonNull2;
import annotation2.Nullable;
import resources.DrawableLoader;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.sdk.profileAccountsChange.Mode;

public class AccountsModeBinding extends ProfileAccountsChangeContentBinding {
	@Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // Bit 0: mode changed, bit 1: count changed, bit 2: full rebind; higher bits pick the resources to load.
    public long mDirtyFlags = -1L;

	public AccountsModeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View[] roots) {
		// Four bindings are mapped, and the second constructor relies on their positions: 0
		// content, 1 title, 2 message, 3 illustration.
		this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
	}

	public AccountsModeBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
		super(bindingComponent, roots[0], 0, (LinearLayout) bindings[0], (ImageView) bindings[3], (AWTextView) bindings[2], (AWTextView) bindings[1]);
		// The mapped views' tags are reset to null; the views stay reachable through the fields
		// that super stored.
		this.content.setTag(null);
		this.illustration.setTag(null);
		this.message.setTag(null);
		this.title.setTag(null);
		setRootTag(roots);
		// Schedules a first full pass so the views are filled even if no setter is ever called.
		invalidateAll();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		// Copying and zeroing under the lock pairs with the setters, which OR their bits under the
		// same lock, so a change made during a pass is either taken now or left for the next one.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		Mode mode = this.mode;
		Integer count = this.count;
		String titleText = null;
		String messageText;
		String removedTitleText;
		String removedInfoText;
		String addedTitleText;
		int isAccountsRemoved;
		Drawable loadedDrawable;
		// Any of mode changed, count changed or full rebind makes both texts stale, because the
		// mode picks the plural resource and the count fills it.
		long modeDirty = 7 & dirtyFlags;
		Drawable drawable = null;
		if (modeDirty == 0) {
			messageText = null;
			addedTitleText = null;
			removedInfoText = null;
			removedTitleText = null;
			isAccountsRemoved = 0;
		} else {
			// A null mode, or any mode other than ACCOUNTS_REMOVED, takes the added branch.
			isAccountsRemoved = mode == Mode.ACCOUNTS_REMOVED ? 1 : 0;
			if (modeDirty != 0) {
				if (isAccountsRemoved != 0) {
					// 272 is 256+16, the removed title and removed info bits; the else branch adds
					// 136, which is 128+8, the added title and added info bits, so only the two
					// strings for the current mode are looked up.
					dirtyFlags |= 272;
				} else {
					dirtyFlags |= 136;
				}
			}
			if ((dirtyFlags & 5) != 0) {
				if (isAccountsRemoved != 0) {
					dirtyFlags |= 64;
				} else {
					dirtyFlags |= 32;
				}
			}
			// The drawable is loaded only when bit 0 or bit 2 is set; after a count-only change it
			// stays null, and the check near the end skips setting the image.
			if ((dirtyFlags & 5) != 0) {
				if (isAccountsRemoved != 0) {
					loadedDrawable = DrawableLoader.getDrawable(this.illustration.getContext(), R.drawable.ic_accounts_removed_illustration);
				} else {
					loadedDrawable = DrawableLoader.getDrawable(this.illustration.getContext(), R.drawable.ic_mma_setup);
				}
				removedInfoText = null;
				addedTitleText = null;
				removedTitleText = null;
				messageText = null;
				drawable = loadedDrawable;
			} else {
				addedTitleText = null;
				removedInfoText = null;
				removedTitleText = null;
				messageText = null;
			}
		}
		long textDirty = 408 & dirtyFlags;
		// Example: after only setCount(3) with a mode other than ACCOUNTS_REMOVED, the flags go
		// from 2 to 138, so the added title and added info plurals are built with 3, and the
		// illustration is not touched.
		if (textDirty != 0) {
			if ((dirtyFlags & 128) != 0) {
				// count.intValue() requires count to be non-null whenever text is rebuilt; the
				// same count fills whichever plural is chosen.
				addedTitleText = this.title.getResources().getQuantityString(R.plurals.accounts_added, count.intValue());
			}
			if ((dirtyFlags & 256) != 0) {
				removedTitleText = this.title.getResources().getQuantityString(R.plurals.accounts_removed, count.intValue());
			}
			if ((dirtyFlags & 16) != 0) {
				removedInfoText = this.message.getResources().getQuantityString(R.plurals.accounts_removed_info, count.intValue());
			}
			if ((dirtyFlags & 8) != 0) {
				messageText = this.message.getResources().getQuantityString(R.plurals.accounts_added_info, count.intValue());
			}
		}
		// The message starts as the added info text, and the title is taken from the removed title
		// slot. Each value is replaced here to match the mode before it is shown.
		if (modeDirty != 0) {
			if (isAccountsRemoved != 0) {
				messageText = removedInfoText;
			}
			if (isAccountsRemoved == 0) {
				removedTitleText = addedTitleText;
			}
			titleText = removedTitleText;
		}
		// 5 selects mode changed or full rebind, the same condition under which the drawable was
		// loaded.
		if ((5 & dirtyFlags) != 0) {
			ImageBindingAdapter.setImageDrawable(this.illustration, drawable);
		}
		if (modeDirty != 0) {
			// Both texts are set together on every pass that touched mode, count or full rebind.
			TextViewBindingAdapter.setText(this.message, messageText);
			TextViewBindingAdapter.setText(this.title, titleText);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags == 0L) {
				return false;
			}
			return true;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns instead of ORing, because bit 2 alone already refreshes every view and makes
			// pending bits 0 and 1 redundant.
			this.mDirtyFlags = 4L;
		}
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so field changes never trigger a rebind here.
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// 49 and 51 are the same ids the setters pass to notifyPropertyChanged; any other id is
		// reported as not handled.
		if (49 == variableId) {
			setMode((Mode) variable);
			return true;
		}
		if (51 == variableId) {
			setCount((Integer) variable);
			return true;
		}
		return false;
	}

	@Override
	public void setMode(@Nullable Mode mode) {
		this.mode = mode;
		synchronized (this) {
			// Marks only bit 0, so the next pass rebuilds both texts and reloads the illustration.
			this.mDirtyFlags |= 1L;
		}
		notifyPropertyChanged(49);
		super.requestRebind();
	}

	@Override
	public void setCount(@Nullable Integer numberOfAccounts) {
		this.count = numberOfAccounts;
		synchronized (this) {
			// Marks only bit 1, so the next pass redoes the texts with the new count but keeps the
			// illustration.
			this.mDirtyFlags |= 2L;
		}
		notifyPropertyChanged(51);
		super.requestRebind();
	}
}
