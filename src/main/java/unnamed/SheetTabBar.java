/*
 * Builds and manages a row of sheet tabs. The constructor takes the tab views from the fragment's
 * activity and decides whether the hide button is offered. buildTabs gets the sheet names and
 * current page from the engines, inflates one button per sheet with a lock icon on protected
 * sheets, records each as a LabeledRow in tabs and selects the current one. Subclasses supply the
 * read-only and editable state and a hook for each new tab, while release drops every view
 * reference.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.commands.UiSheetTabModeCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.ArrayList;

public abstract class SheetTabBar {

    public final FragmentActivity activity;
    public ArrayList tabs;
    public LinearLayout tabLayout;
    public HorizontalScrollView tabScroll;
    public LinearLayout sheetTabLayout;
    public final ImageView hideButton;
    /**
     * Zero-based index of the selected sheet, set by buildTabs from the engine's current page.
     */
    public int currentIndex;

    public SheetTabBar(@NonNull EvBaseViewerFragment viewerFragment) {
        super();

        // Every view is looked up in the fragment's activity, so the fragment must be attached
        // when this runs.
        this.activity = viewerFragment.getActivity();
        this.tabs = new ArrayList();
        this.tabLayout = (LinearLayout) viewerFragment.getActivity().
                findViewById(R.id.tabLayout);
        this.tabScroll = (HorizontalScrollView) viewerFragment.
                getActivity().findViewById(R.id.sheet_tab_scroll);
        this.sheetTabLayout = (LinearLayout) viewerFragment.getActivity().
                findViewById(R.id.sheet_tab);

        this.hideButton = (ImageView) viewerFragment.getActivity().
                findViewById(R.id.sheet_tab_hide_button);

        // Not tablet, not template, not macro, and not CSV unless the B2B CSV editor is enabled
        if (!Utils.isTablet(viewerFragment.getApplication()) &&
            !viewerFragment.getDocInfo().isTemplateType() &&
            !viewerFragment.getDocInfo().isMacroType() &&
            (!viewerFragment.getDocInfo().isCSVType() || B2BConfig.USE_CSVEditor())) {
            // Starts selected. A tap sends the sheet tab mode command with on set to false, so the
            // fragment must be a DocumentFragment or the cast throws ClassCastException.
            this.hideButton.setSelected(true);
            this.hideButton.setOnClickListener(view -> {
                Bundle b = BundleUtils3.createBundle("on", false);
                ((DocumentFragment) viewerFragment).onUiCommandResult(UiSheetTabModeCommand.class.getName(), b);
            });
        } else {
            this.hideButton.setVisibility(8);
        }

    }

    public abstract boolean isReadOnly();

    public abstract boolean isEditable();

    public final void buildTabs() {
        if (this.tabs != null) {
            this.tabs.clear();
        }

        if (this.sheetTabLayout != null && this.sheetTabLayout.getChildCount() > 0) {
            this.sheetTabLayout.removeAllViews();
        }

        String[] sheetNames = DocumentEngine.getInstance().getSheetNames();

        if (sheetNames != null) {
            String firstSheetName;

            // An empty name array throws here; the error is logged and the method returns with no
            // tabs built.
            try {
                firstSheetName = sheetNames[0];
            } catch (ArrayIndexOutOfBoundsException e) {
                CMLog.trace(e.getStackTrace());
                return;
            }

            if (firstSheetName != null) {
                // The engine page becomes a zero-based index by subtracting 1: page 1 gives 0,
                // while page 0 gives -1, and then no tabs are built.
                this.currentIndex = EvInterface.getInterface().IGetConfig().nCurPage - 1;
                if (this.currentIndex >= 0) {
                    // One holder is reused: setCellValue refills it for each sheet before its
                    // index is read.
                    StringIntHolder cellName = DocumentEngine.getInstance().getCurrentCell();

                    for (int i = 0; i < sheetNames.length; ++i) {
                        DocumentEngine.getInstance().setCellValue(i, cellName);
                        // A sheet counts as protected when the holder's index is above 0 or the
                        // whole bar is read-only.
                        boolean isProtected = cellName.index > 0 ? true : this.isReadOnly();
                        String sheetName = sheetNames[i];
                        LinearLayout sheetTabButton = (LinearLayout) View.inflate(this.activity, R.layout.sheet_tab_button, (ViewGroup) null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        // The tag carries the sheet index, so the tab view, including in
                        // onTabCreated, can recover which sheet it stands for.
                        sheetTabButton.setTag(i);
                        this.onTabCreated(sheetTabButton);

                        TextView tvSheetText = (TextView) sheetTabButton.findViewById(R.id.text_sheet_name);
                        tvSheetText.setText(sheetName);

                        // Protected tabs pad 13 dp on the left beside the lock icon and 16 dp on
                        // the right; other tabs pad 16 dp on both sides.
                        int padLeft = Utils.dipToPixel(this.activity, (float) 13);
                        int padRight = Utils.dipToPixel(this.activity, (float) 16);
                        tvSheetText.setCompoundDrawablesWithIntrinsicBounds(isProtected ? R.drawable.sheet_tab_btn_lock : 0, 0, 0, 0);
                        tvSheetText.setCompoundDrawablePadding(isProtected ? Utils.dipToPixel(this.activity, (float) 2) : 0);
                        tvSheetText.setGravity(isProtected ? 8388627 : 17);
                        if (!isProtected) {
                            padLeft = padRight;
                        }

                        tvSheetText.setPadding(padLeft, 0, padRight, 0);
                        this.sheetTabLayout.addView(sheetTabButton, i, layoutParams);
                        // Measured with unspecified specs, so the tab's natural width is known
                        // before layout.
                        sheetTabButton.measure(0, 0);
                        LabeledRow row = new LabeledRow(sheetName, sheetTabButton, tvSheetText, isProtected);
                        this.tabs.add(row);
                        int itemWidth = sheetTabButton.getMeasuredWidth();
                    }

                    // onTabsUpdated runs only when the bar is neither editable nor read-only.
                    if (!this.isEditable() && !this.isReadOnly()) {
                        this.onTabsUpdated();
                    }

                    this.selectTab(this.currentIndex);
                }
            }
        }
    }

    public abstract void onTabCreated(LinearLayout tab);

    public void onTabsUpdated() {
    }

    public final void refreshTabs() {
        // Posting to the tab layout's queue runs the rebuild on that view's thread after the
        // current work; tabLayout must still be set, so this cannot follow release.
        this.tabLayout.post(this::buildTabs);
    }

    public final void selectTab(int position) {
        // Every row is updated, so the row equal to the chosen one is selected and all others are
        // deselected; the text view changes only on rows marked visible.
        if (this.tabs != null && !this.tabs.isEmpty() && this.tabs.size() >= position) {
            LabeledRow selectedTab = (LabeledRow) this.tabs.get(position);

            for (Object item : this.tabs) {
                LabeledRow tab = (LabeledRow) item;
                boolean select = tab.equals(selectedTab);
                tab.container.setSelected(select);
                tab.selected = select;
                if (tab.visible) {
                    tab.valueView.setSelected(select);
                }
            }
        }

    }

    public final void release() {
        if (this.tabs != null && this.tabs.size() > 0) {
            this.tabs.clear();
        }

        // Once these references are nulled, buildTabs and refreshTabs must not run again.
        this.tabs = null;
        if (this.tabLayout != null) {
            this.tabLayout.destroyDrawingCache();
        }

        this.tabLayout = null;
        if (this.tabScroll != null) {
            this.tabScroll.destroyDrawingCache();
        }

        this.tabScroll = null;
        if (this.sheetTabLayout != null) {
            this.sheetTabLayout.destroyDrawingCache();
        }

        this.sheetTabLayout = null;
    }
}
