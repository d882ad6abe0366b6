/*
 * Filter panel shown above the search results. It lets the user pick all apps or single apps,
 * keeps the choice as a display label and a comma-terminated package list, and animates its app
 * list open and closed. Checkbox changes go through onCheckedChanged into addFilter and
 * removeFilter, which edit both strings together. The all-apps box resets both strings and toggles
 * the other boxes. The host activity reads the choice through getFilterArguments and calls
 * collapse on each submit.
 */
package com.lanrilor.search.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.core.R;
import com.lanrilor.search.ui.anim.CollapseAnimation;
import com.lanrilor.search.ui.anim.ExpandAnimation;
import com.lanrilor.search.ui.anim.YFractionProperty;

public class SearchFilterFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = SearchFilterFragment.class.getSimpleName();

    private TextView selectedAppsText;

    private LinearLayout appListContainer;

    private ImageView expandCollapseIcon;

    private CheckBox allAppsCheckbox;

    private CheckBox awbCheckbox;

    private CheckBox awiCheckbox;

    private CheckBox sclCheckbox;

    /**
     * Text shown in selectedAppsText: either the All Apps placeholder or the chosen labels joined
     * with no separator.
     */
    private String selectedLabel;

    /**
     * Each selected package followed by a comma, or the All Packages placeholder. It starts null,
     * and a change of the all-apps box sets it to the placeholder.
     */
    private String selectedPackages;

    /**
     * Starts false. A click while it is false collapses the list and sets it to true; a click
     * while it is true expands the list again and clears it.
     */
    private boolean expanded = false;

    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!expanded) {
                collapse();
                expanded = true;
            } else {
                rotateBack(expandCollapseIcon);
                // Expands from the list's measured natural height over 500 ms, the same duration
                // collapse uses.
                new ExpandAnimation(appListContainer, measureHeight(appListContainer), null,
                        500L, 0).startExpand();
                expanded = false;
            }
        }
    };

    private void bindViews(View view) {
        appListContainer = (LinearLayout) view.findViewById(R.id.awsdk_app_list_container);
        expandCollapseIcon = (ImageView) view.findViewById(R.id.awsdk_expand_collapse);
        selectedAppsText = (TextView) view.findViewById(R.id.awsdk_selected_apps);
        appListContainer = (LinearLayout) view.findViewById(R.id.awsdk_app_list_container);
        allAppsCheckbox = (CheckBox) view.findViewById(R.id.awsdk_all_apps_checkbox);
        awbCheckbox = (CheckBox) view.findViewById(R.id.awsdk_awb_checkbox);
        awiCheckbox = (CheckBox) view.findViewById(R.id.awsdk_awi_checkbox);
        sclCheckbox = (CheckBox) view.findViewById(R.id.awsdk_scl_checkbox);
        // Starts with all apps selected and the single-app boxes disabled. Listeners are bound
        // only afterwards, so these settings do not run onCheckedChanged.
        selectedLabel = "All Apps";
        selectedAppsText.setText(selectedLabel);
        allAppsCheckbox.setChecked(true);
        awbCheckbox.setEnabled(false);
        sclCheckbox.setEnabled(false);
        awiCheckbox.setEnabled(false);
        bindListeners();
    }

    /**
     * Strips the placeholders before appending. Example: "All Apps" plus "Lanrilor Browser" gives
     * the label "Lanrilor Browser", and "All Packages" becomes "com.lanrilor.browser,".
     */
    private void addFilter(String label, String packageNames) {
        // replace removes the placeholder wherever it appears; once real labels are present these
        // calls find nothing to remove.
        selectedLabel = selectedLabel.replace("All Apps", "");
        selectedPackages = selectedPackages.replace("All Packages", "");
        selectedLabel += label;
        selectedPackages += packageNames + ",";
        selectedAppsText.setText(selectedLabel);
    }

    /**
     * Returns the measured natural height for the animations while setting the layout height back
     * to the current height, or to 1 if the view has not been laid out; unlike the activity's
     * helper it takes no null view.
     */
    private int measureHeight(View view) {
        int hold = view.getHeight();
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = view.getMeasuredHeight();
        view.getLayoutParams().height = hold > 0 ? hold : 1;
        return height;
    }

    /**
     * Removes every occurrence of the label, and of the package with its comma. Example: with two
     * labels joined, removing the first leaves only the second; removing that one too empties the
     * label, so both strings go back to their placeholders.
     */
    private void removeFilter(String label, String packageNames) {
        selectedLabel = selectedLabel.replace(label, "");
        selectedPackages = selectedPackages.replace(packageNames + ",", "");
        if(selectedLabel.equals("")) {
            selectedLabel = "All Apps";
            selectedPackages = "All Packages";
        }
        selectedAppsText.setText(selectedLabel);
    }

    private void bindListeners() {
        expandCollapseIcon.setOnClickListener(expandClickListener);
        allAppsCheckbox.setOnCheckedChangeListener(this);
        awbCheckbox.setOnCheckedChangeListener(this);
        awiCheckbox.setOnCheckedChangeListener(this);
        sclCheckbox.setOnCheckedChangeListener(this);
    }

    private void rotateForward(View view) {
        // Flips the expand icon over 300 ms; rotateBack turns it the other way.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotationX", 0, 180);
        rotate.setDuration(300);
        rotate.start();
    }

    private void enableChecks() {
        // Each setChecked that changes a box fires onCheckedChanged, so unchecking here runs
        // removeFilter for every box that was checked.
        awbCheckbox.setChecked(false);
        awbCheckbox.setEnabled(true);
        awiCheckbox.setChecked(false);
        awiCheckbox.setEnabled(true);
        sclCheckbox.setChecked(false);
        sclCheckbox.setEnabled(true);
    }

    private void rotateBack(View view) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotationX", 180, 0);
        rotate.setDuration(300);
        rotate.start();
    }

    private void disableChecks() {
        // Checking fires addFilter for each box that changes state; the all-apps branch overwrites
        // both strings right after, so those additions do not last.
        awbCheckbox.setChecked(true);
        awbCheckbox.setEnabled(false);
        awiCheckbox.setChecked(true);
        awiCheckbox.setEnabled(false);
        sclCheckbox.setChecked(true);
        sclCheckbox.setEnabled(false);
    }

    public Bundle getFilterArguments() {
        Bundle bundle = new Bundle();
        // filterValue and fromDateValue are fixed at 0 and an empty string; only packageNames
        // reflects the user's choice.
        bundle.putString("packageNames", selectedPackages);
        bundle.putString("filterValue", String.valueOf(0));
        bundle.putString("fromDateValue", "");
        return bundle;
    }

    public void collapse() {
        // Rotates the icon forward and shrinks the list from its measured height over 500 ms.
        rotateForward(expandCollapseIcon);
        new CollapseAnimation(appListContainer, measureHeight(appListContainer), null, 500L).startCollapse();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Both branches reset to the placeholders after toggling the other boxes, because those
        // toggles fire addFilter or removeFilter and would otherwise leave partial strings.
        // Example: checking all apps while only the first single-app box is checked changes the
        // other two boxes, so addFilter runs twice before All Apps is restored.
        if (id == R.id.awsdk_all_apps_checkbox) {
            if (isChecked) {
                disableChecks();
                selectedLabel = "All Apps";
                selectedPackages = "All Packages";
                selectedAppsText.setText(selectedLabel);
            } else {
                enableChecks();
                selectedLabel = "All Apps";
                selectedPackages = "All Packages";
                selectedAppsText.setText(selectedLabel);
            }
        } else if (id == R.id.awsdk_awb_checkbox) {
            if (isChecked) {
                addFilter("Lanrilor Browser", "com.lanrilor.browser");
            } else {
                removeFilter("Lanrilor Browser", "com.lanrilor.browser");
            }
        } else if (id == R.id.awsdk_awi_checkbox) {
            if (isChecked) {
                // The label comes from the checkbox's own text, so adding and removing use the
                // same string.
                addFilter(awiCheckbox.getText().toString(), "com.lanrilor.contentlocker");
            } else {
                removeFilter(awiCheckbox.getText().toString(), "com.lanrilor.contentlocker");
            }
        } else if (id == R.id.awsdk_scl_checkbox) {
            if (isChecked) {
                addFilter("Lanrilor ContentLocker", "com.lanrilor.contentlocker");
            } else {
                removeFilter("Lanrilor ContentLocker", "com.lanrilor.contentlocker");
            }
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator;
        if (enter) {
            // Entering slides the panel from one full height above into place over 700 ms. The
            // null target is set to the fragment's view when the fragment manager runs the
            // animator.
            animator = ObjectAnimator.ofFloat(null, new YFractionProperty(), -1f, 0f);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The app list starts expanding as the slide begins, from its measured natural
                    // height over 500 ms.
                    new ExpandAnimation(appListContainer, measureHeight(appListContainer), null, 500L, 200).startExpand();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // Leaving slides the panel back up by its full height.
            animator = ObjectAnimator.ofFloat(null, new YFractionProperty(), 0f, -1f);
        }
        animator.setDuration(700);
        return animator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.awsdk_fragment_search_filter, container, false);
        bindViews(view);
        return view;
    }
}
