/*
 * Binds the expanded-message layout to a ConversationMessageViewModel. The constructor locates
 * twenty view slots in the inflated tree, setViewModel or setVariable stores and observes the
 * model, and executeBindings copies the model's fields into the views. The shared state is a
 * dirty-bit mask guarded by synchronizing on the binding. Setters and property-change callbacks
 * only set bits and request a rebind; executeBindings later takes and clears the mask and updates
 * only the views whose bits are set. Six click listeners, each built with a source id, funnel into
 * _internalCallbackOnClick, which forwards to the model's header or details handler, while static
 * inflate and bind methods build instances and bind rejects a view whose root tag does not match
 * this layout.
 */
package com.jalvidor.databinding;

import androidx.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.R;
import com.jalvidor.unified.ui.SmimeImageView;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

/**
 * Implementing OnClickListener.Listener lets each of its own listener objects call back into
 * _internalCallbackOnClick with the source id it was built with.
 */
public class ExpandedMessageViewBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Null because the layout pulls in no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = (ViewDataBinding.IncludedLayouts)null;
    /**
     * Maps view ids to binding slots for views found by id rather than by tag; the static block
     * below fills slots 17 to 19, the two S/MIME icons and the date label, which take no bound
     * values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView contactImage;
    @NonNull
    public final AWTextView subjectText;
    @NonNull
    public final AWTextView subjectLabel;
    @NonNull
    public final AWTextView recipientsText;
    @NonNull
    public final AWTextView recipientsLabel;
    @NonNull
    public final AWTextView ccText;
    @NonNull
    public final AWTextView ccLabel;
    @NonNull
    public final AWTextView bccText;
    @NonNull
    public final AWTextView dateLabel;
    @NonNull
    public final GridLayout detailsGrid;
    @NonNull
    public final GridLayout summaryGrid;
    /**
     * Slot 0, the root view; it is private, so outside code reaches it through getRoot.
     */
    @NonNull
    private final RelativeLayout headerLayout;
    @NonNull
    public final AWTextView senderName;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final AWTextView timestampText;
    @NonNull
    public final AWTextView showImagesButton;
    @NonNull
    public final SmimeImageView smimeEncryptedIcon;
    @NonNull
    public final SmimeImageView smimeSignedIcon;
    @NonNull
    public final AWTextView attachmentsText;
    @NonNull
    public final AWTextView attachmentsLabel;
    /**
     * Null until setViewModel runs; every read of it in executeBindings and in the click callback
     * copes with null.
     */
    @Nullable
    private ConversationMessageViewModel viewModel;
    /**
     * Pending-update bits: 1 means the model was replaced or all its properties changed, 2 is
     * property 8, 4 is property 6, 8 is property 9, and 16 is a full rebind including click
     * listeners. Each bound view is refreshed when the snapshot intersects its mask, and every
     * mask contains 1 and 16; for example, 21 = 16|4|1 drives the two grid visibilities.
     */
    private long dirtyFlags;
    /**
     * The listeners are created once in the constructor and attached only when bit 16 is set; the
     * number each is built with is the source id later switched on.
     */
    @Nullable
    private final View.OnClickListener containerClickListener;
    @Nullable
    private final View.OnClickListener headerClickListener;
    @Nullable
    private final View.OnClickListener ccClickListener;
    @Nullable
    private final View.OnClickListener detailsClickListener;
    @Nullable
    private final View.OnClickListener bccClickListener;
    @Nullable
    private final View.OnClickListener summaryClickListener;

    static {
        sViewsWithIds.put(R.id.smime_encrypted, 17);
        sViewsWithIds.put(R.id.smime_signed, 18);
        sViewsWithIds.put(R.id.date_heading, 19);
    }

    public ExpandedMessageViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setViewModel fills as slot 0 with the model.
        super(bindingComponent, root, 1);
        // All bits are set here, but invalidateAll at the end overwrites the mask with 16, which
        // still reaches every update branch because each mask includes 16.
        this.dirtyFlags = -1L;
        // mapBindings fills an array of 20 slots, indices 0 to 19, from the tagged views and the
        // id table; each cast below must match the view type at that slot in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.contactImage = (ImageView)bindings[1];
        // Views found through a layout tag get the tag cleared once captured; slots 17 to 19,
        // found by id, are left as they are.
        this.contactImage.setTag(null);
        this.subjectText = (AWTextView)bindings[10];
        this.subjectText.setTag(null);
        this.subjectLabel = (AWTextView)bindings[9];
        this.subjectLabel.setTag(null);
        this.recipientsText = (AWTextView)bindings[8];
        this.recipientsText.setTag(null);
        this.recipientsLabel = (AWTextView)bindings[7];
        this.recipientsLabel.setTag(null);
        this.ccText = (AWTextView)bindings[14];
        this.ccText.setTag(null);
        this.ccLabel = (AWTextView)bindings[13];
        this.ccLabel.setTag(null);
        this.bccText = (AWTextView)bindings[11];
        this.bccText.setTag(null);
        this.dateLabel = (AWTextView)bindings[19];
        this.detailsGrid = (GridLayout)bindings[12];
        this.detailsGrid.setTag(null);
        this.summaryGrid = (GridLayout)bindings[4];
        this.summaryGrid.setTag(null);
        this.headerLayout = (RelativeLayout)bindings[0];
        this.headerLayout.setTag(null);
        this.senderName = (AWTextView)bindings[3];
        this.senderName.setTag(null);
        this.containerLayout = (ConstraintLayout)bindings[2];
        this.containerLayout.setTag(null);
        this.timestampText = (AWTextView)bindings[15];
        this.timestampText.setTag(null);
        this.showImagesButton = (AWTextView)bindings[16];
        this.showImagesButton.setTag(null);
        this.smimeEncryptedIcon = (SmimeImageView)bindings[17];
        this.smimeSignedIcon = (SmimeImageView)bindings[18];
        this.attachmentsText = (AWTextView)bindings[6];
        this.attachmentsText.setTag(null);
        this.attachmentsLabel = (AWTextView)bindings[5];
        this.attachmentsLabel.setTag(null);
        // Stores this binding on the root so it can later be recovered from that view.
        setRootTag(root);
        // Source ids are 1 header, 2 container, 3 summary grid, 4 Bcc text, 5 details grid and 6
        // Cc text; _internalCallbackOnClick switches on these.
        this.containerClickListener = new OnClickListener(this, 2);
        this.headerClickListener = new OnClickListener(this, 1);
        this.ccClickListener = new OnClickListener(this, 6);
        this.detailsClickListener = new OnClickListener(this, 5);
        this.bccClickListener = new OnClickListener(this, 4);
        this.summaryClickListener = new OnClickListener(this, 3);
        // Queues the first full pass so views and listeners are set even if no model is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the mask: 16 alone selects every branch in executeBindings,
            // including the one-time listener attachment.
            this.dirtyFlags = 16L;
        }

        // requestRebind schedules executeBindings rather than running it here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment a bit is set until executeBindings takes the snapshot.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 5:
                this.setViewModel((ConversationMessageViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable ConversationMessageViewModel variable) {
        // Moves observation in slot 0 to the new model, so only its property changes reach
        // onFieldChange.
        this.updateRegistration(0, variable);
        this.viewModel = variable;
        synchronized(this) {
            // Bit 1 alone refreshes every bound view but not the click listeners, which need bit
            // 16.
            this.dirtyFlags |= 1L;
        }

        // Announces the change under the same id 5 that setVariable accepts.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public ConversationMessageViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch(localFieldId) {
            case 0:
                result = this.onChangeViewModel((ConversationMessageViewModel) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    // Marks the dirty bit belonging to the changed property of the view model.
    private boolean onChangeViewModel(ConversationMessageViewModel changedViewModel, int fieldId) {
        // Field id 0 covers a change to all properties, so it takes bit 1; ids 8, 6 and 9 map to
        // bits 2, 4 and 8, and any other id returns false so no rebind is scheduled.
        boolean result = true;
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
        } else if (fieldId == 8) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }
        } else if (fieldId == 6) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }
        } else if (fieldId == 9) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the mask under the lock, so a change arriving while views are being set
        // raises a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // These defaults stand when a branch does not run; each value is written to a view only
        // under the same mask that computed it.
        boolean summaryShown = false;
        String showImagesString = null;
        int detailsGridVisibility = 0;
        ConversationMessageViewModel viewModel = this.viewModel;
        int showImagesMode = 0;
        int summaryGridVisibility = 0;
        String ccString;
        int senderNameColor;
        String subjectString;
        String bccString;
        int attachmentsVisibility;
        int recipientsVisibility;
        String recipientsString;
        String timestampString;
        Bitmap contactPhoto;
        int senderNameStyle;
        int subjectVisibility;
        String senderNameString;
        String attachmentsString;
        // 31 covers all five low bits; with none set, the else branch leaves every value at its
        // default and no view is touched.
        if((dirtyFlags & 31L) != 0L) {
            // Mask 17 (bits 1 and 16) recomputes the fields read directly from the model.
            if((dirtyFlags & 17L) != 0L) {
                boolean read;
                if(viewModel != null) {
                    subjectString = viewModel.subject;
                    read = viewModel.read;
                    bccString = viewModel.bcc;
                    recipientsString = viewModel.recipients;
                    timestampString = viewModel.timestamp;
                    contactPhoto = viewModel.contactPhoto;
                    attachmentsString = viewModel.attachments;
                    ccString = viewModel.getCc();
                } else {
                    attachmentsString = null;
                    recipientsString = null;
                    subjectString = null;
                    timestampString = null;
                    ccString = null;
                    bccString = null;
                    contactPhoto = null;
                    read = false;
                }

                if((dirtyFlags & 17L) != 0L) {
                    if(read) {
                        dirtyFlags = 64L | dirtyFlags | 1048576L;
                    } else {
                        dirtyFlags = 32L | dirtyFlags | 524288L;
                    }
                }

                // Null and empty strings both count as length 0.
                int subjectLength = subjectString != null?subjectString.length():0;
                // The color is looked up through the sender name view from separate read and
                // unread color resources; the style passed to setTypefaceStyle is 0 when read and
                // 1 when not.
                senderNameColor = read?getColorFromResource(this.senderName, R.color.read_text_color):getColorFromResource(this.senderName, R.color.unread_text_color);
                senderNameStyle = read?0:1;
                int recipientsLength = recipientsString != null?recipientsString.length():0;
                int attachmentsLength = attachmentsString != null?attachmentsString.length():0;
                boolean subjectIsEmpty = subjectLength == 0;
                boolean recipientsIsEmpty = recipientsLength == 0;
                boolean attachmentsIsEmpty = attachmentsLength == 0;
                if((dirtyFlags & 17L) != 0L) {
                    if(subjectIsEmpty) {
                        dirtyFlags |= 4194304L;
                    } else {
                        dirtyFlags |= 2097152L;
                    }
                }

                if((dirtyFlags & 17L) != 0L) {
                    if(recipientsIsEmpty) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }

                if((dirtyFlags & 17L) != 0L) {
                    if(attachmentsIsEmpty) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }

                // 8 is View.GONE and 0 is View.VISIBLE, so an empty subject such as "" gives
                // length 0 and hides both the subject text and its label.
                subjectVisibility = subjectIsEmpty?8:0;
                recipientsVisibility = recipientsIsEmpty?8:0;
                attachmentsVisibility = attachmentsIsEmpty?8:0;
            } else {
                senderNameColor = 0;
                subjectString = null;
                bccString = null;
                attachmentsVisibility = 0;
                recipientsVisibility = 0;
                recipientsString = null;
                timestampString = null;
                contactPhoto = null;
                senderNameStyle = 0;
                subjectVisibility = 0;
                attachmentsString = null;
                ccString = null;
            }

            // Mask 29 takes bits 4 and 8 besides 1 and 16, since the images button depends on both
            // the summary state and the image mode.
            if((dirtyFlags & 29L) != 0L) {
                if(viewModel != null) {
                    // summaryShown stays false without a model.
                    summaryShown = viewModel.isSummaryShown();
                }

                if((dirtyFlags & 29L) != 0L) {
                    if(summaryShown) {
                        // Bit 256 in the local copy records that the summary is shown; it is read
                        // below to decide whether the images button can appear.
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }

                if((dirtyFlags & 21L) != 0L) {
                    if(summaryShown) {
                        dirtyFlags = dirtyFlags | 262144L | 16777216L;
                    } else {
                        dirtyFlags = dirtyFlags | 131072L | 8388608L;
                    }
                }

                if((dirtyFlags & 21L) != 0L) {
                    // The two grids alternate: with the summary shown, summaryGrid is visible and
                    // detailsGrid is gone, and the reverse otherwise.
                    detailsGridVisibility = summaryShown?8:0;
                    summaryGridVisibility = summaryShown?0:8;
                }
            }

            // Mask 25 adds bit 8 for the image mode; without a model the mode stays 0.
            if((dirtyFlags & 25L) != 0L) {
                if(viewModel != null) {
                    showImagesMode = viewModel.showImagesMode;
                }

                boolean showImagesModeIsZero = showImagesMode == 0;
                if((dirtyFlags & 25L) != 0L) {
                    if(showImagesModeIsZero) {
                        dirtyFlags |= 65536L;
                    } else {
                        dirtyFlags |= 32768L;
                    }
                }

                // Mode 0 shows the show_images string, and any other mode, such as 1, shows
                // always_show_images.
                showImagesString = showImagesModeIsZero?this.showImagesButton.getResources().getString(R.string.show_images):this.showImagesButton.getResources().getString(R.string.always_show_images);
            }

            // The sender name refreshes on mask 19, which adds bit 2 so that its own property
            // change does not rebind other views.
            if((dirtyFlags & 19L) != 0L && viewModel != null) {
                senderNameString = viewModel.senderName;
            } else {
                senderNameString = null;
            }
        } else {
            // Reached only when no bit is set, so none of these defaults reaches a view.
            showImagesMode = 0;
            attachmentsString = null;
            ccString = null;
            subjectString = null;
            senderNameColor = 0;
            attachmentsVisibility = 0;
            bccString = null;
            summaryShown = false;
            recipientsVisibility = 0;
            showImagesString = null;
            recipientsString = null;
            detailsGridVisibility = 0;
            timestampString = null;
            senderNameStyle = 0;
            contactPhoto = null;
            subjectVisibility = 0;
            senderNameString = null;
            summaryGridVisibility = 0;
        }

        boolean showImagesButtonShown;
        // The mode is checked only when the summary was found shown in this pass; the button is
        // then wanted for every mode except 2.
        if((dirtyFlags & 256L) != 0L) {
            showImagesButtonShown = (viewModel != null?viewModel.showImagesMode:showImagesMode) != 2;
        } else {
            showImagesButtonShown = false;
        }

        int showImagesVisibility;
        if((dirtyFlags & 29L) != 0L) {
            // A hidden summary hides the button whatever the mode.
            if(!summaryShown) {
                showImagesButtonShown = false;
            }

            if((dirtyFlags & 29L) != 0L) {
                if(showImagesButtonShown) {
                    dirtyFlags |= 16384L;
                } else {
                    dirtyFlags |= 8192L;
                }
            }

            // Worked case: summary shown with mode 0 gives a visible button with the show_images
            // text, while summary shown with mode 2, or summary not shown, gives GONE.
            showImagesVisibility = showImagesButtonShown?0:8;
        } else {
            showImagesVisibility = 0;
        }

        // Each group below writes only values computed under the same mask, so a narrow change
        // such as bit 2 alone touches just the sender name text.
        if((dirtyFlags & 17L) != 0L) {
            ConversationMessageViewModel.setContactPhoto(this.contactImage, contactPhoto);
            TextViewBindingAdapter.setText(this.subjectText, subjectString);
            this.subjectText.setVisibility(subjectVisibility);
            this.subjectLabel.setVisibility(subjectVisibility);
            TextViewBindingAdapter.setText(this.recipientsText, recipientsString);
            this.recipientsText.setVisibility(recipientsVisibility);
            this.recipientsLabel.setVisibility(recipientsVisibility);
            TextViewBindingAdapter.setText(this.ccText, ccString);
            this.ccText.setVisibility(attachmentsVisibility);
            this.ccLabel.setVisibility(attachmentsVisibility);
            TextViewBindingAdapter.setText(this.bccText, bccString);
            this.senderName.setTextColor(senderNameColor);
            ConversationMessageViewModel.setTypefaceStyle(this.senderName, senderNameStyle);
            TextViewBindingAdapter.setText(this.timestampText, timestampString);
            TextViewBindingAdapter.setText(this.attachmentsText, attachmentsString);
            this.attachmentsText.setVisibility(attachmentsVisibility);
            this.attachmentsLabel.setVisibility(attachmentsVisibility);
        }

        // The listeners never change, so they are attached only on a full rebind (bit 16), which
        // invalidateAll triggers from the constructor.
        if((dirtyFlags & 16L) != 0L) {
            this.ccText.setOnClickListener(this.ccClickListener);
            this.bccText.setOnClickListener(this.bccClickListener);
            this.detailsGrid.setOnClickListener(this.detailsClickListener);
            this.summaryGrid.setOnClickListener(this.summaryClickListener);
            this.headerLayout.setOnClickListener(this.headerClickListener);
            this.containerLayout.setOnClickListener(this.containerClickListener);
        }

        if((dirtyFlags & 21L) != 0L) {
            this.detailsGrid.setVisibility(detailsGridVisibility);
            this.summaryGrid.setVisibility(summaryGridVisibility);
        }

        if((dirtyFlags & 19L) != 0L) {
            TextViewBindingAdapter.setText(this.senderName, senderNameString);
        }

        if((dirtyFlags & 25L) != 0L) {
            TextViewBindingAdapter.setText(this.showImagesButton, showImagesString);
        }

        if((dirtyFlags & 29L) != 0L) {
            this.showImagesButton.setVisibility(showImagesVisibility);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            // Ids 1 and 2, header and container, both go to the header handler; ids 3 to 6, the
            // two grids and the Bcc and Cc texts, all go to the details handler.
            case 1: {
                ConversationMessageViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onHeaderClick();
                }
                break;
            }
            case 2: {
                ConversationMessageViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onHeaderClick();
                }
                break;
            }
            case 3: {
                ConversationMessageViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onDetailsClick();
                }
                break;
            }
            case 4: {
                ConversationMessageViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onDetailsClick();
                }
                break;
            }
            case 5: {
                ConversationMessageViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onDetailsClick();
                }
                break;
            }
            case 6: {
                ConversationMessageViewModel viewModel = this.viewModel;
                if(viewModel != null) {
                    viewModel.onDetailsClick();
                }
                break;
            }
            default:
                break;
        }

    }

    @NonNull
    public static ExpandedMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandedMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the binding registered for this layout id; the cast holds
        // only if that layout maps to this class.
        return (ExpandedMessageViewBinding) DataBindingUtil.inflate(inflater, R.layout.expanded_message_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ExpandedMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandedMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters from the XML are not applied,
        // and goes through bind, so the root tag check applies here too.
        return bind(inflater.inflate(R.layout.expanded_message_view, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ExpandedMessageViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ExpandedMessageViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/expanded_message_view_0"; any other tag, including
        // none, throws a RuntimeException that names the tag found.
        if(!"layout/expanded_message_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ExpandedMessageViewBinding(bindingComponent, view);
        }
    }
}
