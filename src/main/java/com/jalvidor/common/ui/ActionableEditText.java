/*
 * An edit text with a tappable icon at the end of its text that cycles the editor through default,
 * action and alternate modes. Subclasses supply the enabled and disabled icons and the mode
 * callbacks; initAttributes reads the action width and descriptions, prepares both icons and
 * installs an accessibility helper. A tap is matched in onTouchEvent against actionBounds and sent
 * to performAction, which switches between activateAction and activateAlternate, each putting the
 * matching icon in the end compound-drawable slot. Setting compound drawables posts
 * updateTouchBounds, so the touch area follows the shown icon, and the helper exposes that area as
 * one virtual button outside the default mode.
 */
package com.jalvidor.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.lanrilor.ui.widget.AWEditText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * {@link AWEditText} with a touchable action icon beside the text.
 */
public abstract class ActionableEditText
        extends AWEditText {

    /**
     * Source-only marker for int fields that hold DEFAULT_MODE, ACTION_MODE or ALTERNATE_MODE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode { }

    @VisibleForTesting
    public static final int DEFAULT_STATE = 0;

    /** The editor is in its default state. */
    @VisibleForTesting
    public static final int DEFAULT_MODE = DEFAULT_STATE;

    /** The 'action' mode indicates that the editor is in a state dependent on the action. */
    @VisibleForTesting
    public static final int ACTION_MODE = 1;

    /** The 'alternative' mode indicates that the editor is in an alternative state. */
    @VisibleForTesting
    public static final int ALTERNATE_MODE = 2;

    /**
     * Minimum side of the icon's touch target in dp; updateTouchBounds converts it to pixels.
     */
    public static final int MIN_TOUCH_SIZE_DP = 48;

    @VisibleForTesting
    public ActionAccessibilityHelper accessibilityHelper;

    /**
     * Touch area of the icon in view coordinates; null until updateTouchBounds runs while an icon
     * is shown.
     */
    @VisibleForTesting
    public RectF actionBounds;

    /**
     * Icon in the end slot: null in default mode or after activateAction while disabled;
     * updateTouchBounds measures it.
     */
    public Drawable currentDrawable;
    @VisibleForTesting
    public Drawable enabledDrawable;
    @VisibleForTesting
    public Drawable disabledDrawable;

    @Mode
    @VisibleForTesting
    public int actionMode = DEFAULT_MODE;

    /**
     * Only blocks switching into the action and alternate modes; setDisabled changes it.
     */
    public boolean disabled;

    /**
     * Read from the attributes; 0 when absent, in which case prepareDrawable adds no inset.
     */
    public int actionWidth;
    public String actionDescription;
    public String alternateDescription;
    /**
     * True from a down inside the icon until the matching up or cancel.
     */
    public boolean pressed;

    /**
     * @see View#View(Context)
     */
    public ActionableEditText(@NonNull Context context) {
        super(context);
        // -1 stands for no default style attribute when none is given.
        initAttributes(context, null, -1);
    }

    /**
     * @see View#View(Context, AttributeSet)
     */
    public ActionableEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, -1);
    }

    /**
     * @see View#View(Context, AttributeSet, int)
     */
    public ActionableEditText(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructors, so subclass field initializers have not run yet when
     * createEnabledDrawable, createDisabledDrawable and setupView are called.
     */
    public final void initAttributes(@NonNull final Context context,
                                @Nullable final AttributeSet attrs, final int defStyleAttr) {
        // Styleable indices 0, 1 and 2 are the action width, action description and alternate
        // description; a missing resource leaves width 0 and both descriptions null.
        if (null != attrs) {
            try {
                final TypedArray styledAttrs =
                        context.obtainStyledAttributes(attrs,
                                                       com.jalvidor.R.styleable.ACTIONABLE_EDIT_TEXT, defStyleAttr, 0);
                try {
                    this.actionWidth = styledAttrs.getDimensionPixelSize(0, 0);
                    this.actionDescription = styledAttrs.getString(1);
                    this.alternateDescription = styledAttrs.getString(2);
                }
                finally {
                    styledAttrs.recycle();
                }
            }
            catch (Resources.NotFoundException ignored) { }
        }

        enabledDrawable = createEnabledDrawable(context);
        prepareDrawable(enabledDrawable);

        disabledDrawable = createDisabledDrawable(context);
        prepareDrawable(disabledDrawable);

        accessibilityHelper = new ActionAccessibilityHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);

        setupView();
    }

    /**
     * A rectangle with zero width or height counts as no bounds, so ensureTouchBounds recomputes
     * it.
     */
    public final boolean hasTouchBounds() {
        //noinspection SimplifiableIfStatement
        if (null == actionBounds) {
            return false;
        }
        return actionBounds.width() * actionBounds.height() > 0;
    }

    /**
     * The helper sees hover events first, so exploring over the icon reports the virtual button;
     * the framework gets only events the helper did not consume.
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // attempt to handle touch events before the framework
        return accessibilityHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // attempt to handle touch events before the framework
        return accessibilityHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Returns whether the value changed, e.g. true for false to true, false when the same value is
     * set again.
     */
    public boolean setDisabled(boolean disabled) {
        final boolean changed = this.disabled != disabled;
        this.disabled = disabled;
        return changed;
    }

    /**
     * Adds actionWidth of empty space on the end side: with actionWidth 24, a left-to-right layout
     * gets a right inset of 24 and a right-to-left one a left inset of 24.
     */
    @NonNull
    public final Drawable insetDrawable(@NonNull final Drawable drawable) {
        final int left = isLtr() ? 0 : actionWidth;
        final int top = 0;
        final int right = isLtr() ? actionWidth : 0;
        final int bottom = 0;
        return new InsetDrawable(drawable, left, top, right, bottom);
    }

    @Nullable
    public abstract Drawable createEnabledDrawable(@NonNull final Context context);

    /**
     * Empty string in default mode, or when no description was given for the current mode.
     */
    @VisibleForTesting
    @NonNull
    public String getActionContentDescription() {
        if (isActionMode() && actionDescription != null) {
            return actionDescription;
        }
        if (isAlternateMode() && alternateDescription != null) {
            return alternateDescription;
        }
        return "";
    }

    @Nullable
    public abstract Drawable createDisabledDrawable(@NonNull final Context context);

    public abstract void setupView();

    public boolean isDisabled() {
        return disabled;
    }

    public final boolean isTouchInAction(@NonNull final MotionEvent event) {
        //noinspection SimplifiableIfStatement
        if (null == actionBounds) {
            return false;
        }

        // Touch coordinates are truncated to whole pixels before the test.
        return actionBounds.contains((int) event.getX(), (int) event.getY());
    }

    public final boolean isLtr() {
        return ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR;
    }

    public boolean isActionMode() {
        return actionMode == ActionableEditText.ACTION_MODE;
    }

    public boolean isAlternateMode() {
        return actionMode == ActionableEditText.ALTERNATE_MODE;
    }

    /**
     * Override this method to perform an action upon activating this component at the {@link #DEFAULT_MODE}.
     * Users should call {@link #activateAction()} to perform the default action. This method is also
     * called when this component's composed state is activated via touch.
     */
    public abstract void onActionActivated();

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        accessibilityHelper.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A down inside the icon starts a press and is consumed so the text field does not
            // move the cursor; a down elsewhere goes to the normal handling.
            case MotionEvent.ACTION_DOWN: {
                ensureTouchBounds();
                if (isTouchInAction(event)) {
                    pressed = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // eat the event to prevent selection initiation
                if (pressed) {
                    return true;
                }
                break;
            }
            // The action runs only if the finger is still on the icon when lifted, after which the
            // event is rewritten as a cancel; the up is consumed either way.
            case MotionEvent.ACTION_UP: {
                // make sure we're pressed before performing
                if (pressed) {
                    pressed = false;
                    if (isTouchInAction(event)) {
                        performAction();
                        // cancel any other operations
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    return true;
                }
                break;
            }
            // A cancel ends the press, then the normal handling still runs.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Override this method to perform an action upon activating the alternate capability.
     * Users should call {@link #activateAlternate()} to perform the action. This method is also
     * called when this component's composed state is alternate via touch.
     */
    public abstract void onAlternateActivated();

    public final void prepareDrawable(Drawable drawable) {
        // Null icons from the subclass factories are skipped.
        if (null != drawable) {
            if (actionWidth != 0) {
                drawable = insetDrawable(drawable);
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * Activates the default action by setting the composed compound drawable to
     * the default enabled drawable and then firing to {@link #onActionActivated()}.
     */
    public void activateAction() {
        // When disabled, falls back to default mode with no icon, yet onActionActivated still
        // fires.
        actionMode = !isDisabled() ? ACTION_MODE : DEFAULT_MODE;
        applyDrawable(!isDisabled() ? enabledDrawable : null);
        onActionActivated();
    }

    /**
     * Activates the alternate action by setting the composed compound drawable to
     * the default disabled drawable and then firing to {@link #onAlternateActivated()}.
     */
    public void activateAlternate() {
        // When disabled, mode and icon stay as they are and no callback fires.
        if (isDisabled()) {
            return;
        }
        actionMode = ALTERNATE_MODE;
        applyDrawable(disabledDrawable);
        onAlternateActivated();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Posted, so the bounds are recomputed on a later message-loop pass from the newly set
        // icon and the view size at that time.
        post(this::updateTouchBounds);
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        if (null != getText()) {
            // Keeps the cursor at the end of the text after the input type changes.
            setSelection(getText().length());
        }
    }

    public void performAction() {
        // From action mode goes to alternate; from default or alternate goes to action, e.g.
        // default, then action, alternate, action on successive taps.
        if (actionMode == ActionableEditText.ACTION_MODE) {
            // toggle to alternative mode
            activateAlternate();
        }
        else {
            // switch to action mode
            activateAction();
        }

        if (isEnabled()) {
            requestFocus();
        }
    }

    /**
     * The icon goes in the end slot, right for left-to-right and left for right-to-left, and the
     * other three slots are cleared.
     */
    public final void applyDrawable(@Nullable final Drawable drawable) {
        this.currentDrawable = drawable;
        if (isLtr()) {
            setCompoundDrawables(null, null, currentDrawable, null);
        }
        else {
            setCompoundDrawables(currentDrawable, null, null, null);
        }
    }

    public final void updateTouchBounds() {
        // 48 dp converted to pixels with rounding: at density 2.0 this gives 96.
        final int density = (int) (getResources().getDisplayMetrics().density * (float) MIN_TOUCH_SIZE_DP + 0.5);

        if ( null != currentDrawable) {
            final Rect drawableBounds = currentDrawable.getBounds();

            // Widens the area to the minimum size: width 1000, icon 48 and padding 0 give
            // touchWidth 48 and xTouch 1000 - 48 - 24 = 928, so bounds run from 928 to 1000 at
            // full height. Without a current icon the bounds stay as they were.
            final int touchWidth = Math.max(density - drawableBounds.width(), 0);
            final int padding = (int) (getPaddingRight()
                    * getResources().getDisplayMetrics().density + 0.5);

            final int xTouch = getWidth() - drawableBounds.width() - touchWidth / 2 - padding;

            actionBounds = new RectF(xTouch, 0, getWidth(), getHeight());
        }
    }

    public final void ensureTouchBounds() {
        // Computed lazily on the first down if no usable bounds exist yet.
        if (!hasTouchBounds()) {
            updateTouchBounds();
        }
    }

    @VisibleForTesting
    public class ActionAccessibilityHelper
            extends ExploreByTouchHelper {

        public ActionAccessibilityHelper(@NonNull final View host) {
            super(host);
        }

        @Override
        public int getVirtualViewAt(final float x, final float y) {
            // Virtual id 0 is the icon; any point outside its bounds belongs to the host.
            return null != actionBounds && actionBounds.contains(x, y) ? 0 : HOST_ID;
        }

        @Override
        public void getVisibleVirtualViews(@NonNull final List<Integer> virtualViewIds) {
            // The icon is exposed only in action or alternate mode.
            if (actionMode != DEFAULT_MODE) {
                virtualViewIds.add(0);
            }
        }

        @Override
        public boolean onPerformActionForVirtualView(final int virtualViewId, final int action, @Nullable final Bundle arguments) {
            // Accessibility actions on the icon are not handled here, so false is returned.
            return false;
        }

        @Override
        public void onPopulateNodeForVirtualView(final int virtualViewId, @NonNull final AccessibilityNodeInfoCompat node) {
            // Empty bounds are reported when none are known; the node is announced as a button
            // with the current mode's description.
            if (virtualViewId == 0) {
                node.setContentDescription(getActionContentDescription());
                final Rect bounds = new Rect();
                if (null != actionBounds) {
                    actionBounds.round(bounds);
                }
                node.setBoundsInParent(bounds);
                node.setClassName(Button.class.getName());
            }
        }
    }
}
