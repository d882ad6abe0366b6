/*
 * Fills a panel view supplied by the activity with the action bar layout, then looks up its title,
 * text button and two image buttons and drives them through show/hide, type switching and image or
 * text setters. The bar starts hidden, so callers configure it and then call show(). Title and
 * button text resource ids are remembered so onLocaleChanged can reapply them.
 * finalizeActionTitleBar clears mActivity, so any later call that reads mActivity would
 * dereference null.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.branovex6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class ActionTitleBar extends BaseActionbar implements LocaleChangeListener, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TYPE, BTKeypadEventController.onBTKeyListener
{
	private View		mActionbarView = null;

	private TextView		mActionBarTitle = null;
	private Button			mActionBarButton = null;
	private ImageButton	mActionBarImageButton = null;
	/**
	 * Set by setButtonImage_ex; the long-click listener only checks whether it is nonzero, then
	 * shows the save tooltip whatever the id is.
	 */
	private int	mActionBarImageButtonStringId = 0;
	private ImageButton	mActionBarImageButton2 = null;
	private Activity	mActivity = null;
	private int mActionBarType = 0;
	private LinearLayout	mMainLayout = null;
	/**
	 * Zero means no resource title was set, and onLocaleChanged then skips the title.
	 */
	private int	mTitlResId = 0;
	private int	mButtonTextResId = 0;
	
	private View.OnKeyListener mBTkeyListener = null;

	public ActionTitleBar(Activity activity, int layoutId)
	{
		mActivity = activity;

		LinearLayout actionbarPanelView = (LinearLayout)activity.findViewById(layoutId);
		// With a non-null root, inflate attaches the layout to the panel and returns the panel
		// itself, so show() and hide() toggle the whole panel.
		mActionbarView = mActivity.getLayoutInflater().inflate(R.layout.actionbar_done, actionbarPanelView);

		this.resourcesInit();
	}

	private void resourcesInit()
	{
		mBTkeyListener = new BTKeypadEventController(this).getBTKeyOnKeyListener();

		// These lookups run through the activity, so they only work after the inflate above has
		// attached the layout.
		mMainLayout = (LinearLayout) mActivity.findViewById( R.id.common_actionbar_layout );

		// hide initially
		mActionbarView.setVisibility( View.GONE );

		mActionBarTitle 			= (TextView)mActivity.findViewById(R.id.common_actionbar_title);
		mActionBarButton			= (Button)mActivity.findViewById(R.id.common_actionbar_text_button);
		// Only the text button gets the keypad key listener; the image buttons keep their default
		// key handling.
		mActionBarButton.setOnKeyListener(mBTkeyListener);
		mActionBarButton.setOnLongClickListener(mActionBarLongClickListener);

		mActionBarImageButton 		= (ImageButton)mActivity.findViewById(R.id.common_actionbar_image_button);
		mActionBarImageButton.setOnLongClickListener(mActionBarLongClickListener);

		// Default description; setButtonImage and setButtonImage_ex replace it only for the save
		// icon.
		mActionBarImageButton.setContentDescription(mActivity.getString(R.string.cm_btn_done));
		// The second image button gets no listeners here; only setButtonImage2 changes it.
		mActionBarImageButton2 		= (ImageButton)mActivity.findViewById(R.id.common_actionbar_image_button2);
	}

	@Override
	public void changeActionTitleBarHeight()
	{
		// Landscape gets 40dp and any other orientation 48dp; the cast requires the layout's
		// parent to be a LinearLayout.
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams)mMainLayout.getLayoutParams();
			lbp.height = Utils.dipToPixel(mActivity, 40.0f);
			mMainLayout.setLayoutParams(lbp);
			mMainLayout.requestLayout();
		}
		else
		{
			LinearLayout.LayoutParams lbp = (LinearLayout.LayoutParams)mMainLayout.getLayoutParams();
			lbp.height = Utils.dipToPixel(mActivity, 48.0f);
			mMainLayout.setLayoutParams(lbp);
			mMainLayout.requestLayout();
		}
	}

	@Override
	public void changeType(int type)
	{
		// Type 0 hides both buttons, 1 shows only the text button and 2 only the image button.
		// Other values change nothing, and the second image button is never affected.
		switch (type)
		{
		case 0:
			mActionBarImageButton.setVisibility( View.GONE );
			mActionBarButton.setVisibility( View.GONE );
			break;

		case 1:
			mActionBarButton.setVisibility( View.VISIBLE );
			mActionBarImageButton.setVisibility( View.GONE );
			break;

		case 2:
			mActionBarButton.setVisibility( View.GONE );
			mActionBarImageButton.setVisibility( View.VISIBLE );
			break;

		}
	}

	@Override
	public void finalizeActionTitleBar()
	{
		mActivity = null;
		if (mMainLayout != null) {
			Utils.unbindDrawables(mMainLayout);
		}
		if (mActionBarLongClickListener != null) {
			// Only the field is cleared; the buttons still hold the listener set in resourcesInit.
			mActionBarLongClickListener = null;
		}
		if ( mBTkeyListener != null ) {
			mBTkeyListener = null;
		}
	}

	@Override
	public Button getButton()
	{
		return mActionBarButton;
	}

	@Override
	public ImageButton getImageButton()
	{
		return mActionBarImageButton;
	}

	@Override
	public void hide()
	{
		mActionbarView.setVisibility(View.GONE);
	}

	@Override
	public boolean isShow()
	{
		return mActionbarView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Key-up and repeat actions fall through unhandled, so only ACTION_DOWN is filtered below.
		if(event.getAction() != KeyEvent.ACTION_DOWN)
		     return false;

		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			// Returning false after clearing focus lets the back key still reach the activity.
			mActionBarButton.clearFocus();
			return false;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Not consumed, so the button's click and focus movement still work; every other key
			// is swallowed.
			return false;
		}
		// all other keys are consumed
		return true;
	}

	@Override
	public void onLocaleChanged() 
	{
		// Title
		if (mTitlResId > 0 && mActionBarTitle != null)
		{
			mActionBarTitle.setText(mTitlResId);
		}
		// ButtonText
		if (mButtonTextResId > 0 && mActionBarButton != null)
		{
			mActionBarButton.setText(mButtonTextResId);
		}
	}

	@Override
	public void setButtonEnabled(boolean enabled) {
		mActionBarButton.setEnabled(enabled);
		mActionBarImageButton.setEnabled(enabled);
	}

	@Override
	public void setButtonImage(int resId)
	{
		mActionBarImageButton.setImageResource(resId);
		// Removes the tooltip. Any icon other than save keeps its previous content description.
		mActionBarImageButton.setOnLongClickListener(null);

		if(resId == R.drawable.actionbar_save)
			mActionBarImageButton.setContentDescription(mActivity.getString(R.string.dm_save));
	}


	
	@Override
	public void setButtonImage(int resId, int pressedId)
	{
		Drawable normal = mActivity.getResources().getDrawable( resId );
		Drawable pressed = mActivity.getResources().getDrawable( pressedId );

		StateListDrawable bg = new StateListDrawable();
		// A StateListDrawable uses the first matching entry, so the empty state set must come last
		// as the catch-all.
		bg.addState( new int[] {android.R.attr.state_pressed}, pressed );
		bg.addState( new int[] {android.R.attr.state_focused}, pressed );
		bg.addState( new int[] {android.R.attr.state_selected}, pressed );
		bg.addState( new int[] { }, normal );

		mActionBarImageButton.setImageDrawable(bg);
	}

	@Override
	public void setButtonImage2(int resId, int pressedId, int disableId )
	{
		Drawable normal = mActivity.getResources().getDrawable( resId );
		Drawable pressed = mActivity.getResources().getDrawable( pressedId );
		Drawable disabled = mActivity.getResources().getDrawable( disableId );

		StateListDrawable bg = new StateListDrawable();
		// Listed first so a disabled button shows the disabled image even while pressed or
		// focused.
		bg.addState( new int[] { -android.R.attr.state_enabled}, disabled );
		bg.addState( new int[] {android.R.attr.state_pressed}, pressed );
		bg.addState( new int[] {android.R.attr.state_focused}, pressed );
		bg.addState( new int[] {android.R.attr.state_selected}, pressed );
		bg.addState( new int[] { }, normal );

		mActionBarImageButton2.setImageDrawable( bg );

	}


	@Override
	public void setButtonImage_ex(int id, int description)
	{
		mActionBarImageButton.setImageResource(id);
		mActionBarImageButtonStringId = description;
		// Restores the tooltip that setButtonImage(int) removes.
		mActionBarImageButton.setOnLongClickListener(mActionBarLongClickListener);

		if(id == R.drawable.actionbar_save)
			mActionBarImageButton.setContentDescription(mActivity.getString(R.string.dm_save));
	}

	public View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			int id = view.getId();
			if (id == R.id.common_actionbar_image_button) {
				if (mActionBarImageButtonStringId != 0)
					TooltipUtil.showActionBarToolTip(mActivity, mActionbarView, mActionBarImageButton, R.string.dm_save);
				else
					TooltipUtil.showActionBarToolTip(mActivity, mActionbarView, mActionBarImageButton, R.string.cm_btn_done);
				return true;
			}
			else if (id == R.id.common_actionbar_text_button) {
				TooltipUtil.showActionBarToolTip(mActivity, mActionbarView, mActionBarButton, R.string.cm_btn_done);
				return true;
			}
			// Other views fall back to the default long-click handling.
			return false;
		}
	};

	@Override
	public void setButtonText(int strId)
	{
		// Kept so onLocaleChanged can reload the text in the new language.
		mButtonTextResId = strId;
		mActionBarButton.setText(strId);
	}

	@Override
	public void setFocus()
	{
		if ( mActionBarButton == null )
			return;

		mActionBarButton.setFocusable( true );
		mActionBarButton.requestFocus();
		// Also takes focus in touch mode, where requestFocus alone can fail.
		mActionBarButton.requestFocusFromTouch();
	}

	@Override
	public void setTitle(int strId)
	{
		mTitlResId = strId;
		mActionBarTitle.setText(strId);
	}

	@Override
	public void show()
	{
		mActionbarView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(String title)
	{
		// The string is not recorded, so onLocaleChanged does not refresh it, and if a resource
		// title was set earlier it writes that title back over this one.
		mActionBarTitle.setText(title);
	}

}
