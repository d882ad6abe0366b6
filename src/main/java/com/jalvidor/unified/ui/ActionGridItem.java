/*
 * One cell of an action grid: a label and icon bound from an Action, a background for the pressed
 * and disabled states, and thin right and bottom divider lines. ActionInfo.Builder collects the
 * action, conversations and grid geometry. setAction needs the child views found in
 * onFinishInflate, and it applies the info to the cell, sets its enabled state and border flags,
 * and builds an accessibility description. onDraw then reads borderFlags to decide which dividers
 * to paint.
 */
package com.jalvidor.unified.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;

import java.util.Collection;

import androidx.core.content.ContextCompat;

public class ActionGridItem extends LinearLayout {

    /**
     * Bits of borderFlags; onDraw tests each one independently, so a cell can have both dividers.
     */
    public static final int FLAG_RIGHT_BORDER = 0x01;
    public static final int FLAG_BOTTOM_BORDER = 0x02;

    public TextView label;
    public ImageView icon;

    public Action action;

    public int borderFlags;
    /**
     * Every constructor calls initPaint, so the divider colour is set before the first draw
     * whenever resources are available.
     */
    public final Paint linePaint = new Paint();


    public ActionGridItem(Context context) {
        super(context);

        initPaint();
    }

    public ActionGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public ActionGridItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    public final void updateBorders(int position, int columnCount, int rowCount) {
        if (position % rowCount != rowCount - 1) {
            borderFlags |= FLAG_RIGHT_BORDER;
        }

        // Every cell before the last row gets a bottom divider: with 3 columns and 2 rows,
        // positions 0 to 2 get one and positions 3 to 5 do not.
        if (position < columnCount * (rowCount - 1)) {
            borderFlags |= FLAG_BOTTOM_BORDER;
        }
    }

    public final void initPaint() {
        final Resources resources = getResources();
        if (resources != null) {
            linePaint.setColor(resources.getColor(R.color.action_grid_line_color));
        }
    }

    public Action getAction() {
        return action;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw our borders
        if ((borderFlags & FLAG_RIGHT_BORDER) != 0) {
            // The lines sit at width - 1 and height - 1 so they fall on the last pixel inside the
            // view rather than just outside its bounds.
            canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), linePaint);
        }

        if ((borderFlags & FLAG_BOTTOM_BORDER) != 0) {
            canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, linePaint);
        }
    }

    /**
     * Holds all the information we need to display an action
     */
    public static class ActionInfo {
        public int position;
        public int rowCount;
        public int columnCount;
        /**
         * Passed to the action's title and grid bitmap lookups; build requires it to be non-null.
         */
        public Collection<? extends Conversation> conversations;
        public Action action;

        public static class Builder {
            public final ActionInfo info = new ActionInfo();

            public Builder setAction2(final Action action) {
                info.action = action;
                return this;
            }

            public Builder setConversations(final Collection<? extends Conversation> conversations) {
                info.conversations = conversations;
                return this;
            }

            public Builder setRowCount(final int rowCount) {
                info.rowCount = rowCount;
                return this;
            }

            public Builder setColumnCount(final int columnCount) {
                info.columnCount = columnCount;
                return this;
            }

            public Builder setPosition(final int position) {
                info.position = position;
                return this;
            }

            public ActionInfo build() {
                // Rejects zero rows or columns as well as a null action or conversations, which
                // also keeps the modulo in updateBorders from dividing by zero.
                if (info.action == null
                        || info.columnCount == 0
                        || info.rowCount == 0
                        || info.conversations == null) {
                    throw new IllegalStateException("Missing required info");
                }

                return info;
            }
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups must succeed before setAction is called, because setAction dereferences
        // label and icon without checking them.
        icon = (ImageView) findViewById(R.id.action_icon);
        label = (TextView) findViewById(com.ws1.wha.R.id.action_text);
    }

    @SuppressLint("NewApi")
    public void setAction(ActionInfo info) {
        this.action = info.action;

        final Context context = getContext();
        final Resources resources = context.getResources();

        label.setText(action.getTitle(resources, info.conversations));

        final Bitmap gridIcon = action.getGridBitmap(context, info.conversations);
        // When the action supplies no bitmap, the icon keeps whatever image it already showed.
        if (gridIcon != null) {
            icon.setImageBitmap(gridIcon);
        }

        // color our background manually for the enabled, pressed and disabled states
        final StateListDrawable background = new StateListDrawable();
        final ColorDrawable touched = new ColorDrawable(ContextCompat.getColor(getContext(),
                com.ws1.wha.R.color.rippleColor));
        // A StateListDrawable uses the first state set that matches, so the pressed colour is
        // tried before the disabled and fallback entries.
        background.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed},
                touched);

        final ColorDrawable nonTouched = new ColorDrawable(getResources()
                .getColor(com.ws1.wha.R.color.backgroundDialog));

        background.addState(new int[] {-android.R.attr.state_enabled}, nonTouched);
        background.addState(new int[] {android.R.attr.state_empty}, nonTouched);

        setBackground(background);

        // A disabled action stays visible but takes the non-touched background, and the content
        // description set below adds the disabled string to the label and button text.
        setEnabled(!action.disabled);

        updateBorders(info.position, info.columnCount, info.rowCount);
        // Concatenate label and button strings for action
        setContentDescription((label.getText()) + " , "
                + this.getResources().getString(R.string.accessibility_button) +
                (action.disabled ? " , " +
                        this.getResources().getString(R.string.accessibility_disabled_state) : ""));
    }
}
