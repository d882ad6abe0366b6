/*
 * Arranges a set of button views in a grid inside a RelativeLayout, with a chosen column count and
 * gaps between buttons. One of the setButtonList methods collects the views into a list, skipping
 * nulls. setColumnCount then runs the layout pass, which detaches each view, clears its old
 * position rules, anchors it to neighbouring buttons by id, and re-attaches it. onDoInflate must
 * run first so the target layout is known, and buttons and spacings must be set before
 * setColumnCount, because setting them later moves nothing.
 */
package com.privenex.branovex6.panel;

import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class EditPanelRelativeContentBase extends EditPanelContentBase {
    private RelativeLayout mRelativeView;
    /**
     * Buttons in grid order; index i sits in row i / mColumnCount and column i % mColumnCount.
     */
    private ArrayList<View> mContentList;
    private int mColumnCount;
    private int mVerticalSpace;
    private int mHorizontalSpace;

    private final int ALIGN_PARENT_LEFT = RelativeLayout.ALIGN_PARENT_LEFT;
    private final int ALIGN_PARENT_TOP = RelativeLayout.ALIGN_PARENT_TOP;
    private final int ALIGN_BOTTOM = RelativeLayout.ALIGN_BOTTOM;
    private final int BELOW = RelativeLayout.BELOW;
    private final int RIGHT_OF = RelativeLayout.RIGHT_OF;
    /**
     * Every rule this class may set, so clearRule can reset all of them before a new layout pass.
     */
    private final int[] RULE_LIST = {
            ALIGN_PARENT_LEFT,
            ALIGN_PARENT_TOP,
            ALIGN_BOTTOM,
            BELOW,
            RIGHT_OF
    };

    public EditPanelRelativeContentBase(DocumentFragment fragment, EditPanelCommand command, int layoutId) {
        super(fragment, command, layoutId);
    }

    /**
     * Each setter starts a fresh list, so calling one replaces earlier buttons rather than
     * appending.
     */
    private void onCreateContentList(int size) {
        mContentList = new ArrayList<>(size);
    }

    public void setButtonList(View[] buttonViews) {
        onCreateContentList(buttonViews.length);
        for (View buttonView : buttonViews) {
            addButton(buttonView);
        }
    }

    public void setButtonList(int[] resIds) {
        onCreateContentList(resIds.length);
        for (int resId : resIds) {
            // Ids are looked up in inflatedLayout; any that find no view give null and are skipped
            // by addButton.
            addButton(inflatedLayout.findViewById(resId));
        }
    }

    public void setButtonListResourceId(ArrayList<Integer> resIds) {
        onCreateContentList(resIds.size());
        for (int resId : resIds) {
            addButton(inflatedLayout.findViewById(resId));
        }
    }

    public void setButtonListView(ArrayList<View> buttonViews) {
        onCreateContentList(buttonViews.size());
        for (View buttonView : buttonViews) {
            addButton(buttonView);
        }
    }

    /**
     * Must be positive: zero makes the modulo in updateRule throw ArithmeticException. With 3
     * columns, 7 buttons form rows of 3, 3 and 1.
     */
    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        updateRule();
    }

    public void setVerticalSpace(int space) {
        mVerticalSpace = space;
    }

    public void setHorizontalSpace(int space) {
        mHorizontalSpace = space;
    }

    public void setSpace(int horizontalSpace, int verticalSpace) {
        setHorizontalSpace(horizontalSpace);
        setVerticalSpace(verticalSpace);
    }

    private void addButton(View buttonView) {
        if (mContentList != null && buttonView != null) {
            mContentList.add(buttonView);
        }
    }

    /**
     * The view must already carry RelativeLayout.LayoutParams or the cast fails; it is removed and
     * re-added so the layout picks up the changed params.
     */
    private void addRule(View buttonView, int index, int[] rules, MARGIN_SETTING setting) {
        mRelativeView.removeView(buttonView);
        clearRule(buttonView);

        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();

        for (int rule : rules) {
            lparams.addRule(rule, getRuleAnchor(index, rule));
        }

        // Only one gap is set per button: row starts get a top margin of mVerticalSpace, other
        // buttons a left margin of mHorizontalSpace.
        switch (setting) {
            case NONE:
                lparams.setMargins(0, 0, 0, 0);
                break;
            case VERTICAL:
                lparams.setMargins(0, mVerticalSpace, 0, 0);
                break;
            case HORIZONTAL:
                lparams.setMargins(mHorizontalSpace, 0, 0, 0);
                break;
        }

        mRelativeView.addView(buttonView, lparams);
    }

    private void clearRule(View buttonView) {
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();

        for (int rule : RULE_LIST) {
            // A subject of 0 turns the rule off.
            lparams.addRule(rule, 0);
        }

        buttonView.setLayoutParams(lparams);
    }

    /**
     * Returns the subject for a rule: a neighbour's view id, or 0 when the rule has no anchor at
     * this index.
     */
    private int getRuleAnchor(int index, int rule) {
        switch (rule) {
            case ALIGN_PARENT_LEFT:
            case ALIGN_PARENT_TOP:
                // Any nonzero subject switches a parent-alignment rule on.
                return 1;
            case RIGHT_OF :
                if (index > 0) {
                    return mContentList.get(index - 1).getId();
                }
                return 0;
            case BELOW:
                // With 3 columns, index 4 goes below index 1, the button directly above it.
                if (index >= mColumnCount) {
                    return mContentList.get(index - mColumnCount).getId();
                }
                return 0;
            case ALIGN_BOTTOM:
                if (index > 0) {
                    // Integer division yields the row start: with 3 columns, index 5 gives 5 / 3 *
                    // 3 = 3, so its bottom lines up with button 3. Index 0 falls through to
                    // default and gets 0.
                    return mContentList.get(index / mColumnCount * mColumnCount).getId();
                }
            default:
                return 0;
        }
    }

    // Lays the buttons out in a grid: the first one at the top left, each row start below
    // the previous row, and every other button to the right of its predecessor.
    private void updateRule() {
        if (mContentList == null) {
            return;
        }
        for (int i = 0; i < mContentList.size(); i++) {
            View contentItem = mContentList.get(i);
            if (i == 0) {
                addRule(contentItem, i, new int[]{ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT }, MARGIN_SETTING.NONE);
            } else if (i % mColumnCount == 0) {
                addRule(contentItem, i, new int[]{ALIGN_PARENT_LEFT, BELOW}, MARGIN_SETTING.VERTICAL);
            } else {
                addRule(contentItem, i, new int[]{RIGHT_OF, ALIGN_BOTTOM}, MARGIN_SETTING.HORIZONTAL);
            }
        }
    }

    public enum MARGIN_SETTING {
        NONE,
        VERTICAL,
        HORIZONTAL
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();
        // Kept for updateRule, which needs it before any grid can be laid out.
        mRelativeView = (RelativeLayout) inflatedLayout.findViewById(R.id.relative_content);
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
    }
}
