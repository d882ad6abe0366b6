/*
 * Builds a bottom action bar with a primary button, an optional secondary button, a message and a
 * progress spinner that stands in for the buttons while work runs. Each constructor inflates the
 * child layout through createView, and onFinishInflate then looks up the children, so every setter
 * depends on the fields bound there. setAction, setSecondaryAction and showProgress together
 * decide which of the spinner and buttons are visible. setVisibility is overridden to slide the
 * bar vertically and applies the requested state only when the animation ends.
 */
package com.lanrilor.simplifiedenrollment.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import loader.CharDecoder;
import loader.CharIterator;

import com.jalvidor.email.R;

import androidx.core.content.ContextCompat;

@Keep
public class AWNextActionView extends RelativeLayout {
   /**
    * These child fields stay null until onFinishInflate binds them, and any setter called before
    * then would throw.
    */
   ProgressBar progressBar;
   Button action;
   Button secondaryAction;
   RelativeLayout container;
   TextView message;
   /**
    * Optional extra listener; setVisibility forwards only the animation-end event to it.
    */
   private Animator.AnimatorListener animatorListener;



    public AWNextActionView(Context context) throws Throwable {
        super(context);
        createView(context);
    }

    public AWNextActionView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        createView(context);
    }

    public AWNextActionView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        createView(context);
    }

    public AWNextActionView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) throws Throwable {
        super(context, attrs, defStyle, defStyleRes);
        createView(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        container = (RelativeLayout) findViewById(R.id.next_action_view_root);
        action = (Button) findViewById(R.id.next_action_view_action);
        secondaryAction = (Button) findViewById(R.id.secondary_action_view_action);
        message = (TextView) findViewById(R.id.next_action_view_message);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        // SRC_IN recolors the spinner with the primary color while keeping the drawable's shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN );

        // setDefaultTheme goes through setAction and showProgress(false), which shows the
        // secondary button whenever it has text, so the next line hides it regardless.
        setDefaultTheme();
        secondaryAction.setVisibility(GONE);
    }


    /**
     * Any failure in the reflective lookup or invocation propagates, which is why every
     * constructor declares Throwable.
     */
    private void createView(Context context) throws Throwable {
        // The inflater is obtained from the context reflectively
        String argument = ReflectUtils.decodeWithKey("", (short) (RuntimeSeeds.seed() ^ 0x709b));
        short classNameKey = (short) (RuntimeSeeds.seed() ^ 0x7bda);
        short classNameOffset = (short) (RuntimeSeeds.seed() ^ 0x6552);
        int[] classNameChars = new int[23];
        CharIterator classNameIterator = new CharIterator("");
        int classNameLength = 0;
        while (classNameIterator.hasNext()) {
            int codePoint = classNameIterator.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            classNameChars[classNameLength] = decoder.fromOrdinal(decoder.toOrdinal(codePoint) - (classNameKey + classNameLength) - classNameOffset);
            classNameLength++;
        }
        Class<?> targetClass = Class.forName(new String(classNameChars, 0, classNameLength));
        Class[] parameterTypes = {Class.forName(StringDecoder2.decodeWithKey("", (short) (SecureRandomSource.seed() ^ 0xffffa51e)))};
        Object[] arguments = {argument};
        Method method = targetClass.getMethod(StringDecoder3.decodeWithKey("", (short) (RuntimeSeeds.seed() ^ 0x7227)), parameterTypes);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, arguments);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the exception the invoked method
            // actually threw.
            throw e.getCause();
        }
        ((LayoutInflater) result).inflate(R.layout.aw_next_action_view, this);
    }

    /**
     * Replacing the label also ends any progress state, showing the buttons again.
     */
    public void setAction(CharSequence text) {
        this.action.setText(text);
        showProgress(false);
    }

    /**
     * Sets the text color of the action buttons and of the message.
     *
     * @param color color value for the text
     */
    public void setActionColor(int color) {
        this.action.setTextColor(color);
        this.secondaryAction.setTextColor(color);
        this.message.setTextColor(color);
    }

    /**
     * This behavior is similar to {@link ViewPropertyAnimator#setListener(Animator.AnimatorListener)}
     * Allows the developer to attach a listener to be notified when the View
     * animation is complete.
     *
     * @param listener Listener for animation completion
     */
    public void setAnimationListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the inner container rather than this view itself.
        this.container.setBackgroundColor(color);
    }

    public void setDefaultTheme() {
        final String next = getResources().getString(R.string.continue_button);
        setAction(next);
    }

    public void setMessage(CharSequence text) {
        this.message.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Clicks are routed to the primary button only; taps elsewhere on the bar are not handled
        // by this listener.
        this.action.setOnClickListener(onClickListener);
    }

    public void setOnClickListenerSecondaryAction(OnClickListener onClickListener) {
        this.secondaryAction.setOnClickListener(onClickListener);
    }

    public void setSecondaryAction(CharSequence text){
        // The button is made visible right away, and showProgress(false) then keeps it visible
        // because it now has text (unless the text is empty).
        secondaryAction.setVisibility(View.VISIBLE);
        this.secondaryAction.setText(text);
        showProgress(false);
    }

    /**
     * Slides the view in or out; the requested visibility is applied when the animation ends.
     */
    @Override
    public void setVisibility(final int visibility) {
        // Does nothing when the requested state already matches; during a hide animation the view
        // still reports VISIBLE until the end.
        if (getVisibility() != visibility) {
            // The view must be visible while it animates, even when it is being hidden.
            super.setVisibility(View.VISIBLE);

            ViewPropertyAnimator viewPropertyAnimator;
            if (visibility == View.VISIBLE) {
                // With a height of 120 px, showing starts at translationY 120 and moves by -120 to
                // 0; before layout the height is 0, so nothing moves.
                setTranslationY(getHeight());

                viewPropertyAnimator = this.animate().translationYBy(-getHeight());
            } else {
                // Hiding slides down to one full height, so it is off its own bounds before the
                // real visibility is applied.
                viewPropertyAnimator = this.animate().translationY(getHeight());
            }

            viewPropertyAnimator.setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Calls the parent implementation directly, which avoids re-entering
                            // this override and starting another animation.
                            AWNextActionView.super.setVisibility(visibility);
                            if (animatorListener != null) {
                                animatorListener.onAnimationEnd(animation);
                            }
                        }
                    })
                    .start();
        }

    }

    /**
     * Displays progress bar
     * @param shouldShowProgBar if true shows progress bar and hides the action buttons, otherwise hides the progress bar and shows the action button and, if it has text, the secondary action button.
     */
    public void showProgress(boolean shouldShowProgBar) {
        // true swaps both buttons for the spinner; false restores the primary button and shows the
        // secondary one only when it has text.
        if (shouldShowProgBar) {
            this.progressBar.setVisibility(VISIBLE);
            this.action.setVisibility(GONE);
            this.secondaryAction.setVisibility(GONE);
        } else {
            this.progressBar.setVisibility(GONE);
            this.action.setVisibility(VISIBLE);
            // An empty secondary label leaves that button in whatever state it was already in,
            // usually GONE.
            if (!TextUtils.isEmpty(secondaryAction.getText())){
                this.secondaryAction.setVisibility(VISIBLE);
            }

        }

    }
}
