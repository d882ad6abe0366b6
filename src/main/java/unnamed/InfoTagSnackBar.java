/*
 * Shows an indefinite Material Snackbar as a floating label, either "page / total" near the bottom
 * or a zoom percentage near the top-left, placed relative to the info_tag view. The constructor
 * picks a parent view, builds the bar once and captures its layout params. updatePositionInfo is
 * the entry point. It reads the engine config, measures info_tag in parent coordinates with
 * updateInfoTagRectInSnackBarParent and works out margins, using getVisibleHeight in bottom mode.
 * It then rewrites the shared layout params through applySnackBarLayout, sets the label and shows
 * the bar. The location arrays and infoTagRect are scratch buffers reused on every call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;
import compat.ViewInsets;
import compat.ViewUtils;
import graphics.Insets;

public final class InfoTagSnackBar {

    public Activity activity;
    public boolean dirty;
    public final Rect infoTagRect = new Rect();
    public final View infoTag;
    public final View snackBarParent;
    public final Snackbar snackBar;
    public final Snackbar.SnackbarLayout snackBarLayout;
    public final int[] rootLocation = new int[2];
    public final int[] parentLocation = new int[2];
    public final int[] infoTagLocation = new int[2];
    public final ViewGroup.LayoutParams layoutParams;
    /**
     * LayoutTypeResolver when built with zoomType 2, KeyTypeMapper for any other value.
     */
    public final IntMapper insetStrategy;
    /**
     * 1 hides the bar, 2 shows the bottom-centred page counter, and any other value shows the
     * top-left zoom label.
     */
    public int pageMode = 1;
    /**
     * Set only when this class calls l0, so mode 1 hides the bar only if this class showed it.
     */
    public boolean snackBarShown = false;
    /**
     * Limits the zero-height log to one line until a later measurement finds a non-zero info_tag
     * height.
     */
    public boolean zeroHeightLogged = false;

    public InfoTagSnackBar(Activity activity, int zoomType) {
        View infoTagView;
        this.activity = activity;
        infoTagView = activity.findViewById(R.id.info_tag);
        this.infoTag = infoTagView;
        // Prefer the content view, then the info tag, then the decor view as the snackbar parent.
        View parent = this.activity.findViewById(android.R.id.content);
        if (parent == null) {
            if (infoTagView == null) {
                CMLog.e("InfoTag", "[getSnackBarParent] Snackbar parent is null. Use decor view.");
                parent = this.activity.getWindow().getDecorView();
            } else {
                parent = infoTagView;
            }
        }
        this.snackBarParent = parent;
        // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until hidden; its text is
        // set on each update.
        this.snackBar = Snackbar.make(this.snackBarParent, "", -2);
        this.snackBar.h0(true);
        this.snackBarLayout = (Snackbar.SnackbarLayout) this.snackBar.L();
        // With fitsSystemWindows off and a listener that returns the insets untouched, the margins
        // set here are the only offset applied to the bar.
        ViewUtils.setFitsSystemWindows(this.snackBarLayout, false);
        ViewUtils.setOnApplyWindowInsetsListener(this.snackBarLayout, (v, insets) -> insets);
        // Captured once and changed in place on each update; it can be null, which
        // applySnackBarLayout checks.
        this.layoutParams = this.snackBarLayout.getLayoutParams();
        if (zoomType == 2) {
            this.insetStrategy = new LayoutTypeResolver();
            return;
        }
        this.insetStrategy = new KeyTypeMapper();
    }

    /**
     * Returns the parent height minus the part covered at the bottom. Example: root at screen y 0
     * with height 2000 and bottom inset 100 puts the inset top at 1900. A parent at y 200 with
     * height 1800 ends at 2000, so the overlap is 100 and the result is 1700.
     */
    public final int getVisibleHeight() {
        ViewInsets windowInsets = ViewUtils.getRootWindowInsets(this.snackBarParent);

        int d = 0;
        if (windowInsets != null && windowInsets.isVisible(ViewInsets.ThemeColorSet.insetType())) {
            Insets bottomInsets = windowInsets.getInsets(ViewInsets.ThemeColorSet.insetType());
            int d2 = bottomInsets.bottom;
            if (d2 > 0) {
                // Keep the bottom inset as a fallback if the window bounds are not ready yet.
                d = d2;
                View rootView = this.snackBarParent.getRootView();
                if (rootView != null && rootView.getHeight() > 0) {
                    rootView.getLocationOnScreen(this.rootLocation);
                    this.snackBarParent.getLocationOnScreen(this.parentLocation);
                    int rootTop = this.rootLocation[1];
                    int rootBottom = rootTop + rootView.getHeight();
                    int insetTop = rootBottom - bottomInsets.bottom;
                    int parentTopOnScreen = this.parentLocation[1];
                    d = Math.max(0, (parentTopOnScreen + this.snackBarParent.getHeight()) - insetTop);
                }
            }
        }

        // The parent's bottom padding is used only when there are no insets or the inset type is
        // hidden; a visible inset with bottom 0 leaves the overlap at 0.
        if (d <= 0 && (windowInsets == null || !windowInsets.isVisible(ViewInsets.ThemeColorSet.insetType()))) {
            d = this.snackBarParent.getPaddingBottom();
        }

        return Math.max(0, this.snackBarParent.getHeight() - d);
    }

    /**
     * Rewrites the captured params with wrap-content width, the given left, top and bottom
     * margins, a right margin of 0 and the gravity. Unsupported param types are logged and that
     * part is skipped.
     */
    public final void applySnackBarLayout(int gravity, int left, int top, int bottom) {
        if (this.layoutParams == null) {
            CMLog.e("InfoTag", "[applySnackBarLayout] LayoutParams is null.");
            return;
        }
        this.layoutParams.width = -2;

        // setMargins
        ViewGroup.LayoutParams lp = this.layoutParams;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, 0, bottom);
        } else {
            CMLog.e("InfoTag", "[setMargins] Unsupported LayoutParams : ".concat(lp.getClass().getSimpleName()));
        }

        // setGravity
        ViewGroup.LayoutParams lp2 = this.layoutParams;
        if (lp2 instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) lp2).c = gravity;
        } else if (lp2 instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp2).gravity = gravity;
        } else {
            String className = lp2 == null ? "null" : lp2.getClass().getSimpleName();
            CMLog.e("InfoTag", "[setGravity] Unsupported LayoutParams : ".concat(className));
        }

        // Clears the minimum width so the wrap-content width alone sets the bar's size.
        this.snackBarLayout.setMinimumWidth(0);
        // The params were changed in place, so setting them again is what makes the new layout
        // take effect.
        this.snackBarLayout.setLayoutParams(this.layoutParams);
    }

    public final void updatePositionInfo() {
        // Does nothing once the activity is destroyed or finishing.
        if (this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing()) {
            if (this.pageMode == 1) {
                // Calls z() only when the bar reports R() and this class showed it, then clears
                // the flag.
                if (this.snackBar.R() && this.snackBarShown) {
                    this.snackBarShown = false;
                    this.snackBar.z();
                }
            } else {
                EV.CONFIG_INFO formatInfo = EvInterface.getInterface().IGetConfig();
                int current = formatInfo.nCurPage;
                int total = formatInfo.nTotalPages;
                // Nothing is shown until the engine reports a positive current page and a positive
                // total.
                if (current > 0 && total > 0) {
                    if (this.pageMode == 2) {
                        int baseMargin = Utils.dipToPixel(this.activity, 30.0F);
                        int bottomMargin = baseMargin;
                        // The bottom margin is 30dp plus the gap between the parent's padded
                        // bottom and the visible bottom, or the tag's bottom when that lies within
                        // it. Example: height 1800, padding 0, visible 1700, tag bottom 1600 gives
                        // 30dp + 200.
                        if (updateInfoTagRectInSnackBarParent()) {
                            int visibleHeight = getVisibleHeight();
                            int parentPaddingBottom = this.snackBarParent.getPaddingBottom();
                            int visibleParentBottom = Math.max(0, this.snackBarParent.getHeight() - parentPaddingBottom);
                            if (this.infoTag.getHeight() <= 0) {
                                if (!this.zeroHeightLogged) {
                                    CMLog.d("InfoTag", "[logZeroHeight] info_tag height is 0. visibleParentBottom : " + visibleHeight + ", parentPaddingBottom : " + parentPaddingBottom);
                                    this.zeroHeightLogged = true;
                                }
                            } else {
                                int tagRectBottom = this.infoTagRect.bottom;
                                if (tagRectBottom > 0 && tagRectBottom <= visibleHeight) {
                                    visibleHeight = tagRectBottom;
                                }
                                this.zeroHeightLogged = false;
                            }
                            bottomMargin += Math.max(0, visibleParentBottom - visibleHeight);
                        }
                        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL.
                        applySnackBarLayout(81, 0, 0, bottomMargin);
                        // On the last page (current 4, total 5) nCurCenterPage is shown instead of
                        // current.
                        int displayPage = (current + 1 == total) ? formatInfo.nCurCenterPage : current;
                        this.snackBar.W0(displayPage + " / " + total);
                    } else {
                        // The margins start at 20dp top and 25dp left, plus the tag's offset past
                        // the parent's padding. Example: tag at (40, 60) with padding 10 on each
                        // side gives 25dp + 30 left and 20dp + 50 top.
                        int topMargin = Utils.dipToPixel(this.activity, 20.0F);
                        int leftMargin = Utils.dipToPixel(this.activity, 25.0F);
                        if (updateInfoTagRectInSnackBarParent()) {
                            if (this.infoTag.getHeight() <= 0) {
                                int visibleParentBottom = getVisibleHeight();
                                if (!this.zeroHeightLogged) {
                                    CMLog.d("InfoTag", "[logZeroHeight] info_tag height is 0. visibleParentBottom : " + visibleParentBottom + ", parentPaddingBottom : " + this.snackBarParent.getPaddingBottom());
                                    this.zeroHeightLogged = true;
                                }
                            } else {
                                int infoTagTop = this.infoTagRect.top;
                                int parentPaddingTop = this.snackBarParent.getPaddingTop();
                                topMargin += Math.max(0, infoTagTop - parentPaddingTop);
                                int infoTagLeft = this.infoTagRect.left;
                                int parentPaddingLeft = this.snackBarParent.getPaddingLeft();
                                leftMargin += Math.max(0, infoTagLeft - parentPaddingLeft);
                                this.zeroHeightLogged = false;
                            }
                        }

                        // 8388659 is Gravity.START | TOP.
                        applySnackBarLayout(8388659, leftMargin, topMargin, 0);
                        // Integer division drops the fraction: an nZoomRatio of 12550 shows
                        // "125%".
                        this.snackBar.W0((formatInfo.nZoomRatio / 100) + "%");
                    }

                    this.snackBar.g0(-1);
                    BaseTransientBottomBar currentShownSnackbar = SnackbarManagerAccessor.getInstance().snackbar;
                    // Shows the bar only when the accessor holds no current snackbar or that
                    // snackbar's S() is false.
                    if (currentShownSnackbar == null || !currentShownSnackbar.S()) {
                        this.snackBarShown = true;
                        this.snackBar.l0();
                    }
                }
            }
        }
    }

    /**
     * Turns both on-screen positions into info_tag's rect in the parent's coordinates. It returns
     * false when either view is null or the parent has no size yet, and callers then keep their
     * base margins.
     */
    public final boolean updateInfoTagRectInSnackBarParent() {
        if (this.infoTag != null && this.snackBarParent != null) {
            if (this.snackBarParent.getWidth() > 0 && this.snackBarParent.getHeight() > 0) {
                this.snackBarParent.getLocationOnScreen(this.parentLocation);
                this.infoTag.getLocationOnScreen(this.infoTagLocation);
                this.infoTagRect.set(
                        this.infoTagLocation[0] - this.parentLocation[0],
                        this.infoTagLocation[1] - this.parentLocation[1],
                        this.infoTagLocation[0] - this.parentLocation[0] + this.infoTag.getWidth(),
                        this.infoTagLocation[1] - this.parentLocation[1] + this.infoTag.getHeight()
                );
                return true;
            } else {
                CMLog.e("InfoTag", "[updateInfoTagRectInSnackBarParent] parent size is invalid. width : " + this.snackBarParent.getWidth() + ", height : " + this.snackBarParent.getHeight());
                return false;
            }
        } else {
            CMLog.e("InfoTag", "[updateInfoTagRectInSnackBarParent] view is null.");
            return false;
        }
    }
}
