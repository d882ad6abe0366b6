/*
 * Builds a floating horizontal row of action buttons and places it next to a target rectangle
 * inside a parent view. Subclasses supply the selected text, add items in prepareItems and decide
 * in canShow whether to show anything. scheduleShow posts showFromRunnable on a Handler, which
 * resets state, collects items and calls showMenu. showMenu inflates one TextView per action,
 * measures the row and positions it with calculatePosition, using targetRect and parentRect as set
 * by updateAnchorRect. Clicks go through executeMenuItem, and dismiss/resetState empty the item
 * list so each show starts from scratch.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

import resources.DrawableLoader;

/**
 * Base class for the inline menu popup shown next to the current selection.
 */
public abstract class InlineMenuPopup extends PopupWindow implements Showable {

    /**
     * Host references; release sets them to null, after which showMenu logs and returns and
     * showFromRunnable returns at once.
     */
    public FragmentActivity activity;
    public EvBaseViewerFragment fragment;
    public View parentView;
    /**
     * Selection state read by calculatePosition (caret, frame, handles, object type) and by
     * addInlineButton; showFromRunnable refuses to show while it is null.
     */
    public EditorContext baseObject = null;
    /**
     * EditAction values in insertion order, which is also the left-to-right button order;
     * addInlineButton keeps it free of duplicates and at most 30 long.
     */
    public ArrayList menuItems;
    /**
     * Button labels indexed by EditAction ordinal; an ordinal beyond the array gives an empty
     * label in showMenu.
     */
    public String[] itemLabels;
    public FrameLayout contentFrame;
    public HorizontalScrollView scrollView;
    public ConstraintLayout menuLayout;
    /**
     * Selects the zone layout in calculatePosition through AnimationCategoryResolver; resetState
     * puts it back to 1.
     */
    public int menuMode = 1;
    public boolean showPending = false;
    /**
     * When set, showMenu still builds the item views but skips showing; resetState clears it.
     */
    public boolean canceled;
    public Handler handler;
    /**
     * Created lazily by scheduleShow and reused, so removeCallbacks can cancel a pending show.
     */
    public Runnable showRunnable = null;
    /**
     * Target area in screen coordinates; calculatePosition clamps this field in place, so the
     * clamped values remain until the next updateAnchorRect or resetState.
     */
    public final Rect targetRect = new Rect();
    /**
     * Visible area of parentView in screen coordinates, set by updateAnchorRect; release sets it
     * to null.
     */
    public Rect parentRect = new Rect();
    /**
     * Master gate checked by scheduleShow and showFromRunnable.
     */
    public boolean showAllowed = true;
    /**
     * Toggled on each scheduleShow that passes the gate, so every second such call is skipped.
     */
    public boolean suppressNext = false;

    /**
     * Inflates the layout once and reuses it for every show. The popup is not focusable, so input
     * stays with the underlying window, while outside touches still reach the popup.
     */
    public InlineMenuPopup(EvBaseViewerFragment fragment, View view) {
        super(fragment.getActivity());

        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.parentView = view;

        contentFrame = (FrameLayout) View.inflate(this.activity, R.layout.main_inline_menu, null);
        scrollView = contentFrame.findViewById(R.ResourceIds.main_inline_scroll);
        menuLayout = contentFrame.findViewById(R.ResourceIds.main_inline_linear);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setSmoothScrollingEnabled(true);

        itemLabels = this.activity.getResources().getStringArray(R.array.inlineMenu);
        setOutsideTouchable(true);
        setFocusable(false);
        setBackgroundDrawable(null);
        setContentView(contentFrame);

        menuItems = new ArrayList();
        handler = new Handler();
    }

    /**
     * Returns the top-left screen position for a popup of the given size. It splits parentRect
     * into a band above the target, one across its height and one below it, plus columns left of,
     * over and right of it. It then prefers a band that is tall enough, and otherwise a column.
     * Example in the default branch with margin 12: parent (0,0,1000,2000), target
     * (300,800,700,900) and no handles give an above band of (12,12,988,776). A 100-high popup
     * fits there, and with width 400 it gets x = 500 - 200 = 300.
     */
    public final Point calculatePosition(int popupWidth, int popupHeight) {
        Point position = new Point();
        int margin = Utils.dipToPixel(activity, 6.0F);

        // Defaults: centered in parent
        position.x = (parentRect.left + parentRect.right - popupWidth) / 2;
        // Result used when no zone case sets a coordinate, for example x in the fallback branch
        // when fallbackZone is 1.
        position.y = (parentRect.top + parentRect.bottom - popupHeight) / 2;

        // Clamp target rect to parent bounds
        if (targetRect.left < parentRect.left) targetRect.left = parentRect.left;
        if (targetRect.top < parentRect.top) targetRect.top = parentRect.top;
        if (targetRect.right > parentRect.right) targetRect.right = parentRect.right;
        if (targetRect.bottom > parentRect.bottom) targetRect.bottom = parentRect.bottom;

        // Candidate areas above, on, below, left of, over and right of the target
        Rect leftTopZone = new Rect();
        Rect centerTopZone = new Rect();
        Rect rightTopZone = new Rect();
        Rect leftMiddleZone = new Rect();
        Rect centerZone = new Rect();
        Rect rightMiddleZone = new Rect();

        // The first two branches push the below-zone down by the caret y or the frame height, so
        // the popup does not cover that extra area under the target.
        switch (AnimationCategoryResolver.resolve(menuMode)) {
            case 1: {
                int anchorY = baseObject.caretInfo.position.y;
                leftTopZone.set(parentRect.left + margin, parentRect.top + margin,
                        parentRect.right - margin, targetRect.top - 2 * margin);
                centerTopZone.set(parentRect.left + margin, targetRect.top + margin,
                        parentRect.right - margin, targetRect.bottom - margin);
                rightTopZone.set(parentRect.left + margin, targetRect.bottom + anchorY + margin,
                        parentRect.right - margin, parentRect.bottom - margin);
                leftMiddleZone.set(parentRect.left + margin, parentRect.top + margin,
                        targetRect.left - margin, parentRect.bottom - margin);
                centerZone.set(targetRect.left + margin, parentRect.top + margin,
                        targetRect.right - margin, parentRect.bottom - margin);
                rightMiddleZone.set(targetRect.right + margin, parentRect.top + margin,
                        parentRect.right - margin, parentRect.bottom - margin);
                break;
            }
            case 2: {
                int frameHeight = baseObject.frameInfo.bounds.height();
                leftTopZone.set(parentRect.left + margin, parentRect.top + margin,
                        parentRect.right - margin, targetRect.top - 2 * margin);
                centerTopZone.set(parentRect.left + margin, targetRect.top + margin,
                        parentRect.right - margin, targetRect.bottom - margin);
                rightTopZone.set(parentRect.left + margin, targetRect.bottom + frameHeight + margin,
                        parentRect.right - margin, parentRect.bottom - margin);
                leftMiddleZone.set(parentRect.left + margin, parentRect.top + margin,
                        targetRect.left - margin, parentRect.bottom - margin);
                centerZone.set(targetRect.left + margin, parentRect.top + margin,
                        targetRect.right - margin, parentRect.bottom - margin);
                rightMiddleZone.set(targetRect.right + margin, parentRect.top + margin,
                        parentRect.right - margin, parentRect.bottom - margin);
                break;
            }
            default: {
                // Distance between two object handles, kept free around the target
                int gripSpread = 0;
                if (!isViewMode() && baseObject.handleInfo.visible) {
                    Point[] points = baseObject.handleInfo.points;
                    gripSpread = (int) Math.sqrt(Math.pow(points[5].x - points[9].x, 2.0)
                            + Math.pow(points[5].y - points[9].y, 2.0));
                }

                // Build 6-zone grid
                int totalTop = parentRect.top + margin;
                int totalLeft = parentRect.left + margin;
                int totalRight = parentRect.right - margin;
                int totalBottom = parentRect.bottom - margin;
                // midTop/midBottom leave 2*margin plus gripSpread clear above and around the
                // target top; midLeft/midRight leave 2*margin clear beside it.
                int midTop = targetRect.top - 2 * margin - gripSpread;
                int midBottom = targetRect.top + 2 * margin + gripSpread;
                int midLeft = targetRect.left - 2 * margin;
                int midRight = targetRect.right + 2 * margin;

                leftTopZone.set(totalLeft, totalTop, totalRight, midTop);
                centerTopZone.set(totalLeft, midBottom, totalRight, targetRect.bottom - 2 * margin);
                rightTopZone.set(totalLeft, targetRect.bottom + 2 * margin, totalRight, totalBottom);
                leftMiddleZone.set(totalLeft, totalTop, midLeft, totalBottom - gripSpread);
                centerZone.set(targetRect.left + 2 * margin, totalTop + gripSpread, targetRect.right - 2 * margin, totalBottom);
                rightMiddleZone.set(midRight, totalTop, totalRight, totalBottom);
                break;
            }
        }

        // Clamp misaligned zones
        if (leftTopZone.bottom < leftTopZone.top) leftTopZone.bottom = leftTopZone.top;
        if (centerTopZone.bottom < centerTopZone.top) centerTopZone.bottom = centerTopZone.top = (centerTopZone.bottom + centerTopZone.top) / 2;
        if (leftMiddleZone.right < leftMiddleZone.left) leftMiddleZone.right = leftMiddleZone.left;
        if (centerZone.right < centerZone.left) centerZone.right = centerZone.left = (centerZone.right + centerZone.left) / 2;
        if (rightMiddleZone.left > rightMiddleZone.right) rightMiddleZone.left = rightMiddleZone.right;

        // Determine placement
        int primaryZone;
        int fallbackZone;
        // Vertical placement is tried only if at least one of the above, across and below bands is
        // tall enough. Otherwise a side column is used, but only if all three columns are tall
        // enough.
        if (leftTopZone.height() < popupHeight
                && centerTopZone.height() < popupHeight
                && rightTopZone.height() < popupHeight) {
            // No vertical area fits — try horizontal placement
            if (leftMiddleZone.height() >= popupHeight
                    && centerZone.height() >= popupHeight
                    && rightMiddleZone.height() >= popupHeight) {
                // Column preference: left of the target, then right, then over it; if none is wide
                // enough, fallbackZone 1 places it as if below.
                if (leftMiddleZone.width() >= popupWidth) {
                    fallbackZone = 5;
                    primaryZone = 1;
                } else if (rightMiddleZone.width() < popupWidth) {
                    if (centerZone.width() >= popupWidth) {
                        primaryZone = 1;
                        fallbackZone = 6;
                    } else {
                        primaryZone = 1;
                        fallbackZone = 1;
                    }
                } else {
                    fallbackZone = 7;
                    primaryZone = 1;
                }
            } else {
                // Nothing fits at all, so primaryZone and fallbackZone are both 1 and the popup
                // goes to the top of the below zone.
                primaryZone = 1;
                fallbackZone = 1;
            }
        } else {
            // Vertical placement is viable
            if (leftTopZone.height() >= popupHeight) {
                primaryZone = 2;
            } else if (rightTopZone.height() >= popupHeight) {
                primaryZone = 4;
            } else {
                primaryZone = 3;
            }
            fallbackZone = 1;
        }

        // Position in the chosen zone
        if (primaryZone != 1) {
            switch (AnimationCategoryResolver.resolve(primaryZone)) {
                case 1:
                    position.y = leftTopZone.bottom - popupHeight;
                    break;
                case 2:
                    position.y = (centerTopZone.top + centerTopZone.bottom - popupHeight) / 2;
                    break;
                case 3:
                    position.y = rightTopZone.top;
                    break;
                default:
                    break;
            }
            position.x = (targetRect.left + targetRect.right) / 2 - popupWidth / 2;
            if (position.x < margin) {
                position.x = margin;
            }
            if (position.x + popupWidth > parentRect.right - margin) {
                position.x = parentRect.right - margin - popupWidth;
            }
            // Object type 18 always goes below the target, whatever band was chosen, with x as
            // computed above.
            if (baseObject.getObjectType() == 18) {
                position.y = rightTopZone.top;
                return position;
            }
        } else {
            // Below-target placement with x left at the parent-centred default.
            if (fallbackZone == 1) {
                position.y = rightTopZone.top;
                return position;
            }
            switch (AnimationCategoryResolver.resolve(fallbackZone)) {
                case 4:
                    position.x = leftMiddleZone.right - popupWidth;
                    break;
                case 5:
                    position.x = (centerZone.left + centerZone.right - popupWidth) / 2;
                    break;
                case 6:
                    position.x = rightMiddleZone.left;
                    break;
                default:
                    break;
            }
            // Side placement: y is centred on the target and kept between margin and the parent
            // bottom minus margin.
            position.y = (targetRect.top + targetRect.bottom) / 2 - popupHeight / 2;
            if (position.y < margin) {
                position.y = margin;
            }
            if (position.y + popupHeight > parentRect.bottom - margin) {
                position.y = parentRect.bottom - margin - popupHeight;
            }
        }

        return position;
    }

    /**
     * The run item needs only the fragment flag; the edit item also requires that the fragment is
     * not in view mode.
     */
    public final void addHyperlinkItems() {
        if (fragment != null) {
            if (fragment.getInlineMenuEnable(EditAction.RUN_HYPERLINK)) {
                addInlineButton(EditAction.RUN_HYPERLINK);
            }
            if (!isViewMode() && fragment.getInlineMenuEnable(EditAction.EDIT_HYPERLINK)) {
                addInlineButton(EditAction.EDIT_HYPERLINK);
            }
        }
    }

    /**
     * Adds SAVE_AS_IMAGE only for the listed codes and only while the configuration does not
     * disable saving as image; any other code adds nothing.
     */
    public void handleKeyCode(int keyCode) {
        if (B2BConfig.USE_DisableSaveObjectAsImage()) {
            return;
        }

        // Object types that can be saved as an image
        switch (keyCode) {
            case 4: case 5: case 6: case 7: case 8: case 9: case 10:
            case 13: case 14: case 15: case 16: case 17: case 18: case 19:
            case 21: case 22: case 23: case 24: case 25: case 26: case 27:
            case 96: case 97: case 98:
            case 112: case 113: case 114: case 115: case 116:
            case 117: case 118: case 119: case 120: case 121:
            case 128: case 129: case 130:
            case 144:
            case 193: case 194: case 195: case 196: case 197: case 198: case 199:
            case 768: case 769: case 770:
                addInlineButton(EditAction.SAVE_AS_IMAGE);
                break;
            default:
                break;
        }
    }

    /**
     * The pending show is cancelled first, so a queued runnable cannot reopen the popup after this
     * dismiss. Items and views are cleared even when parentView is null, but the window itself is
     * closed, and the observer flag cleared, only when parentView exists.
     */
    @Override
    public final void dismiss() {
        if (handler != null && showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        resetState();

        if (parentView == null) {
            CMLog.e("MainInlineMenu", "[dismiss] parentView is null.");
            return;
        }

        super.dismiss();

        if (fragment != null && fragment.getUiObserver() != null) {
            ToggleState observer = (ToggleState) fragment.getUiObserver();
            int category = AnimationCategoryResolver.resolve(1);
            if (category == 1) {
                observer.menuShown = false;
            }
        }
    }

    /**
     * Adds an action if configuration, the document and the selection allow it. The first switch
     * rejects actions per ordinal, the second rejects a fixed set of ordinals for password
     * documents, and the last step enforces the size cap and uniqueness. Nothing is added once the
     * fragment is finishing.
     */
    public void addInlineButton(EditAction action) {
        if (fragment == null || fragment.isFinishCalled()) {
            return;
        }

        switch (action.ordinal()) {
            case 0:
                if (isViewMode() && !B2BConfig.USE_ViewCopyCutPaste()) {
                    return;
                }
                if (B2BConfig.USE_ReadOnly() || !B2BConfig.USE_CopyCutPaste()) {
                    return;
                }

                // For selected objects of types 197–199, a toast is shown while the menu is built,
                // and the item is left out.
                if (baseObject != null && baseObject.currentObject != null) {
                    switch (baseObject.currentObject.pointerCount) {
                        case 197:
                        case 198:
                        case 199:
                            ToastManager.INSTANCE.onMessage(activity, R.string.toast_can_not_copy_paste_smart_art);
                            return;
                        default:
                            break;
                    }
                }
                break;

            case 1:
            case 2:
                if (B2BConfig.USE_ReadOnly() || !B2BConfig.USE_CopyCutPaste()) {
                    return;
                }
                // Cut and the other action in this case are also blocked for password documents,
                // besides the later filter.
                if (fragment != null && fragment.getDocInfo() != null
                        && fragment.getDocInfo().isPassword()) {
                    return;
                }
                if (baseObject != null && baseObject.currentObject != null) {
                    switch (baseObject.currentObject.pointerCount) {
                        case 197:
                        case 198:
                        case 199:
                            ToastManager.INSTANCE.onMessage(activity, R.string.toast_can_not_copy_paste_smart_art);
                            return;
                        default:
                            break;
                    }
                }
                break;

            case 3:
                if (fragment != null && fragment.getDocInfo() != null
                        && fragment.getDocInfo().isPassword()) {
                    return;
                }
                break;

            case 4:
            case 5:
                if (!B2BConfig.USE_Annotation()) {
                    return;
                }
                break;

            case 6:
            case 7:
                if (B2BConfig.USE_ReadOnly() || !B2BConfig.USE_CopyCutPaste()) {
                    return;
                }
                break;

            case 9:
            case 14:
            case 22:
                if (B2BConfig.USE_DisableHyperLinkMenu()) {
                    return;
                }
                break;

            case 10:
            case 12:
            case 13:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
                if (!B2BConfig.USE_Memo()) {
                    return;
                }
                break;

            case 15:
            case 36:
                if (!B2BConfig.USE_ShareMenu()) {
                    return;
                }
                break;

            case 29:
                if (!B2BConfig.USE_WebSearchMenu()) {
                    return;
                }
                break;

            case 41: {
                boolean canShow;
                Context context = activity;
                // The call item needs a telephony feature, a selected text that passes the
                // phone-number check and the detectCallNumber flag. The region comes from the
                // network country in upper case, or the preset default when no TelephonyManager
                // exists. Any Throwable during parsing hides the item.
                if (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    String text = getSelectedText();
                    try {
                        String country = "ZZ";
                        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            country = tm.getNetworkCountryIso();
                            if (country != null && !country.isEmpty()) {
                                country = country.toUpperCase(Locale.ROOT);
                            }
                        }
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        canShow = phoneUtil.C0(phoneUtil.Q0(text, country));
                    } catch (Throwable t) {
                        CMLog.trace(t.getStackTrace());
                        canShow = false;
                    }
                } else {
                    canShow = false;
                }
                if (canShow && B2BConfig.USE_detectCallNumber()) {
                    break;
                }
                return;
            }

            case 42:
                if (!B2BConfig.USE_GoogleTranslate()) {
                    return;
                }
                break;

            case 50:
                if (B2BConfig.USE_isPassApp()) {
                    return;
                }
                break;

            case 51:
                if (!B2BConfig.USE_AI()) {
                    return;
                }
                break;

            default:
                break;
        }

        // Password doc filtering
        if (fragment != null && fragment.getDocInfo() != null
                && fragment.getDocInfo().isPassword()) {
            switch (action.ordinal()) {
                case 10:
                case 13:
                case 14:
                case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23:
                case 25: case 26: case 27:
                case 37:
                case 39:
                case 43:
                case 44:
                case 46:
                case 47:
                    CMLog.e("MainInlineMenu", "[addInlineButton] " + action.name() + " is not checkEncryptDocCmd.");
                    return;
                default:
                    break;
            }
        }

        // The cap of 30 matches the viewIds array length in showMenu, which has one slot per item.
        if (menuItems.size() == 30) {
            CMLog.e("MainInlineMenu", "[addInlineButton] INLINE_MENU_MAX_ITEM_SIZE : 30");
            return;
        }
        // A repeated action is logged and ignored, so it keeps its first position in the row.
        if (menuItems.contains(action)) {
            CMLog.e("MainInlineMenu", "[addInlineButton] " + action.name() + " is duplicated.");
        } else {
            menuItems.add(action);
        }
    }

    /**
     * Converts view-local coordinates to screen coordinates with the offset from
     * getGlobalVisibleRect. Example: offset (0,200) and local (10,20,110,60) give
     * (10,220,110,260). The result is true only if the target overlaps the visible parent. When
     * the view is not visible at all, false is returned and both rects stay unchanged.
     */
    public final boolean updateAnchorRect(int left, int top, int right, int bottom) {
        Rect visibleRect = new Rect();
        Point offset = new Point();

        if (parentView.getGlobalVisibleRect(visibleRect, offset)) {
            targetRect.left = left + offset.x;
            targetRect.top = top + offset.y;
            targetRect.right = right + offset.x;
            targetRect.bottom = bottom + offset.y;
            parentRect.set(visibleRect);
            return targetRect.right > parentRect.left
                    && targetRect.left < parentRect.right
                    && targetRect.top < parentRect.bottom
                    && targetRect.bottom > parentRect.top;
        }
        return false;
    }

    /**
     * Needs a non-empty parentRect and at least one item. It appends views to menuLayout without
     * clearing it, so callers reset first, as showFromRunnable does through resetState.
     */
    public void showMenu() {
        if (activity == null || menuItems == null || parentRect == null) {
            CMLog.e("MainInlineMenu", "[doAction] context or something else is null.");
            return;
        }
        if (parentRect.isEmpty() || menuItems.size() == 0) {
            CMLog.e("MainInlineMenu", "[doAction] other is empty.");
            return;
        }

        // Create menu item views
        View.OnClickListener clickListener = clicked -> {
            EditAction editAction = (EditAction) clicked.getTag();
            executeMenuItem(editAction);
        };

        int[] viewIds = new int[30];
        for (int i = 0; i < menuItems.size(); i++) {
            TextView item = (TextView) View.inflate(activity, R.layout.inline_menu_item, null);
            item.setTag(menuItems.get(i));
            // Ids are ordinal+1, so none is 0, and they are unique because menuItems holds no
            // duplicates.
            item.setId(((EditAction) menuItems.get(i)).ordinal() + 1);
            viewIds[i] = item.getId();

            String label;
            try {
                // An ordinal outside itemLabels falls back to an empty label instead of failing
                // the whole menu.
                label = itemLabels[((EditAction) menuItems.get(i)).ordinal()];
            } catch (Exception e) {
                label = "";
                CMLog.trace(e.getStackTrace());
            }
            item.setText(label);
            item.setOnClickListener(clickListener);
            menuLayout.addView(item);
        }

        // Layout constraints
        ConstraintSet constraints = new ConstraintSet();
        constraints.H(menuLayout);

        int maxWidth = (int) Utils.dipToPx(activity, 728.0F);
        int itemHeight = (int) Utils.dipToPx(activity, 48.0F);
        // Walks viewIds in list order, so item i is linked to ids i-1 and i+1; the first and last
        // items use 0 in place of a missing neighbour.
        for (int i = 0; i < menuItems.size(); i++) {
            // Start constraint
            if (i == 0) {
                constraints.K(viewIds[i], 6, 0, 6);
            } else {
                constraints.K(viewIds[i], 6, viewIds[i - 1], 7);
            }
            // End constraint
            if (i == menuItems.size() - 1) {
                constraints.K(viewIds[i], 7, 0, 7);
            } else {
                constraints.K(viewIds[i], 7, viewIds[i + 1], 6);
            }
            constraints.K(viewIds[i], 5, 0, 5);
            constraints.P(viewIds[i], itemHeight);
        }
        constraints.r(menuLayout);
        // A measure spec of 0 means UNSPECIFIED, so the row reports its full natural width even
        // when it is wider than the screen.
        menuLayout.measure(0, 0);

        // Calculate final dimensions
        int measuredWidth = menuLayout.getMeasuredWidth();
        int measuredHeight = menuLayout.getMeasuredHeight();
        int hPadding = contentFrame.getPaddingLeft() + contentFrame.getPaddingRight();
        int vPadding = contentFrame.getPaddingTop() + contentFrame.getPaddingBottom();
        int popupWidth = hPadding + measuredWidth;
        int popupHeight = vPadding + measuredHeight;
        // On tablets the width is capped at 728dp and a longer row scrolls inside the
        // HorizontalScrollView; on other devices the width is left as set.
        if (Utils.isTablet(activity)) {
            if (popupWidth >= maxWidth) {
                setWidth(maxWidth);
                popupWidth = maxWidth;
            } else {
                setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        // A cancelled show keeps the inflated views until the next resetState.
        if (canceled) {
            CMLog.e("MainInlineMenu", "[doAction] cancel");
        } else {
            if (parentView != null && menuItems.size() > 0) {
                if (scrollView != null) {
                    // Scrolls back to the first item, so a reused popup does not open mid-row.
                    scrollView.fullScroll(View.FOCUS_BACKWARD);
                    scrollView.setBackground(DrawableLoader.getDrawable(activity, R.drawable.inline_round_shape));
                }
                Point position = calculatePosition(popupWidth, popupHeight);
                showAtLocation(parentView, Gravity.NO_GRAVITY, position.x, position.y);
            }

            // Notify the observer that the menu is shown
            if (fragment != null && fragment.getUiObserver() != null) {
                ToggleState observer = (ToggleState) fragment.getUiObserver();
                int category = AnimationCategoryResolver.resolve(1);
                if (category == 1) {
                    observer.menuShown = true;
                }
            }
        }
    }

    /**
     * Ordinals 6 and 7 close the menu first, forward the action and then call scheduleShow to
     * rebuild it for the new state; they return before the final dismiss. All other actions are
     * handled here or forwarded to the fragment, and then the popup is dismissed.
     */
    public void executeMenuItem(EditAction action) {
        int ordinal = action.ordinal();
        if (ordinal == 6 || ordinal == 7) {
            dismiss();
            if (fragment != null) {
                fragment.onInlineMenuEvent(action);
                scheduleShow();
            }
            return;
        }

        switch (ordinal) {
            // With the hyperlink menu disabled, these actions do nothing but dismiss.
            case 9:
            case 14:
            case 22:
                if (!B2BConfig.USE_DisableHyperLinkMenu() && fragment != null) {
                    fragment.onInlineMenuEvent(action);
                }
                break;

            case 32:
                // Handled by the engine directly, without going through the fragment.
                EvInterface.getInterface().ICaretMark(2, 0);
                break;

            case 36:
                ShareServiceBase.getInstance().share(activity);
                break;

            case 15:
                ShareServiceBase.getInstance().shareText(activity, getSelectedText());
                break;

            case 41:
                ShareServiceBase.getInstance().callNumber(activity, getSelectedText());
                break;

            case 42: {
                ShareServiceBase.getInstance();
                Context context = activity;
                String selectedText = getSelectedText();
                // The URL is filled from a format resource with the device language and the
                // selected text.
                String translateUrl = context.getResources().getString(
                        R.string.cm_translate_format,
                        Locale.getDefault().getLanguage(),
                        selectedText);

                if (!TextUtils.isEmpty(translateUrl) && translateUrl.length() < Integer.MAX_VALUE) {
                    Intent nTransIntent = new Intent();
                    nTransIntent.setAction(Intent.ACTION_VIEW);
                    nTransIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    nTransIntent.setData(Uri.parse(translateUrl));

                    // Starts the view only if some activity resolves it. A chooser is used except
                    // in a managed profile, where the intent is started directly. A failed start
                    // shows an error toast.
                    if (context.getPackageManager().queryIntentActivities(nTransIntent, 0).size() > 0) {
                        Intent nChooser = Intent.createChooser(nTransIntent, null);
                        Intent resultIntent = !Utils.isManagedProfile(context) ? nChooser : nTransIntent;
                        try {
                            context.startActivity(resultIntent);
                        } catch (ActivityNotFoundException e) {
                            CMLog.trace(e.getStackTrace());
                            ToastManager.INSTANCE.onMessage(context, R.string.fm_err_unknown);
                        }
                    } else {
                        CMLog.e("ExternalAPI", "[runTranslate] intent is not available.");
                        ToastManager.INSTANCE.onMessage(context, R.string.toast_not_installed);
                    }
                } else {
                    CMLog.e("ExternalAPI", "[runTranslate] translate is empty or too long.");
                }
                break;
            }

            default:
                if (fragment == null) {
                    CMLog.e("MainInlineMenu", "[execute] fragment is null.");
                } else {
                    fragment.onInlineMenuEvent(action);
                }
                break;
        }
        dismiss();
    }

    /**
     * Drops all references so the popup cannot keep the activity alive. Afterwards scheduleShow
     * does nothing because handler is null, and the instance is not reusable.
     */
    public void release() {
        if (handler != null && showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        showRunnable = null;
        handler = null;
        fragment = null;
        activity = null;
        baseObject = null;

        if (menuLayout != null) {
            menuLayout.removeAllViews();
        }
        menuLayout = null;

        if (scrollView != null) {
            scrollView.removeAllViews();
        }
        scrollView = null;
        parentView = null;

        if (contentFrame != null) {
            contentFrame.removeAllViews();
        }
        contentFrame = null;
        parentRect = null;
        menuItems = null;
        itemLabels = null;
    }

    /**
     * Text of the current selection, used for sharing, calling, translating and phone-number
     * detection.
     */
    public abstract String getSelectedText();

    /**
     * Returns the menu to its empty state: mode 1, no items, not cancelled, empty target and no
     * item views. dismiss and showFromRunnable both call it.
     */
    public final void resetState() {
        menuMode = 1;
        if (menuItems != null) {
            menuItems.clear();
        }
        canceled = false;
        if (targetRect != null) {
            targetRect.setEmpty();
        }
        if (menuLayout != null && menuLayout.getChildCount() > 0) {
            menuLayout.removeAllViews();
        }
    }

    /**
     * False whenever the fragment has already been released.
     */
    public final boolean isMultiSelectMode() {
        return fragment != null
                && fragment.getActionMode() == InteractionMode.MULTI_SELECT;
    }

    public final boolean isFindMode() {
        return fragment != null
                && fragment.getActionMode() == InteractionMode.FIND;
    }

    public final boolean isViewMode() {
        return fragment != null && fragment.isViewMode();
    }

    /**
     * Called after resetState; fills menuItems through addInlineButton and related helpers.
     */
    public abstract void prepareItems();

    /**
     * Closes any open menu, cancels a queued show and posts a fresh one, so several calls in one
     * frame yield at most one show. The post runs after the current message, once the fragment has
     * updated its state. Skipped when showing is not allowed, on every second call because of
     * suppressNext, or when the observer still reports a shown menu.
     */
    public final void scheduleShow() {
        showPending = false;

        dismiss();

        if (showAllowed && handler != null) {
            if (suppressNext) {
                suppressNext = !suppressNext;
                return;
            }
            suppressNext = !suppressNext;

            if (fragment != null && fragment.getUiObserver() != null) {
                ToggleState observer = (ToggleState) fragment
                        .getUiObserver();
                if (observer.menuShown) {
                    return;
                }
            }
            if (showRunnable == null) {
                showRunnable = this::showFromRunnable;
            } else {
                handler.removeCallbacks(showRunnable);
            }
            handler.post(showRunnable);
        }
    }

    /**
     * Runs on the Handler. It checks the fragment again because the post may run after it started
     * finishing or after showAllowed was cleared. It then resets, lets the subclass add items and
     * shows only if some item was added and canShow agrees.
     */
    public final void showFromRunnable() {
        if (fragment == null || fragment.isFinishCalled() || !showAllowed) {
            return;
        }
        resetState();
        if (parentView == null || baseObject == null) {
            CMLog.e("MainInlineMenu", "[showFromWaitRunnable] mBaseObject or parentView is null.");
            return;
        }
        prepareItems();
        if (menuItems != null && menuItems.size() > 0 && canShow()) {
            showMenu();
        }
    }

    /**
     * Final subclass check, made after prepareItems and before showMenu.
     */
    public abstract boolean canShow();
}
