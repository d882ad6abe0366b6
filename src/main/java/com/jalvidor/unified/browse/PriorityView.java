package com.jalvidor.unified.browse;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.R;
import com.jalvidor.unified.utils.Utils;

/**
 * A view to pick the priority of a todo item.
 */
public final class PriorityView extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * Set by the first cancel and never reset, so a view reports onCancelled at most once.
     */
    private boolean cancelled;
    private TextView highestView;

    private TextView highView;
    private TextView normalView;
    private TextView lowView;
    private TextView lowestView;

    /**
     * Choice to highlight when attached; null highlights nothing.
     */
    private Priority selectedPriority;

    private Listener listener;

    /**
     * Shared by all instances and loaded on the first attach; zero is taken to mean not loaded
     * yet.
     */
    private static int boxerBlueColor;

    public PriorityView(Context context) {
        super(context);
        this.context = context;
    }

    public PriorityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        highestView = (TextView) findViewById(R.id.highest);
        // The tag carries the choice itself, which onClick reads back, so no lookup from view id
        // to type is needed.
        highestView.setTag(new Priority(Priority.Type.HIGHEST));
        highestView.setOnClickListener(this);

        highView = (TextView) findViewById(R.id.high);
        highView.setTag(new Priority(Priority.Type.HIGH));
        highView.setOnClickListener(this);

        normalView = (TextView) findViewById(R.id.normal);
        normalView.setTag(new Priority(Priority.Type.NORMAL));
        normalView.setOnClickListener(this);

        lowView = (TextView) findViewById(R.id.low);
        lowView.setTag(new Priority(Priority.Type.LOW));
        lowView.setOnClickListener(this);

        lowestView = (TextView) findViewById(R.id.lowest);
        lowestView.setTag(new Priority(Priority.Type.LOWEST));
        lowestView.setOnClickListener(this);

        findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancel();
            }
        });

        // This button is relabelled as a clear action, and onClick reports it as an EmptyPriority
        // rather than a real choice.
        final Button clearButton = (Button) findViewById(R.id.ok_button);
        clearButton.setOnClickListener(this);
        clearButton.setText(R.string.action_grid_assignee_button_bar_clear);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (boxerBlueColor == 0) {
            boxerBlueColor = context.getResources().getColor(R.color.boxer_blue);
        }

        // Only the matching view gets the highlight color and no view is reset, so a choice
        // colored on an earlier attach keeps its color.
        if (selectedPriority != null) {
            if (selectedPriority.getPriorityType() == Priority.Type.HIGHEST) {
                highestView.setTextColor(boxerBlueColor);
            } else if (selectedPriority.getPriorityType() == Priority.Type.HIGH) {
                highView.setTextColor(boxerBlueColor);
            } else if (selectedPriority.getPriorityType() == Priority.Type.NORMAL) {
                normalView.setTextColor(boxerBlueColor);
            } else if (selectedPriority.getPriorityType() == Priority.Type.LOW) {
                lowView.setTextColor(boxerBlueColor);
            } else if (selectedPriority.getPriorityType() == Priority.Type.LOWEST) {
                lowestView.setTextColor(boxerBlueColor);
            }
        }
    }

    /**
     * Only stores the choice; it takes effect on the next onAttachedToWindow, not on a view that
     * is already attached.
     */
    public void setSelectedItem(Priority priority) {
        selectedPriority = priority;
    }

    private void cancel() {
        if (!cancelled) {
            // The listener is optional here, but the flag is set even when none is registered, so
            // a listener added later gets no cancellation either.
            if (listener != null) {
                listener.onCancelled();
            }
            cancelled = true;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

        // The ok button carries no Priority tag, so it is matched by id before the tag is read;
        // any other click whose view tag is not a Priority is ignored.
        if (view.getId() == R.id.ok_button) {
            listener.onPrioritySelected(new EmptyPriority());
        } else {

            final Object tag = view.getTag();
            if (tag instanceof Priority) {
                listener.onPrioritySelected((Priority) tag);
            }
        }
    }

    /**
     * Placeholder choice with a null type, marked by isPlaceholder returning true, passed to the
     * listener to mean the priority was cleared.
     */
    public static final class EmptyPriority extends Priority {

        public EmptyPriority() {
            super(null);
        }

        @Override
        public boolean isPlaceholder() {
            return true;
        }
    }

    /**
     * Holds one of the five types; the level, the label and the icon are each derived from it by a
     * switch.
     */
    public static class Priority implements TodoView.TodoItem {

        private final Type type;

        public enum Type {
            HIGHEST,
            HIGH,
            NORMAL,
            LOW,
            LOWEST,
        }

        public Priority(Type type) {
            this.type = type;
        }

        public Type getPriorityType() {
            return type;
        }

        /**
         * Inverse of fromLevel: HIGH gives 4 and fromLevel(4) gives HIGH; the default branch
         * returns 0.
         */
        public int getLevel() {
            switch (type) {
                case HIGHEST:
                    return 5;
                case HIGH:
                    return 4;
                case NORMAL:
                    return 3;
                case LOW:
                    return 2;
                case LOWEST:
                    return 1;
                default:
                    return 0;
            }
        }

        /**
         * Any level outside 1 to 5, such as 0 or 6, gives null rather than a type.
         */
        public static Type fromLevel(int level) {
            switch (level) {
                case 5:
                    return Type.HIGHEST;
                case 4:
                    return Type.HIGH;
                case 3:
                    return Type.NORMAL;
                case 2:
                    return Type.LOW;
                case 1:
                    return Type.LOWEST;
                default:
                    return null;
            }
        }

        private String getLabel(Context context) {
            String str = "";

            switch (type) {
                case HIGHEST:
                    str = context.getString(R.string.action_grid_priority_highest);
                    break;
                case HIGH:
                    str = context.getString(R.string.action_grid_priority_high);
                    break;
                case NORMAL:
                    str = context.getString(R.string.action_grid_priority_normal);
                    break;
                case LOW:
                    str = context.getString(R.string.action_grid_priority_low);
                    break;
                case LOWEST:
                    str = context.getString(R.string.action_grid_priority_lowest);
                    break;
                default:
                    str = "";
                    break;
            }

            return str;
        }

        /**
         * Icon numbers follow the level, so HIGHEST uses the icon numbered 5 and LOWEST the one
         * numbered 1.
         */
        private int getIconRes() {
            int imageId = 0;

            switch (type) {
                case HIGHEST:
                    imageId = R.drawable.ic_priority_5;
                    break;
                case HIGH:
                    imageId = R.drawable.ic_priority_4;
                    break;
                case NORMAL:
                    imageId = R.drawable.ic_priority_3;
                    break;
                case LOW:
                    imageId = R.drawable.ic_priority_2;
                    break;
                case LOWEST:
                    imageId = R.drawable.ic_priority_1;
                    break;
                default:
                    imageId = 0;
                    break;
            }

            return imageId;
        }

        @Override
        public CharSequence getText(Context context) {
            String str = context.getString(R.string.action_grid_priority);

            SpannableStringBuilder spanStr = new SpannableStringBuilder(str);

            // The image span covers the last character of the string, so that character is drawn
            // as the priority icon instead of as text.
            ImageSpan image = new ImageSpan(context, getIconRes());
            spanStr.setSpan(image, str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            String appendedStr = getLabel(context);
            SpannableStringBuilder appendSpanStr = new SpannableStringBuilder(appendedStr);

            // Only the label part is colored; the two spaces added below keep the default color.
            Utils.applyForegroundColor(appendSpanStr, 0, appendedStr.length(), context.getResources().getColor(R.color.boxer_blue));

            // The result is the prefix with its icon, two spaces, then the colored label;
            // TextUtils.concat keeps the spans of each part.
            return TextUtils.concat(spanStr, "  ", appendSpanStr);
        }

        @Override
        public TodoView.TodoItem.Type getType() {
            return TodoView.TodoItem.Type.PRIORITY;
        }

        @Override
        public boolean isPlaceholder() {
            return false;
        }
    }

    /**
     * Listener for the priority picked in this view.
     */
    public interface Listener {
        void onPrioritySelected(Priority priority);
        void onCancelled();
    }

}
