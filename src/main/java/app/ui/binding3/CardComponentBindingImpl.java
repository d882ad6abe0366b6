/*
 * Binds a LongCardViewModel to a card layout that holds eight included child bindings, along with
 * tile containers, text views, a web view and a video layout. Changes arrive through
 * onFieldChange, setViewModel or invalidateAll. Each of these records a bit in mDirtyFlags under
 * the object's lock and schedules a rebind. executeBindings later takes and clears those bits,
 * reads only the view-model values the set bits call for, and writes visibility, text and tile
 * data to the views. Child bindings receive the view model, or its card action, and are then
 * rebound after the parent so they show the new values.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.card.tile.HorizontalTilesContainer;
import com.lanrilor.pelmetra.ui.components.card.tile.VerticalTilesContainer;
import com.lanrilor.pelmetra.ui.components.video.WebBasedVideoLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.tiles.TileViewModel;
import binding.BindingIds;
import cards.ui.LongCardViewModel;
import cards.ui.elements.CardActionsViewModel;
import comments.CommentModel;

import java.util.List;

public class CardComponentBindingImpl extends HomeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Tells the view mapping which included layouts sit in which tagged parent. Slot 0 holds
        // one include bound to index 16, and slot 1 holds seven includes bound to indices 9
        // through 15, out of 20 binding slots in total.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, 
            new String[] {"card_actions_elevated"},
            new int[] {16},
            new int[] {ResourceIds.Layout2.CARD_ACTIONS_ELEVATED});
        sIncludes.setIncludes(1, 
            new String[] {"long_card_header", "image_layout_in_card_component", "long_card_metadata", "card_kv", "card_sectional_kv", "card_comments", "link_tiles"},
            new int[] {9, 10, 11, 12, 13, 14, 15},
            new int[] {ResourceIds.Layout2.LONG_CARD_HEADER,
                ResourceIds.Layout2.IMAGE_LAYOUT_IN_CARD_COMPONENT,
                ResourceIds.Layout2.LONG_CARD_METADATA,
                ResourceIds.Layout2.CARD_KV,
                ResourceIds.Layout2.CARD_SECTIONAL_KV,
                ResourceIds.Layout2.CARD_COMMENTS,
                ResourceIds.Layout2.LINK_TILES});
        // These views are found by resource id rather than by tag, and are mapped to binding
        // indices 17, 18 and 19 so the constructor can cast them out of the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.Id.FRAME_BOTTOM, 17);
        sViewsWithIds.put(ResourceIds.Id.CARD_VIEW, 18);
        sViewsWithIds.put(ResourceIds.Id.SCROLL_VIEW, 19);
    }
    /**
     * Bit set of pending work. It starts at -1 so every bit is set until the constructor's
     * invalidateAll replaces it with 0x800. After construction it is read and written only inside
     * synchronized(this) blocks.
     */
    public long mDirtyFlags = -1L;

    public CardComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // Walks the inflated view tree into a 20-element array, using the tags, includes and ids
        // above, and hands that array to the other constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public CardComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 9 is the number of observed local fields. Field 0 watches the view model and
        // fields 1 to 8 match the included-binding cases in onFieldChange. Each array index is
        // cast to the view type the layout places there, so moving a view in the layout means
        // updating these indices.
        super(bindingComponent, root, 9
            , (View) bindings[7]
            , (HorizontalTilesContainer) bindings[8]
            , (CardViewBinding) bindings[16]
            , (BarrierListBinding) bindings[14]
            , (ItemBinding) bindings[12]
            , (ListTextBinding) bindings[15]
            , (ContainerBinding) bindings[13]
            , (CardView) bindings[18]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[0]
            , (FrameLayout) bindings[17]
            , (TimerItemBinding) bindings[9]
            , (WebView) bindings[5]
            , (IconBinding) bindings[10]
            , (LinearLayout) bindings[1]
            , (HeaderBinding) bindings[11]
            , (VerticalTilesContainer) bindings[6]
            , (NestedScrollView) bindings[19]
            , (TextView) bindings[3]
            , (WebBasedVideoLayout) bindings[2]
            );
        // Clears the binding tags that the mapping step used to locate these views, so they are
        // not left behind as ordinary view tags.
        this.cardContainer.setTag(null);
        this.horizontalTiles.setTag(null);
        // Registers each included binding as a child of this one, so it follows this binding's
        // lifecycle and rebinding.
        setContainedBinding(this.includedAction);
        setContainedBinding(this.includedElement);
        setContainedBinding(this.includedHeader);
        setContainedBinding(this.includedLinks);
        setContainedBinding(this.includedProperty);
        this.infoExpiredText.setTag(null);
        this.layoutHeader.setTag(null);
        setContainedBinding(this.longCardComments);
        this.metaHeader.setTag(null);
        setContainedBinding(this.metaItem);
        this.permissionMessage.setTag(null);
        setContainedBinding(this.permissionSettings);
        this.sectionalList.setTag(null);
        this.textItem.setTag(null);
        this.youtubeVideo.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes every view even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x800 on its own matches every gating mask in
                // executeBindings (0xe01, 0xc01, 0x801 and 0xa01), so the whole layout is
                // recomputed.
                mDirtyFlags = 2048L;
        }
        // Children keep their own dirty flags, so each one has to be invalidated separately.
        longCardComments.invalidateAll();
        metaItem.invalidateAll();
        permissionSettings.invalidateAll();
        includedHeader.invalidateAll();
        includedProperty.invalidateAll();
        includedElement.invalidateAll();
        includedLinks.invalidateAll();
        includedAction.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work counts as pending anywhere in the tree: in this binding's flags or in any
            // child's. Children are checked in order and the method stops at the first one that is
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (longCardComments.hasPendingBindings()) {
            return true;
        }
        if (metaItem.hasPendingBindings()) {
            return true;
        }
        if (permissionSettings.hasPendingBindings()) {
            return true;
        }
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        if (includedProperty.hasPendingBindings()) {
            return true;
        }
        if (includedElement.hasPendingBindings()) {
            return true;
        }
        if (includedLinks.hasPendingBindings()) {
            return true;
        }
        if (includedAction.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Children get the same lifecycle owner, so any lifecycle-aware values they bind follow
        // the same owner as the parent.
        longCardComments.setLifecycleOwner(lifecycleOwner);
        metaItem.setLifecycleOwner(lifecycleOwner);
        permissionSettings.setLifecycleOwner(lifecycleOwner);
        includedHeader.setLifecycleOwner(lifecycleOwner);
        includedProperty.setLifecycleOwner(lifecycleOwner);
        includedElement.setLifecycleOwner(lifecycleOwner);
        includedLinks.setLifecycleOwner(lifecycleOwner);
        includedAction.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot under which an observable was registered. Case 0 is the view
        // model and cases 1 to 8 are the included bindings. Returning true asks for a rebind, and
        // unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onTaskStateChanged((LongCardViewModel) object, fieldId);
            case 1 :
                return onSectionalKvChanged((ContainerBinding) object, fieldId);
            case 2 :
                return onLinkTilesChanged((ListTextBinding) object, fieldId);
            case 3 :
                return onActionsChanged((CardViewBinding) object, fieldId);
            case 4 :
                return onCommentsChanged((BarrierListBinding) object, fieldId);
            case 5 :
                return onHeaderChanged((TimerItemBinding) object, fieldId);
            case 6 :
                return onMetadataChanged((HeaderBinding) object, fieldId);
            case 7 :
                return onImageLayoutChanged((IconBinding) object, fieldId);
            case 8 :
                return onKvChanged((ItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTaskStateChanged(LongCardViewModel ViewModel, int fieldId) {
        // BindingIds.all means any property may have changed, so it sets 0x1, which every gating
        // mask in executeBindings contains. newAppTiles and sectionedKeyValues get their own bits
        // so that only the dependent steps rerun. Any other property id is ignored and returns
        // false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BindingIds.newAppTiles) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BindingIds.sectionedKeyValues) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each included-binding handler reacts only to the all-properties notification and records it
     * in its own bit, from 0x2 up to 0x100.
     */
    public final boolean onSectionalKvChanged(ContainerBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLinkTilesChanged(ListTextBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onActionsChanged(CardViewBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCommentsChanged(BarrierListBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onHeaderChanged(TimerItemBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onMetadataChanged(HeaderBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onImageLayoutChanged(IconBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onKvChanged(ItemBinding ViewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is recognised. Any other id leaves the binding untouched and
        // returns false.
        if (BindingIds.viewModel == variableId) {
            setViewModel((LongCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LongCardViewModel ViewModel) {
        // Registering in slot 0 routes later property changes of this view model to onFieldChange
        // case 0. Passing null removes the observer on the previous one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Same bit as a full property change, so every view that depends on the view model is
            // recomputed on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the pending bits and clears them in one locked step. A change that arrives
            // while views are being written sets fresh bits and is handled on the next pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LongCardViewModel viewModel = mViewModel;
        boolean viewModelExpired;
        boolean viewModelLabelsEmpty;
        int expiredOrClosedVisibility;
        int webViewVisibility;
        CardActionsViewModel viewModelCardAction;
        List<TileViewModel> viewModelNewAppTiles;
        List<TileViewModel> viewModelAttachmentTileList;

        // The masks group the triggers: 0x1 is a new view model or all properties, 0x200 is
        // newAppTiles, 0x400 is sectionedKeyValues and 0x800 is invalidateAll. For example, a
        // sectionedKeyValues change (0x400) passes 0xe01 and 0xc01 but not 0x801 or 0xa01. Labels,
        // expiry texts and visibilities are recomputed, while child view models, tile data and the
        // video visibility stay as they were.
        if ((dirtyFlags & 0xe01L) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                List<String> viewModelLabels;
                if (viewModel != null) {
                    viewModelExpired = viewModel.isExpired();
                    viewModelLabels = viewModel.getLabels();
                } else {
                    viewModelLabels = null;
                    viewModelExpired = false;
                }
                // Inside this branch the test always holds, because 0x10c01 contains 0xc01. The
                // 0x800000 bit it ORs for an expired card is what allows the showExpiry lookup
                // below to run.
                if ((dirtyFlags & 0x10c01L) != 0) {
                    if (viewModelExpired) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                // A null label list counts as empty, because its size is taken as 0.
                viewModelLabelsEmpty = (viewModelLabels != null ? viewModelLabels.size() : 0) == 0;
                if ((dirtyFlags & 0xc01L) != 0) {
                    dirtyFlags |= viewModelLabelsEmpty ? 131072L : 65536L;
                }
            } else {
                viewModelExpired = false;
                viewModelLabelsEmpty = false;
            }
            // Child view models, tile lists and the web view flag are read only on a full refresh
            // (0x1 or 0x800), not for a single list-property change.
            if ((dirtyFlags & 0x801L) != 0) {
                boolean viewModelWebViewHidden;
                if (viewModel != null) {
                    viewModelCardAction = viewModel.getCardAction();
                    viewModelNewAppTiles = viewModel.getNewAppTiles();
                    viewModelAttachmentTileList = viewModel.getAttachmentTileList();
                    viewModelWebViewHidden = viewModel.isWebViewHidden();
                } else {
                    viewModelCardAction = null;
                    viewModelNewAppTiles = null;
                    viewModelAttachmentTileList = null;
                    viewModelWebViewHidden = false;
                }
                dirtyFlags |= viewModelWebViewHidden ? 2147483648L : 1073741824L;
                webViewVisibility = viewModelWebViewHidden ? View.VISIBLE : View.GONE;
            } else {
                viewModelCardAction = null;
                viewModelNewAppTiles = null;
                viewModelAttachmentTileList = null;
                webViewVisibility = 0;
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                // A null view model counts as neither expired nor closed.
                boolean viewModelExpiredOrClosed = viewModel != null ? viewModel.isExpiredOrClosed() : false;
                dirtyFlags |= viewModelExpiredOrClosed ? 549755813888L : 274877906944L;
                expiredOrClosedVisibility = viewModelExpiredOrClosed ? View.VISIBLE : View.GONE;
            } else {
                expiredOrClosedVisibility = 0;
            }
        } else {
            viewModelCardAction = null;
            viewModelNewAppTiles = null;
            viewModelAttachmentTileList = null;
            webViewVisibility = 0;
            viewModelExpired = false;
            expiredOrClosedVisibility = 0;
            viewModelLabelsEmpty = false;
        }

        // An expired card that is not expanded shows the expiry texts instead of its content.
        boolean showExpiry;
        if ((dirtyFlags & 0x800000L) != 0) {
            showExpiry = !(viewModel != null ? viewModel.isExpanded() : false);
        } else {
            showExpiry = false;
        }
        int sectionsVisibility;
        int linksVisibility;
        if ((dirtyFlags & 0x10c01L) != 0) {
            if (!viewModelExpired) {
                showExpiry = false;
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                // The two constants are complementary bit groups that enable later lookups. The
                // group for true includes 0x2000 and 0x20000000, which read the expiry text and
                // the expiry title. The group for false includes 0x1000, 0x40000, 0x1000000,
                // 0x10000000, 0x100000000 and 0x10000000000, which gate the description, comments,
                // footer, title, attachment and description-emptiness steps.
                dirtyFlags |= showExpiry ? 2242543886336L : 1121271943168L;
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                // Links hide when there are no labels or when the expiry texts replace the
                // content. For example, a card that is not expired and has labels ["a"] shows both
                // sections and links. The same card with a null or empty label list keeps its
                // sections but hides its links.
                boolean hideLinks = viewModelLabelsEmpty ? true : showExpiry;
                sectionsVisibility = showExpiry ? View.GONE : View.VISIBLE;
                dirtyFlags |= hideLinks ? 2097152L : 1048576L;
                linksVisibility = hideLinks ? View.GONE : View.VISIBLE;
            } else {
                linksVisibility = 0;
                sectionsVisibility = 0;
            }
        } else {
            linksVisibility = 0;
            showExpiry = false;
            sectionsVisibility = 0;
        }

        int verticalTilesVisibility;
        if ((dirtyFlags & 0x1000000L) != 0) {
            // A missing footer hides the vertical tiles. That value is forced to GONE further down
            // anyway when showExpiry holds.
            boolean viewModelFooterMissing = (viewModel != null ? viewModel.getFooter() : null) == null;
            dirtyFlags |= viewModelFooterMissing ? 8796093022208L : 4398046511104L;
            verticalTilesVisibility = viewModelFooterMissing ? View.GONE : View.VISIBLE;
        } else {
            verticalTilesVisibility = 0;
        }

        // Starts as the expiry title and is replaced by the plain title below unless the expiry
        // texts are shown.
        String statusText = (dirtyFlags & 0x20000000L) != 0 && viewModel != null ? viewModel.getExpiryTitle() : null;

        int commentsVisibility;
        if ((dirtyFlags & 0x40000L) != 0) {
            if (viewModel != null) {
                // Read again here because the earlier read happens only when 0x801 is set.
                viewModelCardAction = viewModel.getCardAction();
            }
            List<CommentModel> viewModelCardActionComments;
            if (viewModelCardAction != null) {
                viewModelCardActionComments = viewModelCardAction.getComments();
            } else {
                viewModelCardActionComments = null;
            }
            boolean viewModelCardActionCommentsEmpty;
            if (viewModelCardActionComments != null) {
                viewModelCardActionCommentsEmpty = viewModelCardActionComments.isEmpty();
            } else {
                // A null comment list is treated as not empty, so the comments section stays
                // visible. Only a non-null empty list hides it.
                viewModelCardActionCommentsEmpty = false;
            }
            dirtyFlags |= viewModelCardActionCommentsEmpty ? 134217728L : 67108864L;
            commentsVisibility = viewModelCardActionCommentsEmpty ? View.GONE : View.VISIBLE;
        } else {
            commentsVisibility = 0;
        }

        String viewModelExpiryText = (dirtyFlags & 0x2000L) != 0 && viewModel != null ? viewModel.getExpiryText() : null;

        String viewModelDescription;
        int descriptionVisibility;
        if ((dirtyFlags & 0x10000001000L) != 0) {
            if (viewModel != null) {
                viewModelDescription = viewModel.getDescription();
            } else {
                viewModelDescription = null;
            }
            if ((dirtyFlags & 0x10000000000L) != 0) {
                // Both null and "" count as empty and hide the description.
                boolean viewModelDescriptionEmpty = (viewModelDescription != null ? viewModelDescription.length() : 0) == 0;
                dirtyFlags |= viewModelDescriptionEmpty ? 32768L : 16384L;
                descriptionVisibility = viewModelDescriptionEmpty ? View.GONE : View.VISIBLE;
            } else {
                descriptionVisibility = 0;
            }
        } else {
            viewModelDescription = null;
            descriptionVisibility = 0;
        }

        String viewModelTitle = (dirtyFlags & 0x10000000L) != 0 && viewModel != null ? viewModel.getTitle() : null;

        int attachmentVisibility;
        if ((dirtyFlags & 0x100000000L) != 0) {
            if (viewModel != null) {
                // Read again here for the same reason as the card action: the earlier read depends
                // on 0x801.
                viewModelAttachmentTileList = viewModel.getAttachmentTileList();
            }
            boolean viewModelAttachmentTileListEmpty = (viewModelAttachmentTileList != null ? viewModelAttachmentTileList.size() : 0) == 0;
            dirtyFlags |= viewModelAttachmentTileListEmpty ? 137438953472L : 68719476736L;
            attachmentVisibility = viewModelAttachmentTileListEmpty ? View.GONE : View.VISIBLE;
        } else {
            attachmentVisibility = 0;
        }

        int tilesVisibility;
        String bodyText;
        int bodyTextVisibility;
        // Makes the final choice between the two modes. Expired and collapsed gives showExpiry
        // true: the body shows the expiry text and is forced VISIBLE, while comments, vertical
        // tiles and attachment tiles go GONE and the status text keeps the expiry title. Otherwise
        // the body shows the description with its own visibility, the status text becomes the
        // title, and the attachment visibility applies.
        if ((dirtyFlags & 0xc01L) != 0) {
            bodyText = showExpiry ? viewModelExpiryText : viewModelDescription;
            if (showExpiry) {
                commentsVisibility = View.GONE;
            }
            if (showExpiry) {
                verticalTilesVisibility = View.GONE;
            }
            if (!showExpiry) {
                statusText = viewModelTitle;
            }
            tilesVisibility = !showExpiry ? attachmentVisibility : View.GONE;
            bodyTextVisibility = !showExpiry ? descriptionVisibility : View.VISIBLE;
        } else {
            bodyText = null;
            statusText = null;
            bodyTextVisibility = 0;
            verticalTilesVisibility = 0;
            tilesVisibility = 0;
            commentsVisibility = 0;
        }

        // Views that depend on labels and expiry state are written only when those inputs may have
        // changed.
        if ((dirtyFlags & 0xc01L) != 0) {
            this.cardContainer.setVisibility(tilesVisibility);
            this.horizontalTiles.setVisibility(tilesVisibility);
            this.includedAction.getRoot().setVisibility(sectionsVisibility);
            this.includedElement.getRoot().setVisibility(commentsVisibility);
            this.includedHeader.getRoot().setVisibility(sectionsVisibility);
            this.includedLinks.getRoot().setVisibility(linksVisibility);
            this.includedProperty.getRoot().setVisibility(sectionsVisibility);
            TextViewBindingAdapter.setText(this.infoExpiredText, bodyText);
            this.infoExpiredText.setVisibility(bodyTextVisibility);
            this.sectionalList.setVisibility(verticalTilesVisibility);
            TextViewBindingAdapter.setText(this.textItem, statusText);
        }
        // Hands the current view model to the children before they are rebound below.
        // includedElement receives only the card action, which may be null.
        if ((dirtyFlags & 0x801L) != 0) {
            this.horizontalTiles.setTilesData(viewModelAttachmentTileList);
            this.includedAction.setViewModel(viewModel);
            this.includedElement.setViewModel(viewModelCardAction);
            this.includedHeader.setViewModel(viewModel);
            this.includedLinks.setViewModel(viewModel);
            this.includedProperty.setViewModel(viewModel);
            this.longCardComments.setViewModel(viewModel);
            this.metaHeader.setVisibility(webViewVisibility);
            this.metaItem.setViewModel(viewModel);
            this.permissionSettings.setViewModel(viewModel);
            this.sectionalList.setTilesData(viewModelNewAppTiles);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            this.youtubeVideo.setVisibility(expiredOrClosedVisibility);
        }
        // Runs each child's pending bindings right away, after its view model was set above, so
        // parent and children show the same state when this method returns.
        executeBindingsOn(longCardComments);
        executeBindingsOn(metaItem);
        executeBindingsOn(permissionSettings);
        executeBindingsOn(includedHeader);
        executeBindingsOn(includedProperty);
        executeBindingsOn(includedElement);
        executeBindingsOn(includedLinks);
        executeBindingsOn(includedAction);
    }
}
