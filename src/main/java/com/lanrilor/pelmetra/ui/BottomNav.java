package com.lanrilor.pelmetra.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

import pelmetra.lanrilor.com.visionuxlibrary.R;

/**
 * Representation of a Bottom Navigation Bar
 *
 * <h3>Attributes</h3>
 *
 * <p>This view accepts additional attributes beyond regular <a href="#BottomNavigationView_Attributes">
 * BottomNavigationView</a> attributes:</p>
 * <table>
 * <colgroup align="left" />
 * <colgroup align="left" />
 * <colgroup align="left" />
 * <tr><th>Attribute</th><th>Related Method</th><th>Description</th></tr>
 * <tr><td><code>{@link pelmetra.lanrilor.com.visionuxlibrary.R.styleable#BottomNav_remove_label app:remove_label}</code></td>
 *     <td>{@link #configure(boolean, boolean)}</td></tr>
 * <tr><td><code>{@link pelmetra.lanrilor.com.visionuxlibrary.R.styleable#BottomNav_remove_selection_tint app:remove_selection_tint}</code></td>
 *     <td>{@link #configure(boolean, boolean)}</td></tr>
 * </table>
 *
 */
public class BottomNav extends BottomNavigationView
{
    /**
     * These flags are only read from XML in the two- and three-argument constructors; the
     * one-argument constructor leaves both false until configure is called.
     */
    private boolean hideLabel;
    private boolean removeSelectionTint;
    private OnNavigationItemSelectedListener userListener;

    public BottomNav(final Context context)
    {
        super(context);
    }

    public BottomNav(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomNav);
        hideLabel = typedArray.getBoolean(R.styleable.BottomNav_remove_label, false);
        removeSelectionTint = typedArray.getBoolean(R.styleable.BottomNav_remove_selection_tint, false);
        // The TypedArray must be recycled once the flags are read.
        typedArray.recycle();
    }

    public BottomNav(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomNav, defStyleAttr, 0);
        hideLabel = typedArray.getBoolean(R.styleable.BottomNav_remove_label, false);
        removeSelectionTint = typedArray.getBoolean(R.styleable.BottomNav_remove_selection_tint, false);
        typedArray.recycle();
    }

    /**
     * Sets the flags to remove menu labels and the selection tint.
     *
     * @param hideLabe flag to determine menu labels should be removed.
     * @param disableSelectionTint flag to determine if selection tint should be removed.
     */
    public void configure(final boolean hideLabe, final boolean disableSelectionTint)
    {
        // The flags must be set before the listener is re-registered, because
        // setOnNavigationItemSelectedListener chooses between the internal and the user listener
        // by removeSelectionTint.
        this.hideLabel = hideLabe;
        this.removeSelectionTint = disableSelectionTint;

        // override listener, using disableSelectionTint, we may set our internal listener
        //  in order to remove click ripple effect
        setOnNavigationItemSelectedListener(userListener);

        resetItemSelection();

        // hide visibility for delay
        setVisibility(View.GONE);

        // new Handler() binds to the calling thread's Looper and throws without one, so configure
        // must run on a Looper thread such as the UI thread.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Reset Bottom Navigation's item selection
     *
     */
    private void resetItemSelection()
    {
        MenuItem defaultSelection = getMenu().findItem(getSelectedItemId());
        defaultSelection.setChecked(false);

        // Assumes the menu view is the first child of the BottomNavigationView.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) getChildAt(0);

        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++)
        {
            final BottomNavigationItemView ithChildItemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
            ithChildItemView.setSelected(false);
            ithChildItemView.setChecked(false);
            // isSelected() is false here, so the item ends unchecked.
            ithChildItemView.setChecked(ithChildItemView.isSelected());
        }
    }

    /**
     * Remove the menu item labels, disable shifting mode and center the icons.
     */
    private void removeLabels()
    {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) getChildAt(0);

        try
        {
            // Reflection on a private field: if it is missing or the casts fail, the catch below
            // logs it and the labels stay.
            Field shiftingMode = bottomNavigationMenuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(bottomNavigationMenuView, false);
            shiftingMode.setAccessible(true);
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++)
            {
                BottomNavigationItemView item = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(i);
                item.setShiftingMode(false);
                // An empty title blanks the label text.
                item.setTitle("");

                item.setSelected(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.isSelected());


                // Re-centres the icon once no label sits below it.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((ImageView) item.findViewById(R.id.icon)).getLayoutParams();
                params.gravity = android.view.Gravity.CENTER;
            }
        }
        catch (Exception e)
        {
            Log.e("vision:", "Exception while removing label", e);
        }
    }

    /**
     * {@inheritDoc}
     * Register a callback to be invoked when an item in this BottomNavigationView has
     * been selected.
     *
     */
    @Override
    public void setOnNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener)
    {
        // The user listener is kept even when the internal one is registered, so it is still
        // called and can be restored by configure.
        userListener = listener;
        if (removeSelectionTint)
        {
            super.setOnNavigationItemSelectedListener(internalListener);
        }
        else
        {
            super.setOnNavigationItemSelectedListener(listener);
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Repeating the current visibility does nothing, so no animation is replayed.
        if (visibility != getVisibility())
        {
            if (visibility == View.VISIBLE)
            {
                Animation slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                slideUpAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        if (hideLabel)
                        {
                            removeLabels();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });
                startAnimation(slideUpAnimation);
            }
            else
            {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down));
            }
            // The animation is started before the visibility change is applied.
            super.setVisibility(visibility);
        }
    }

    // forwards the selection but returns false so the item is not shown as selected
    OnNavigationItemSelectedListener internalListener = new OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(@NonNull final MenuItem item)
        {
            if (userListener != null)
            {
                userListener.onNavigationItemSelected(item);
            }
            // The user listener's return value is ignored.
            return false;
        }
    };
}
