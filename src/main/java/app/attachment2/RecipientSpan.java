/*
 * Clickable text span for one recipient that carries the name and address, draws in a fixed color
 * without an underline, and passes clicks and long presses to listeners set after construction.
 */
package app.attachment2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import annotation2.ColorInt;
import annotation2.NonNull;

public class RecipientSpan extends ClickableSpan {

    /**
     * The handler to be invoked when a recipient TextView is clicked.
     */
    public OnRecipientClickListener clickHandler;

    /**
     * Stays null until setLongPressHandler is called; until then onLongPress does nothing.
     */
    public OnRecipientLongPressListener longPressHandler;

    public final int textColor;
    public final String name;
    public final String emailAddress;

    public RecipientSpan(@NonNull String name, @NonNull String emailAddress, @ColorInt int color) {
        this.name = name;
        this.emailAddress = emailAddress;
        this.textColor = color;
    }

    /**
     * This is not a ClickableSpan callback, so it runs only when a caller invokes it on this span.
     */
    public void onLongPress(View widget) {
        if (longPressHandler != null) {
            longPressHandler.onRecipientLongPress(name, emailAddress);
        }
    }

    public void setClickHandler(@NonNull OnRecipientClickListener recipientsClickHandler) {
        clickHandler = recipientsClickHandler;
    }

    public void setLongPressHandler(@NonNull OnRecipientLongPressListener recipientsLongPressHandler) {
        longPressHandler = recipientsLongPressHandler;
    }

    @Override
    public void onClick(View widget) {
        // If no click handler has been set, the click is ignored.
        if (clickHandler != null) {
            clickHandler.onRecipientClick(name, emailAddress);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // This replaces the link color and underline that ClickableSpan's default draw state would
        // apply.
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }

    /**
     * Instances of this class are capable of handling a recipient click.
     */
    public interface OnRecipientClickListener {

        void onRecipientClick(@NonNull String name, @NonNull String address);

    }

    /**
     * Instances of this class are capable of handling a recipient long press.
     */
    public interface OnRecipientLongPressListener {

        void onRecipientLongPress(@NonNull String name, @NonNull String address);

    }
}
