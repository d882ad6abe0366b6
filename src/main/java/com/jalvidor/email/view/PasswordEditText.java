package com.jalvidor.email.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanrilor.ui.widget.AWEditText;
import com.jalvidor.email.R;

/***
 * Sometimes it is convenient for a user to see what they type when the type passwords.
 * This class shows the a show/hide password icon and the appropriate visibility in the edit
 * text view when the icon is clicked.
 *
 * The icon is a compound drawable, and touches on it are detected from bounds that this
 * class tracks itself.
 */

public class PasswordEditText extends AWEditText  {

    /*** The size of which we should make the icon in DP. */
    private static final int ICON_SIZE_DP = 48;

    /***
     * Icon to show for password visibility.
     */
    private Drawable showIcon;

    /**
     * Icon to hide the password visibility.
     */
    private Drawable hideIcon;

    /**
     * Current icon we are using.
     */
    private Drawable currentIcon;

    // Setting this to true will ensure only numbers passwords can be set.
    private boolean numberOnly = false;

    // Track whether or not the password is hidden or visible for ui elements.
    private boolean passwordHidden = true;

    /**
     * Where is the icon so we can determine if they are touching it or not.
     */
    private RectF iconBounds;

    /**
     * Whether or not show password is disabled.
     */
    private boolean showPasswordDisabled;

    /**
     * Whether the current touch gesture started on the icon, so the rest of the gesture
     * is consumed here.
     */
    private boolean iconPressed;

    public PasswordEditText(Context context) {
        super(context);
        initIcons(context);
    }

    /**
     * Each constructor runs initIcons after super, so an input type from attrs is already applied
     * when choosing hidden or shown.
     */
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIcons(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIcons(context);
    }

    public void setNumberOnlyPassword(final boolean numberOnly) {
        this.numberOnly = numberOnly;
        // Reapplies the type for the current visibility so the number-only setting takes effect at
        // once.
        setInputType(passwordHidden ? getHiddenInputType() : getVisibleInputType());
        requestFocus();
    }

    /**
     * Disable the ability to show the password.
     * @param disabled Whether or not to disable it.
     */
    public void setShowPasswordDisabled(boolean disabled) {
        final boolean changed = showPasswordDisabled != disabled;
        showPasswordDisabled = disabled;
        // Re-enabling finds the password still hidden, because showPassword() does nothing while
        // disabled, so hidePassword() runs again to restore the show icon.
        if (changed && (disabled || passwordHidden)) {
            hidePassword();
        }
    }

    /**
     * Is the show password disabled?
     * @return True if disabled and false if enabled.
     */
    @VisibleForTesting
    boolean isShowPasswordDisabled() {
        return showPasswordDisabled;
    }

    public void togglePasswordVisibility() {

        // While showing is disabled, this does nothing: showPassword() returns early and the
        // password is never shown then.
        if (passwordHidden) {
            showPassword();
        } else {
            hidePassword();
        }
        if (isEnabled()) {
            requestFocus();
        }
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        if (getText() != null) {
            // Keeps the cursor at the end of the text after each input type switch.
            setSelection(getText().length());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus always masks the password again.
        if (!focused) {
            if (!passwordHidden) {
                hidePassword();
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /*
     * Handle tap for the hide/show icon
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = true;

        // Handle the case when the touch event happens on the show/hide password icon. Events of a
        // gesture that started on the icon are consumed here; all others go to the base class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The posted bounds update may not have run yet, or may have run before layout
                // with zero size, so compute now.
                ensureIconBounds();
                if (isIconTouched(event)) {
                    iconPressed = true;
                    // Consuming DOWN keeps the base class from moving the cursor for an icon tap.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (iconPressed) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                iconPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                if (iconPressed) {
                    iconPressed = false;
                    // Toggles only if the finger lifts inside the icon. Lifting elsewhere just
                    // ends the gesture.
                    if (isIconTouched(event)) {
                        togglePasswordVisibility();

                        // Turn the event into a cancel once the icon tap has been handled.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    return true;
                }
                break;
        }

        handled = super.onTouchEvent(event);
        return handled;
    }

    /**
     * Determine if the user has touched the icon or not.
     * @param event MotionEvent whose coordinates are checked against the icon bounds.
     * @return True if the icon is selected in some way and false if not.
     */
    private boolean isIconTouched(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // With no bounds, no touch counts as on the icon.
        return iconBounds != null && iconBounds.contains(x, y);
    }

    /**
     * Make the password show.
     */
    private void showPassword() {
        if (!showPasswordDisabled) {
            passwordHidden = false;
            currentIcon = hideIcon;
            setCompoundDrawables(null, null, currentIcon, null);
            setInputType(getVisibleInputType());
        }
    }

    /**
     * Make the password hide.
     */
    public void hidePassword() {
        passwordHidden = true;
        // With showing disabled, no icon is drawn.
        currentIcon = !showPasswordDisabled ? showIcon : null;
        setCompoundDrawables(null, null, currentIcon, null);
        setInputType(getHiddenInputType());
    }

    private int getVisibleInputType() {
        if (numberOnly) {
            return InputType.TYPE_CLASS_NUMBER;
        }
        return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT;
    }

    private int getHiddenInputType() {
        if (numberOnly) {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }

        return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Initialize and prepare the drawables for password visibility handling.
     * @param context The context so we can get the drawables.
     */
    private void initIcons(@NonNull Context context) {
        // setCompoundDrawables uses each drawable's own bounds, so they are set here to the
        // intrinsic size.
        showIcon = ContextCompat.getDrawable(context, R.drawable.ic_password_show_light);
        if (showIcon != null) {
            showIcon.setBounds(0, 0, showIcon.getIntrinsicWidth(),
                               showIcon.getIntrinsicHeight());
        }

        hideIcon = ContextCompat.getDrawable(context, R.drawable.ic_password_hide_light);
        if (hideIcon != null) {
            hideIcon.setBounds(0, 0, hideIcon.getIntrinsicWidth(),
                               hideIcon.getIntrinsicHeight());
        }

        // Password types start hidden, and all others start shown.
        if (isPasswordInputType(getInputType())) {
            hidePassword();
        } else {
            showPassword();
        }

        // Always use the default typeface.
        setTypeface(Typeface.DEFAULT);
    }

    /**
     * Determine if the given input type is one of the password types or not.
     * @param inputType Input Type bitmask to be tested.
     * @return True if the password type is set, false if it is not.
     */
    private static boolean isPasswordInputType(int inputType) {
        // Only class and variation bits are compared, so flags such as
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS don't matter. A visible-password variation counts as not a
        // password.
        final int variation =
                inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation
                == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * Is the password hidden or not?
     *
     * @return True if the password is hidden and false if the password is visible.
     */
    @VisibleForTesting
    boolean isPasswordHidden() {
        return passwordHidden;
    }

    /**
     * Is this view setup for number only passcode input?
     *
     * @return True if it is setup for numbers only and false otherwise.
     */
    @VisibleForTesting
    boolean isNumberOnly() {
        return numberOnly;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Update the icon bounds after the view has processed the new drawables.
        post(() -> updateIconBounds());
    }

    /**
     * Update the bounds that are tracked for the icon. This should only get called AFTER the drawables have
     * been set.
     */
    private void updateIconBounds() {

        // We want the icon to be minimum 48 dp regardless of the image.
        int minWidth = (int) (ICON_SIZE_DP * getResources().getDisplayMetrics().density  + 0.5);
        if (currentIcon != null) {

            // If the drawable is smaller than our desired bounds, we want to center it in our desired
            // bounds to make touching the area easier.
            Rect bounds = currentIcon.getBounds();
            // A 60 px icon with a 96 px minimum gives 36 extra, and half of it (18) widens the
            // area to the left. A wider icon gives 0.
            int drawableExtra = Math.max(minWidth - bounds.width(), 0);

            int paddingExtra = (int) (getPaddingRight() * getResources().getDisplayMetrics().density  + 0.5);
            // The hit area runs from here to the right edge at full height. Width 600, icon 60,
            // extra 36, paddingExtra 32 gives left = 600 - 60 - 18 - 32 = 490.
            int left = getWidth() - bounds.width() - drawableExtra / 2 - paddingExtra;
            iconBounds = new RectF(left, 0, getWidth(), getHeight());
        }
    }

    /**
     * Do the bounds have valid space setup?
     * @return True if they are valid and false if they are not.
     */
    private boolean hasIconBounds() {
        // Zero area happens when bounds were computed before layout, while width and height are
        // still 0.
        return iconBounds != null && iconBounds.width() * iconBounds.height() > 0;
    }

    /**
     * Make sure the icon's bounds are valid so that we can determine if touches are for the icon or not.
     */
    private void ensureIconBounds() {
        if (!hasIconBounds()) {
            updateIconBounds();
        }
    }
}
