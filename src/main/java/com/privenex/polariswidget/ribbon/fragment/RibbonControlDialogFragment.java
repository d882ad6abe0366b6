/*
 * Shows a ribbon drop-down as a two-level dialog. A fragment flagged as a container owns the
 * actual dialog window. It places the window at the configured screen position, with no dim and a
 * transparent background, and hosts content fragments of this same class in its frame through a
 * child back stack. A content fragment sizes itself from a width in dp and puts its RibbonPanelBox
 * view into a scroll view. It also wires the title, the back button and the apply button. All
 * setters must be called before the fragment's view is created, because onViewCreated reads the
 * stored values only once.
 */
package com.privenex.polariswidget.ribbon.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonDropDownDialogDismissListener;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.utils.Utils;

import java.util.Locale;

import annotation2.NonNull;
import annotation2.Nullable;

import resources.DrawableLoader;

/**
 * Each instance runs in exactly one of two modes, chosen by mIsContainer. Later lifecycle
 * callbacks branch on the same flag, so it must not change after the fragment is shown.
 */
public class RibbonControlDialogFragment extends DialogFragment {
    /**
     * Used when no width was set. For example, at density 3 this becomes 840 px.
     */
    private static final int CONTAINER_MIN_WIDTH = 280;             // DP

    /**
     * True selects the frame layout and window handling; false selects the content layout and
     * panel handling.
     */
    private boolean mIsContainer = false;
    private LinearLayout mLinearLayout;
    private RibbonControlDialogFragment mContentFragment;
    private RibbonPanelBox mContentPanelBox;
    private String mTag;
    private Dialog mDialog;
    /**
     * -1 means no title, and the title text is then set to an empty string.
     */
    private int mTextResourceId = -1;
    /**
     * Pixel offsets from the top-left corner. In container mode they position the window;
     * adjustViewHeight reads mY as well.
     */
    private int mX;
    private int mY;
    /**
     * Width in dp; a negative value falls back to CONTAINER_MIN_WIDTH.
     */
    private int mWidth = -1;
    private boolean mIsBackButtonVisible = false;
    private boolean mIsApplyButtonVisible = false;
    private AppCompatTextView mTitleTextView;
    private AppCompatImageView mBackButton;
    private AppCompatButton mApplyButton;
    private View.OnClickListener mApplyButtonClickListener = null;
    private DropDownPopBackStackListener mDropDownPopBackStackListener = null;
    private RibbonDropDownDialogDismissListener mRibbonDropDownDialogDismissListener = null;
    private boolean mApplyButtonEnabled = true;
    /**
     * Recorded in onCreateView so that onConfigurationChanged only reacts to a real orientation
     * change.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    private Locale mLocale = Locale.getDefault();
    /**
     * Starts undefined, so the first configuration change seen in dark mode reloads the themed
     * drawables.
     */
    private int mUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;
    
    /** 다이얼로그의 y좌표를 반환한다. */
    public static int getDialogY(final RibbonControlDialogFragment fragment) {
    	return fragment.mY;
    }

    /**
     * Adds the child to the container's frame and pushes it onto the back stack under its tag.
     * This gives the back button an entry to pop. It works only in container mode, where the frame
     * id is inflated.
     */
    private void addFragment(final RibbonControlDialogFragment fragment, final String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.ribbonControlDialogFragmentFrame, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * The parent's screen y is read right away. The height check waits for the first global
     * layout, because only then is the measured height valid.
     */
    private void adjustViewHeight(final View view) {
        View parents = (View) view.getParent();
        final int[] location = new int[2];
        parents.getLocationOnScreen(location);
        final int y = location[1];
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so that the resize below, which triggers another layout pass, does
                // not run this listener again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int displayHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
                int dialogHeight = view.getMeasuredHeight();
                int dialogY = y;

                // When a dialog y is set, it replaces the parent's on-screen y. The same margin
                // and 6 dp offset used for the container window are applied.
                if (RibbonControlDialogFragment.getDialogY(RibbonControlDialogFragment.this) > 0) {
                    dialogY = (int) (RibbonControlDialogFragment.getDialogY(RibbonControlDialogFragment.this) - getResources().getDimensionPixelSize(R.dimen.ribbon_dropdown_popover_margin) + (requireContext().getResources().getDisplayMetrics().density * 6));
                }

                // Clips the view so it ends at the bottom of the display. For example, with a
                // display height of 2000, a measured height of 600 and a dialogY of 1600: 1600 >
                // 1400, so the height becomes 400.
                if (dialogY > displayHeight - dialogHeight) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = displayHeight - dialogY;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Reads the platform's navigation bar dimension by name and returns 0 when the platform does
     * not define it.
     */
    private int getSoftButtonBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if ( resourceId > 0 ) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns 0 when the platform's status bar dimension is not found; the window y offset then
     * receives no status bar correction.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A locale change re-applies the string resources, because text set earlier keeps the old
        // language.
        if (mLocale.toLanguageTag().equalsIgnoreCase(newConfig.getLocales().get(0).toLanguageTag()) == false) {
            mLocale = newConfig.getLocales().get(0);

            if (mIsContainer == false) {
                if (mTextResourceId != -1) {
                    mTitleTextView.setText(mTextResourceId);
                }

                if (mIsApplyButtonVisible) {
                    mApplyButton.setText(R.string.ribbon_apply);
                }
            }
        }

        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;

            if (mIsContainer == false) {
                // The available height differs after rotation, so the clip height is computed
                // again.
                adjustViewHeight(requireView());
            }
        }

        if (mIsContainer == false && mContentPanelBox != null) {
            mContentPanelBox.onConfigurationChanged(newConfig);
        }

        {
            // Reads the current resources, not newConfig. It reloads only when the night bits
            // differ from the last seen value and Utils.Companion.isDark() returns true.
            int status = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mUiMode != status && Utils.Companion.isDark()) {
                mUiMode = status;
                Context context = getContext();

                if (!mIsContainer && context != null) {
                     if (mLinearLayout != null) {
                         mLinearLayout.setBackground(DrawableLoader.getDrawable(context, R.drawable.ribbon_control_dialog_fragment_background_layer_list));
                     }
                     if(mBackButton != null) {
                         mBackButton.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.p7_ico_back_gray));
                     }
                     if (mTitleTextView != null) {
                         mTitleTextView.setTextColor(context.getResources().getColor(R.color.ribbon_control_text_color, null));
                     }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stores the orientation at creation, so it becomes the baseline for later comparisons.
        mOrientation = getResources().getConfiguration().orientation;

        if (mIsContainer) {
            return inflater.inflate(R.layout.ribbon_control_dialog_fragment_frame, container, false);
        } else {
            return inflater.inflate(R.layout.ribbon_control_dialog_fragment_content, container, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mIsContainer == false) {
            // Detaches the shared panel box view from this fragment's scroll view, so the same
            // view can be added to a parent again when a view is recreated. This requires a panel
            // box to have been set.
            ViewGroup panelBoxParent = (ViewGroup) mContentPanelBox.getBoxView().getParent();
            if (panelBoxParent != null) {
                if (panelBoxParent.getId() == R.id.ribbonControlDialogFragmentContentPanel) {
                    panelBoxParent.removeView(mContentPanelBox.getBoxView());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mIsContainer) {
            // Runs after onViewCreated has stored mDialog, which happens only in container mode.
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 아이템 위치 지정
        if (mIsContainer) {
            mDialog = requireDialog();
            Window window = mDialog.getWindow();
            // With TOP|START gravity, the x and y values below are offsets from the top-left
            // corner of the screen.
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = mX;
            // The final y is mY minus the status bar height, minus the margin, plus 6 dp. For
            // example, 500 − 72 − 24 + 18 = 422 at density 3.
            layoutParams.y = mY - getStatusBarHeight();
            layoutParams.y -= getResources().getDimensionPixelSize(R.dimen.ribbon_dropdown_popover_margin);
            layoutParams.x -= getResources().getDimensionPixelSize(R.dimen.ribbon_dropdown_popover_margin);
            layoutParams.y += (requireContext().getResources().getDisplayMetrics().density * 6);
            window.setAttributes(layoutParams);

            // Runs for touches that reach the decor view. Any such touch outside the content
            // title's screen rectangle notifies the listener and dismisses the dialog.
            window.getDecorView().setOnTouchListener((v, event) -> { // 간혹 onTouch()가 아닌 onClickListener가 필요한 경우
                if (event.getAction() == MotionEvent.ACTION_UP) { // v.performClick() 호출시 - ACTION_UP일때 호출될 수 있도록 함.
                    v.performClick();
                }

                // Looks up the title inside the child content fragment's layout, so a content
                // fragment must already be attached when touches arrive.
                View titleView = window.getDecorView().findViewById(R.id.ribbonControlDialogFragmentContentTitle);
                final int[] location = new int[2];
                titleView.getLocationOnScreen(location);
                int left = location[0];
                int y = location[1];
                RectF framgentFrame = new RectF(left, y, left +titleView.getMeasuredWidth(), y + titleView.getMeasuredHeight());

                // Compares raw screen coordinates with the title's screen bounds. Both use the
                // same coordinate space.
                if (framgentFrame.contains(event.getRawX(), event.getRawY()) == false) {
                    if (mRibbonDropDownDialogDismissListener != null) {
                        mRibbonDropDownDialogDismissListener.onRibbonDropDownDialogDismiss();
                    }
                    mDialog.dismiss();
                    return true;
                }
                // Inside the title, the event is left unconsumed so normal dispatch continues.
                return false;
            });

            // The first content fragment is also put on the back stack. This is why the back
            // button pops only when more than one entry exists.
            addFragment(mContentFragment, mTag);
        } else {
            if (mWidth < 0) {
                mWidth = CONTAINER_MIN_WIDTH;
            }

            int displayWidth = getResources().getDisplayMetrics().widthPixels;
            // Converts dp to pixels. For example, 280 dp at density 3 gives 840 px.
            int dialogWidth = (int) (mWidth * requireContext().getResources().getDisplayMetrics().density);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.ribbonControlDialogFragmentContent);

            // 단말기 가로 넓이가 컨트롤 다이얼로그 창 넓이보다 클 경우 양쪽 마진만큼 넓이를 늘리고, 그렇지 않으면 마진을 없앤다.
            if (displayWidth > dialogWidth) {
                // There is room to spare, so both side margins are added to the width. With a
                // margin of 24 px, 840 becomes 888. Otherwise the width stays 840 and the margins
                // are set to 0, so the content fills the screen.
                dialogWidth += getResources().getDimensionPixelSize(R.dimen.ribbon_dropdown_popover_margin) + getResources().getDimensionPixelSize(R.dimen.ribbon_dropdown_popover_margin);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                mLinearLayout.setLayoutParams(layoutParams);
            }

            // Replaces any layout params from inflation with the computed fixed width and a
            // content-wrapped height.
            view.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            adjustViewHeight(view);

            mTitleTextView = view.findViewById(R.id.ribbonControlDialogFragmentContentText);

            if (mTextResourceId != -1) {
                mTitleTextView.setText(mTextResourceId);
            } else {
                mTitleTextView.setText("");
            }

            if (mIsBackButtonVisible) {
                mBackButton = (AppCompatImageView) view.findViewById(R.id.ribbonControlDialogFragmentContentBack);
                mBackButton.setVisibility(View.VISIBLE);
                mBackButton.setOnClickListener(view1 -> {
                    // The back stack belongs to the container, which is the parent fragment, not
                    // to this fragment.
                    FragmentManager fragmentManager = requireParentFragment().getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Keeps the bottom entry. Popping it would leave the dialog frame empty.
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStackImmediate();
                        fragmentTransaction.commit();
                    }

                    // The listener is notified on every click, even when nothing was popped.
                    if (mDropDownPopBackStackListener != null) {
                        mDropDownPopBackStackListener.onPopBackStackRibbonDropDown();
                    }
                });
            }

            if (mIsApplyButtonVisible) {
                mApplyButton = (AppCompatButton) view.findViewById(R.id.ribbonControlDialogFragmentContentApply);
                mApplyButton.setVisibility(View.VISIBLE);
                mApplyButton.setEnabled(mApplyButtonEnabled);
                // A null listener is allowed here; the button is then shown but has no click
                // action.
                mApplyButton.setOnClickListener(mApplyButtonClickListener);
            }

            NestedScrollView nestedScrollView = view.findViewById(R.id.ribbonControlDialogFragmentContentPanel);
            // Clears anything left in the scroll view before the panel box is added. A
            // NestedScrollView accepts only one child.
            if (nestedScrollView.getChildCount() > 0) {
                nestedScrollView.removeAllViews();
            }

            // The panel box view must not have another parent here, which is why onDestroyView
            // detaches it.
            nestedScrollView.addView(mContentPanelBox.getBoxView());
        }
    }

    /**
     * Swaps the visible content in the container's frame. Because the transaction is added to the
     * back stack, the back button can return to the previous content.
     */
    public void replaceFragment(final RibbonControlDialogFragment fragment, final String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ribbonControlDialogFragmentFrame, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Stores the state for a button that does not exist yet and applies it right away if the
     * button does.
     */
    public void setApplyButtonEnabled(boolean enabled) {
        mApplyButtonEnabled = enabled;

        if (mApplyButton != null) {
            mApplyButton.setEnabled(enabled);
        }
    }

    /**
     * A non-null listener makes the apply button visible at the next view creation. Passing null
     * afterwards does not hide it again.
     */
    public void setApplyClickListener(View.OnClickListener clickListener) {
        mApplyButtonClickListener = clickListener;

        if (clickListener != null) {
            mIsApplyButtonVisible = true;
        }
    }

    public void setBackButtonVisibility(boolean visibility) {
        mIsBackButtonVisible = visibility;
    }

    /**
     * Used only in container mode. The tag serves as both the fragment tag and the back stack
     * entry name.
     */
    public void setContentFragment(RibbonControlDialogFragment fragment, String tag) {
        mContentFragment = fragment;
        mTag = tag;
    }

    public void setContentPanelBox(RibbonPanelBox panelBox) {
        mContentPanelBox = panelBox;
    }

    public void setDialogContainer(boolean container) {
        mIsContainer = container;
    }

    /**
     * Must be called before the view is created; the window position is applied only in
     * onViewCreated.
     */
    public void setDialogPosition(int x, int y) {
        mX = x;
        mY = y;
    }

    /**
     * The width is in dp. A negative value makes onViewCreated use CONTAINER_MIN_WIDTH.
     */
    public void setDialogWidth(int width) {
        mWidth = width;
    }

    public void setDropDownPopBackStackListener(DropDownPopBackStackListener listener) {
        mDropDownPopBackStackListener = listener;
    }

    public void setRibbonDropDownDialogDismissListener(RibbonDropDownDialogDismissListener listener) {
        mRibbonDropDownDialogDismissListener = listener;
    }

    public void setTextResource(int resourceId) {
        mTextResourceId = resourceId;
    }
}
