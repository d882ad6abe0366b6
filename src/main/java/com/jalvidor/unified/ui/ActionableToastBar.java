package com.jalvidor.unified.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;

/**
 * The bar at the bottom of the screen that shows a short message with one action ("Undo",
 * "Retry" ...). Its four text views and its durations are bound by ActionableToastBar_ViewBinding;
 * each show() hands back a sequence number, so a caller can tell later whether the bar still shows
 * its toast (PersistentToastController).
 */
public class ActionableToastBar extends LinearLayout {

    /** Told when the user taps the bar's action. */
    public interface ActionClickedListener {
        void onActionClicked(Context context);
    }

    /** Told once the bar has finished hiding. */
    public interface OnToastHidden {
        void onHidden(boolean isScheduledCreate);
    }

    /** What the toast callbacks (ToastBarListener) hand on to act on the bar that raised them. */
    public interface Listener {
        void hide(boolean animate, boolean actionClicked);

        boolean isShowing();
    }

    TextView mSingleLineDescriptionView;
    TextView mSingleLineActionView;
    TextView mMultiLineDescriptionView;
    TextView mMultiLineActionView;
    boolean mListCollapsible;
    int mMinToastDuration;
    int mMaxToastDuration;
    int mAnimationDuration;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ToastBarListeners mAnimationObserver = new ToastBarListeners();
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(true, false);
        }
    };

    private ActionClickedListener mActionClickedListener;
    private ToastBarOperation mOperation;
    private boolean mHidden = true;
    private int mSequence;

    public ActionableToastBar(Context context) {
        this(context, null);
    }

    public ActionableToastBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionableToastBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        final OnClickListener actionClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionClickedListener != null) {
                    mActionClickedListener.onActionClicked(getContext());
                }
                hide(true, true);
            }
        };
        mSingleLineActionView.setOnClickListener(actionClick);
        mMultiLineActionView.setOnClickListener(actionClick);
        setVisibility(View.GONE);
    }

    /**
     * The undo window that the user set (seconds, as EmailPreferences keeps it, "2.8") in
     * milliseconds.
     */
    public static int getUndoWaitMillis(String undoDuration) {
        return Math.round(Float.parseFloat(undoDuration) * 1000f);
    }

    /**
     * Shows a toast.
     *
     * @param listener told when the action is tapped; may be null
     * @param descriptionText the message
     * @param actionTextResId the action's text, 0 for none
     * @param replaceVisibleToast whether to replace a toast that is still showing
     * @param op the operation the toast is for, or null
     * @param durationMs how long the toast stays (held between the bar's shortest and longest
     *        durations); a negative value keeps it until hide() is called
     * @return the toast's sequence number (see {@link #getSequence()})
     */
    public int show(@Nullable ActionClickedListener listener, CharSequence descriptionText,
            @StringRes int actionTextResId, boolean replaceVisibleToast,
            @Nullable ToastBarOperation op, int durationMs) {
        if (!mHidden && !replaceVisibleToast) {
            return mSequence;
        }
        mHandler.removeCallbacks(mHideRunnable);
        mActionClickedListener = listener;
        mOperation = op;
        mSequence++;

        final boolean multiLine = needsMultiLine(descriptionText);
        final TextView description = multiLine ? mMultiLineDescriptionView : mSingleLineDescriptionView;
        final TextView action = multiLine ? mMultiLineActionView : mSingleLineActionView;
        final TextView otherDescription = multiLine ? mSingleLineDescriptionView : mMultiLineDescriptionView;
        final TextView otherAction = multiLine ? mSingleLineActionView : mMultiLineActionView;
        otherDescription.setVisibility(View.GONE);
        otherAction.setVisibility(View.GONE);
        description.setText(descriptionText);
        description.setVisibility(View.VISIBLE);
        if (actionTextResId != 0) {
            action.setText(actionTextResId);
            action.setVisibility(View.VISIBLE);
        } else {
            action.setVisibility(View.GONE);
        }

        final boolean wasHidden = mHidden;
        mHidden = false;
        setVisibility(View.VISIBLE);
        if (wasHidden) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(mAnimationDuration).setListener(null);
            mAnimationObserver.notifyToastBarVisibilityChanged(true, getHeight());
        }
        if (durationMs >= 0) {
            final int duration = Math.max(mMinToastDuration, Math.min(mMaxToastDuration, durationMs));
            mHandler.postDelayed(mHideRunnable, duration);
        }
        return mSequence;
    }

    private boolean needsMultiLine(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (TextUtils.indexOf(text, '\n') >= 0) {
            return true;
        }
        final int available = mSingleLineDescriptionView.getWidth();
        return available > 0
                && mSingleLineDescriptionView.getPaint().measureText(text, 0, text.length()) > available;
    }

    public void hide(boolean animate, boolean actionClicked) {
        hide(animate, actionClicked, null);
    }

    /**
     * Hides the bar; {@code onHidden} runs once it is gone (at once when nothing is shown).
     */
    public void hide(boolean animate, boolean actionClicked, @Nullable final OnToastHidden onHidden) {
        mHandler.removeCallbacks(mHideRunnable);
        if (mHidden) {
            if (onHidden != null) {
                onHidden.onHidden(false);
            }
            return;
        }
        mHidden = true;
        mActionClickedListener = null;
        mOperation = null;
        mAnimationObserver.notifyToastBarVisibilityChanged(false, getHeight());
        final Runnable gone = new Runnable() {
            @Override
            public void run() {
                // A show() during the fade-out keeps the bar.
                if (mHidden) {
                    setVisibility(View.GONE);
                }
                if (onHidden != null) {
                    onHidden.onHidden(actionClicked);
                }
            }
        };
        if (animate && getVisibility() == View.VISIBLE) {
            animate().alpha(0f).setDuration(mAnimationDuration).setListener(null).withEndAction(gone);
        } else {
            gone.run();
        }
    }

    public boolean isShowing() {
        return !mHidden;
    }

    /** The sequence number of the toast shown last (the one show() handed back). */
    public int getSequence() {
        return mSequence;
    }

    /** The operation the toast on show is for, or null. */
    @Nullable
    public ToastBarOperation getOperation() {
        return mOperation;
    }

    /** Tells its listeners each time the bar shows or hides, with the bar's height. */
    @NonNull
    public ToastBarListeners getAnimationObserver() {
        return mAnimationObserver;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mHideRunnable);
        super.onDetachedFromWindow();
    }
}
