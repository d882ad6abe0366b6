package com.jalvidor.unified.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.boxer.plugin.sdk.HeroCardAction;
import com.lanrilor.boxer.plugin.sdk.HeroCardDefinition;
import com.lanrilor.boxer.plugin.sdk.ResourceHelper;
import com.jalvidor.R;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.utils.TypefaceUtils;

/**
 * Represents a "hero card" that shows context-specific actions around a message in the form of buttons.
 */
public class PluginHeroCardView extends FrameLayout {

    /**
     * Set by the first bindDefinition call. Later calls leave the views unchanged, so binding a
     * second definition has no effect.
     */
    private boolean bound = false;

    private TextView title;
    private LinearLayout actionLayout;
    private View divider1;
    private View divider2;
    private Typeface typeface;

    public PluginHeroCardView(Context context) {
        super(context);
    }

    public PluginHeroCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginHeroCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These IDs must exist in the inflated layout, because bindDefinition uses the views
        // without null checks.
        title = (TextView) findViewById(R.id.title);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
    }

    /**
     * Given a hero card definition from the plugin service, populate the views of this card.
     * This includes inflating button views.
     *
     * @param definition  the card's definition, containing text, icon, and actions
     */
    public void bindDefinition(@NonNull HeroCardDefinition definition) {
        // only bind the view once
        if (!bound) {
            bound = true;

            title.setText(definition.getTitle());

            // now, try loading and displaying the icon
            try {
                // An unknown icon package throws NameNotFoundException. That only drops the icon;
                // the title, dividers and buttons are still bound.
                Drawable icon = ResourceHelper.getDrawable(
                        this.getContext(), definition.getIconPackageName(), definition.getIconResourceId());

                if (icon != null) {
                    final Resources resources = getResources();

                    // set the bounds and display it
                    icon.setBounds(
                            0, 0,
                            resources.getDimensionPixelSize(R.dimen.hero_card_icon_width),
                            resources.getDimensionPixelSize(R.dimen.hero_card_icon_height));
                    title.setCompoundDrawables(icon, null, null, null);

                    // apply margin between the icon and the title.
                    final int margin = resources.getDimensionPixelSize(
                            R.dimen.hero_card_icon_right_margin);
                    title.setCompoundDrawablePadding(margin);

                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e("EmailPlugins", "A plugin specified an invalid icon package name");

            }

            // Each divider is hidden when its section is empty. getDescription and getActions must
            // therefore never return null.
            if (definition.getDescription().isEmpty()) {
                divider1.setVisibility(View.GONE);
            }
            if (definition.getActions().isEmpty()) {
                divider2.setVisibility(View.GONE);
            } else {
                for (final HeroCardAction action : definition.getActions()) {
                    // Buttons are appended in definition order.
                    actionLayout.addView(createActionButton(action));
                }
            }
        }
    }

    /**
     * Create a button based on information contained in an associated {@link HeroCardAction}.
     * @param action a parcelable object containing all of this button's data
     * @return a new button based on the given action
     */
    @NonNull
    private Button createActionButton(@NonNull final HeroCardAction action) {
        // Uses the platform borderless button style, so only text appears with no button
        // background.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        // Set the text appearance
        button.setTextColor(getResources().getColor(R.color.hero_card_link));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.hero_card_button_text_size));
        // The typeface is looked up once per view and then reused for every later button.
        if (typeface == null) {
            typeface = TypefaceUtils.getTypeface(getContext());
        }
        button.setTypeface(typeface);

        // Set the layout parameters
        int desiredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        // Width 0 with weight 1 splits the row equally among the buttons. Height is 48dp, e.g. 144
        // px at density 3.0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                desiredHeight, 1);
        button.setLayoutParams(layoutParams);
        // Set the title
        switch(action.getType()) {
            // Actions of type 1 show the app's own view label instead of the plugin's title. All
            // other types use the title.
            case 1:
                button.setText(getResources().getString(R.string.view));
                break;
            default:
                button.setText(action.getTitle());
                break;
        }

        // setup action
        if (action.getIntent() != null) {
            // Without an intent, the button is still shown but does nothing when clicked. The
            // intent is started from this view's context.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(action.getIntent());
                }
            });
        }

        return button;
    }
}
