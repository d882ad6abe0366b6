/*
 * Shows the conference phone numbers supplied by a ConferenceController as a vertical list of
 * rows, which starts collapsed to the first three and has a toggle that expands or collapses the
 * list in place. Lists of more than eight numbers are not expanded here; the toggle asks the
 * listener to show them elsewhere. populate needs a controller set first: it clears the rows,
 * builds the collapsed set and records the collapsed height once layout gives a non-zero size.
 * Each toggle flips collapsed and runs updateNumbers again. Expanding adds rows from index three
 * and fades them in while the container grows; collapsing fades those rows out, shrinks the
 * container, then deletes them. The animating flag blocks toggles while an animation runs, and
 * rows carry Pair tags that the shared click listeners read back to notify
 * ConferenceNumberListener.
 */
package com.jalvidor.conference;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.binding.ConfDialNumberRowBinding;
import app.ui.binding.ConferenceNumberViewBinding;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.FontUtils;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * Loads and presents the list of conference phone numbers of an event.
 */
public class ConferenceNumbersView extends LinearLayout {

    /**
     * Rows kept while collapsed; rows at this index and beyond are the ones created, faded and
     * removed when the list expands and collapses.
     */
    public static final int COLLAPSED_COUNT = 3;
    /**
     * A toggle with more numbers than this, e.g. nine, calls onShowMoreRequested instead of
     * expanding in place.
     */
    public static final int LARGE_LIST_THRESHOLD = 8;

    public final LayoutInflater inflater;
    public ConferenceController controller;

    @k1_2
    public ViewGroup scrollContainer;
    public ViewGroup numbersContainer;
    public TextView showMoreView;

    /**
     * Base for every animation duration and stagger delay, which are built in quarter steps of
     * this value.
     */
    public long animDuration;

    /**
     * Set by updateNumbers from the controller's list size and read by onToggleClicked; stays 0
     * until updateNumbers first runs.
     */
    public int numberCount;
    /**
     * When true, updateNumbers adds every number, hides the toggle and runs no animation.
     */
    public boolean fullMode;
    public boolean collapsed = true;
    public boolean editEnabled;

    public ConferenceNumberListener listener;

    /**
     * Measured by the pre-draw listener in populate and used as the target when collapsing and the
     * start when expanding.
     */
    public int collapsedHeight;
    /**
     * 0 means not measured yet; the first expansion records it from layout, and later expansions
     * reuse it.
     */
    public int expandedHeight;
    /**
     * True from the start of an expand or collapse until its AnimatorSet ends, so toggles in
     * between are ignored.
     */
    public boolean animating;

    public ConferenceNumbersView(final Context context) {
        super(context);
        inflater = LayoutInflater.from(getContext());
        init(context);
    }

    public ConferenceNumbersView(final Context context, final boolean editEnabled) {
        super(context);
        inflater = LayoutInflater.from(getContext());
        this.editEnabled = editEnabled;
        init(context);
    }

    public ConferenceNumbersView(final Context context,
                                 final AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(getContext());
        init(context);
    }

    public ConferenceNumbersView(final Context context,
                                 final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(getContext());
        init(context);
    }

    public ConferenceNumbersView(final Context context,
                                 final AttributeSet attrs,
                                 final int defStyleAttr,
                                 final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflater = LayoutInflater.from(getContext());
        init(context);
    }

    /**
     * The tag is the Pair(number, code) set by bindRow; code is null when the number is excluded
     * or has no meeting code.
     */
    public final View.OnClickListener dialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (listener != null) {
                final Pair<String, String> info = (Pair<String, String>) v.getTag();

                listener.onNumberSelected(info.first, info.second);
            }
        }
    };

    /**
     * The tag is the Pair(index, number) set by bindRow, which attaches this listener only when
     * editing is enabled.
     */
    public final View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (listener != null) {
                final Pair<Integer, String> info = (Pair<Integer, String>) v.getTag();
                listener.onEditRequested(info.first, info.second);
            }
        }
    };

    public void setConferenceController(@n0_2 final ConferenceController controller) {
        this.controller = controller;
    }

    public void setConferenceNumberListener(@p0_2 final ConferenceNumberListener listener) {
        this.listener = listener;
    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
    }

    public void setFullMode(final boolean fullMode) {
        this.fullMode = fullMode;
    }

    /**
     * Runs from every constructor after inflater is assigned, and inflates the layout binding
     * directly into this view.
     */
    public final void init(@n0_2 final Context context) {
        setOrientation(LinearLayout.VERTICAL);

        final ConferenceNumberViewBinding binding = ConferenceNumberViewBinding.inflate(LayoutInflater.from(context), this);

        scrollContainer = binding.conferenceScroller;
        numbersContainer = binding.conferenceContainer;
        showMoreView = binding.showButton;

        showMoreView.setOnClickListener(source -> onToggleClicked());

        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * With numberCount 10 this only notifies the listener; with 5 it flips collapsed and rebuilds,
     * unless an animation is running.
     */
    public final void onToggleClicked() {
        if (numberCount > LARGE_LIST_THRESHOLD) {
            if (listener != null) {
                listener.onShowMoreRequested();
            }

            return;
        }

        if (!animating) {
            collapsed = !collapsed;
            updateNumbers();
        }
    }

    /**
     * Populates the view with the currently cached phone numbers.
     */
    public void populate() {
        // updateNumbers and bindRow read numbers and codes from the controller, so it must be set
        // before any rows are built.
        if (controller == null) {
            throw new IllegalStateException("Provide a ConferenceDialerHelper instance before " +
                    "calling populate");
        }

        // Resetting to collapsed means updateNumbers finds an empty container and adds at most the
        // first three rows.
        collapsed = true; // start collapsed
        numbersContainer.removeAllViews();
        updateNumbers();

        // Once the container has been laid out, remember its collapsed height
        scrollContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The height can still be 0 before layout, so the listener stays registered until
                // it reads a positive height; returning true lets the frame draw.
                collapsedHeight = scrollContainer.getHeight();

                if (collapsedHeight > 0) {
                    scrollContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                return true;
            }
        });
    }

    @p0_2
    public ScrollView getScroller() {
        // Returns null when the layout's scroller is some other ViewGroup.
        return scrollContainer instanceof ScrollView?
                (ScrollView) scrollContainer : null;
    }

    @k1_2
    @n0_2
    public View createNumberRow(final int index, @n0_2 final String number, @p0_2 final String meetingCode) {
        ConfDialNumberRowBinding binding = ConfDialNumberRowBinding.inflate(inflater, numbersContainer, false);
        bindRow(binding.getRoot(), index, number, meetingCode);
        return binding.getRoot();
    }

    public final void bindRow(@n0_2 final View row, final int index, @n0_2 final String number,
                         @p0_2 final String meetingCode) {
        // Used for new rows and to rebind existing ones in refreshRows, so every view state is set
        // on both branches.
        row.setOnClickListener(dialClickListener);

        final TextView numberRow = (TextView) row.findViewById(R.id.conference_number);
        numberRow.setTypeface(FontUtils.getTypeface(getContext()));
        numberRow.setText(number);

        final TextView codeRow = (TextView) row.findViewById(R.id.conference_code);

        // For an excluded number or an empty meeting code, the code line is hidden and the tag
        // carries no code, so a tap dials the number alone.
        if (controller.isPhoneNumberExcluded(number) || TextUtils.isEmpty(meetingCode)) {
            codeRow.setVisibility(GONE);
            row.setTag(Pair.create(number, null));
        } else {
            codeRow.setTypeface(FontUtils.getTypeface(getContext()));
            codeRow.setText(meetingCode);
            codeRow.setVisibility(VISIBLE);
            row.setTag(Pair.create(number, meetingCode));
        }

        final View editButton = row.findViewById(R.id.edit_conf_number);

        // The edit button gets its listener and an index and number tag only when editing is
        // enabled; otherwise it is hidden.
        if (editEnabled) {
            editButton.setOnClickListener(editClickListener);
            editButton.setTag(Pair.create(index, number));
        } else {
            editButton.setVisibility(GONE);
        }
    }

    /**
     * Rebinds each existing row to the number at the same index with the current meeting code;
     * numbers.get throws if the controller now holds fewer numbers than there are rows.
     */
    public void refreshRows() {
        final List<String> numbers = controller.getNumbers();

        for (int i = 0, numberGroups = numbersContainer.getChildCount(); i < numberGroups; i++) {
            final View row = numbersContainer.getChildAt(i);
            bindRow(row, i, numbers.get(i), controller.getMeetingCode());
        }
    }

    /**
     * With an empty container it builds rows from index 0. With rows present, collapsing goes
     * straight to animateCollapse, while expanding adds only the rows from index three onward.
     */
    public void updateNumbers() {
        int firstToAdd = 0;

        if (numbersContainer.getChildCount() > 0) {
            if (collapsed) {
                animateCollapse();
                return;
            } else {
                firstToAdd = COLLAPSED_COUNT;
            }
        }

        final List<String> numbers = controller.getNumbers();
        numberCount = numbers.size();

        int rowCount = numberCount;

        // For example, five numbers while collapsed give rowCount = min(3, 5) = 3 rows.
        if (!fullMode && collapsed) {
            rowCount = Math.min(COLLAPSED_COUNT, numberCount);
        }

        for (int i = firstToAdd; i < rowCount; i++) {
            final View row = createNumberRow(i, numbers.get(i), controller.getMeetingCode());
            numbersContainer.addView(row);
        }

        // With three or fewer numbers there is nothing to toggle, so the button is hidden.
        if (fullMode || numberCount <= COLLAPSED_COUNT) {
            showMoreView.setVisibility(GONE);
        } else {
            showMoreView.setVisibility(VISIBLE);
            showMoreView.setText(collapsed ? R.string.show_more_text : R.string.show_less_text);
        }

        // A non-zero firstToAdd means rows were appended to an existing collapsed list, so the
        // growth is animated from the collapsed height.
        if (!fullMode && firstToAdd != 0) {
            if (collapsed) {
                animateCollapse();
            } else {
                animateExpandWhenLaidOut();
            }
        }
    }

    /**
     * Uses the row count at call time; rows at index three and beyond fade out from the last one
     * back toward the top.
     */
    public final void animateCollapse() {
        animating = true;
        final List<Animator> animList = new ArrayList<>(this.numbersContainer.getChildCount() - 2);

        /// For each of the view, except 1st 3 rows, animate its alpha/fade-out
        /// Animation start time is based on index within list, so there's a stagger
        /// starting with the last view and working back to first
        for (int i = this.numbersContainer.getChildCount() - 1; i >= COLLAPSED_COUNT; i--) {
            final int index = i;
            final ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0F, 0.0F);
            fadeOut.setDuration(animDuration);
            // With six rows and animDuration 200, row 5 starts at 0, row 4 at 50 and row 3 at 100.
            fadeOut.setStartDelay(animDuration / 4 * (this.numbersContainer.getChildCount() - i - 1));
            fadeOut.addUpdateListener(animation -> updateRowAlpha(index, animation));
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // Hides each row as its fade ends so it no longer shows; the rows are removed
                    // only after the whole set ends.
                    ConferenceNumbersView.this.numbersContainer.getChildAt(index).setVisibility(GONE);
                }
            });
            animList.add(fadeOut);
        }

        /// Also animate/collapse the vertical height of the scroll container holding the rows
        // Animation is bit delayed to make room for per-row fade animations
        final ViewGroup.LayoutParams containerLayoutParams = this.scrollContainer.getLayoutParams();
        // Shrinks from the current height to collapsedHeight measured in populate.
        final ValueAnimator collapseAnimator = ValueAnimator.ofInt(
                this.scrollContainer.getHeight(), collapsedHeight);
        collapseAnimator.setDuration(animDuration);
        collapseAnimator.addUpdateListener(animation -> collapseHeightUpdate(containerLayoutParams, animation));
        // Six rows and 200 ms give 200 + 50 × (6 − 3 − 1) = 300, the moment the last row fade
        // ends.
        collapseAnimator.setStartDelay(animDuration + animDuration / 4 *
                (this.numbersContainer.getChildCount() - COLLAPSED_COUNT - 1));
        animList.add(collapseAnimator);

        // Play all animations at once, delayed as needed per Animator
        final AnimatorSet aSet = new AnimatorSet();
        aSet.playTogether(animList);
        aSet.setInterpolator(new DecelerateInterpolator());

        // Once animation completes, clean up and actually delete rows beyond 3rd
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Cleared before the rows are deleted, so the toggle works again once this
                // listener has run.
                animating = false;

                // Deletes rows beyond the third so the next expansion recreates them through
                // updateNumbers from index three.
                while (numbersContainer.getChildCount() > COLLAPSED_COUNT) {
                    numbersContainer.removeViewAt(numbersContainer.getChildCount() - 1);
                }

                showMoreView.setText(R.string.show_more_text);
            }
        });

        aSet.start();
    }

    private void updateRowAlpha(final int i, final ValueAnimator animation) {
        numbersContainer.getChildAt(i).setAlpha((Float) animation.getAnimatedValue());
    }

    private void collapseHeightUpdate(final ViewGroup.LayoutParams containerLayoutParams, final ValueAnimator animation) {
        containerLayoutParams.height = (Integer) animation.getAnimatedValue();
        scrollContainer.setLayoutParams(containerLayoutParams);
    }

    /**
     * The first expansion waits for a layout that includes all rows to learn the full height.
     */
    public final void animateExpandWhenLaidOut() {
        /// Animates the expansion; if the expanded height is not known yet, waits until the
        /// container has been laid out with all rows and records its height first
        if (expandedHeight == 0) {
            // If we don't have the height yet, remember it for next time
            scrollContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Once the height is positive it is stored, the listener is removed and the
                    // animation starts; returning false skips that frame so the fully expanded
                    // list is not drawn before it begins.
                    if (scrollContainer.getHeight() > 0) {
                        scrollContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        expandedHeight = scrollContainer.getHeight();
                        animateExpand(expandedHeight);
                        return false;
                    }
                    return true;
                }
            });
        } else {
            animateExpand(expandedHeight);
        }
    }

    public void animateExpand(final int targetHeight) {
        animating = true;
        final ViewGroup.LayoutParams layoutParams = this.scrollContainer.getLayoutParams();
        // Pins the container to its collapsed height first so the growth starts from the collapsed
        // size, not the measured full height.
        layoutParams.height = this.collapsedHeight;
        this.scrollContainer.setLayoutParams(layoutParams);

        // Manually initialize alpha and visibility of hidden rows before animating
        for (int i = COLLAPSED_COUNT, sz = this.numbersContainer.getChildCount(); i < sz; i++) {
            final View child = this.numbersContainer.getChildAt(i);
            // New rows start invisible so they can fade in while the container grows.
            child.setAlpha(0.0F);
            child.setVisibility(VISIBLE);
        }

        // Simple height "growing" animation for container of all views
        final ValueAnimator numbersContainerAnimator = ValueAnimator.ofInt(this.collapsedHeight, targetHeight);
        numbersContainerAnimator.setDuration(animDuration);
        numbersContainerAnimator.addUpdateListener(animation -> expandHeightUpdate(layoutParams, animation));

        /// For each of the remaining rows after the 1st 3, ramp up alpha to 1.0 to fade-in
        /// Delays are based on the index within the list of rows, so the rows fade in with a stagger
        final List<Animator> animList = new ArrayList<>(this.numbersContainer.getChildCount() - 2);
        animList.add(numbersContainerAnimator);

        for (int i = COLLAPSED_COUNT, sz = this.numbersContainer.getChildCount(); i < sz; i++) {
            final int index = i;
            final ValueAnimator numberAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            numberAnimator.setDuration(animDuration);
            // Rows fade in one after another: with 200 ms, row 3 starts at 100 + 150 = 250 and row
            // 4 at 300.
            numberAnimator.setStartDelay(animDuration / 2 + animDuration / 4 * i);
            numberAnimator.addUpdateListener(animation -> updateRowFadeIn(index, animation));
            animList.add(numberAnimator);
        }

        /// Play all animations together and clear the animating flag once they have all ended
        final AnimatorSet aSet = new AnimatorSet();
        aSet.playTogether(animList);
        aSet.setInterpolator(new DecelerateInterpolator());
        aSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Only the flag is reset here; the rows stay at the alpha the fade left and the
                // container at its final height.
                animating = false;
            }
        });
        aSet.start();
    }

    private void expandHeightUpdate(final ViewGroup.LayoutParams containerLayoutParams, final ValueAnimator animation) {
        containerLayoutParams.height = (Integer) animation.getAnimatedValue();
        scrollContainer.setLayoutParams(containerLayoutParams);
    }

    private void updateRowFadeIn(final int i, final ValueAnimator animation) {
        final View child = numbersContainer.getChildAt(i);
        // Because this animator runs from 0 to 1, its fraction equals its animated value.
        child.setAlpha(animation.getAnimatedFraction());
    }

    /**
     * A listener for interaction with phone numbers
     */
    public interface ConferenceNumberListener {
        /**
         * Called when there are too many numbers to expand in place and a full list should be displayed elsewhere.
         */
        void onShowMoreRequested();

        /**
         * Called when we want to edit numbers
         * @param index index of conf number
         * @param number number of conf that is being edited/removed
         */
        void onEditRequested(final int index, @n0_2 final String number);

        /**
         * Called when the user clicks on a conference number row.
         *
         * @param number the conference number of the row clicked
         * @param code the code of the row clicked.
         */
        void onNumberSelected(@n0_2 final String number, @p0_2 final String code);
    }
}
