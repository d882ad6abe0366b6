/*
 * Hands out themed dialogs from one lazily created factory instance: simple alerts, progress
 * dialogs, a page-layout progress dialog, a download progress dialog and the viewer's layout,
 * page-break and view-settings dialogs. Each create method picks the theme and passes the caller's
 * resource IDs or viewer arguments to the matching constructor. When
 * CMModelDefine.B.USE_CUSTOM_DIALOG() is true, constructors swap in a title view inflated from
 * dialog_custom_title, and show() overrides restyle the platform views after super.show(). The
 * inner dialog classes are non-static, so they are built through the instance returned by
 * getInstance().
 */
package com.privenex.branovex6.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.ActivityFragment;
import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class DlgFactory implements EvBaseE.PopupDialogEventType
{
	/**
	 * Stays null until the first getInstance call, which stores the only instance this class
	 * creates itself.
	 */
	public static DlgFactory mDlgFactory = null;
	/**
	 * Private, so code outside this class obtains the factory through getInstance rather than by
	 * constructing it.
	 */
	private DlgFactory()
	{
	}
	
	public static DlgFactory getInstance()
	{
		// Created on first request; later calls return the same object.
		if( mDlgFactory == null )
		{
			mDlgFactory = new DlgFactory();
		}
		return mDlgFactory;
	}
	
	/**
	 * Title and message are string resource IDs, not text; the message ID is resolved to a string
	 * before it is set.
	 */
	public class SimpleAlertDlg extends AlertDialog
	{
		public SimpleAlertDlg(Activity activiy, int theme, int title, int message)
		{
			super( activiy, theme );
			setTitle( title );
			setMessage( getContext().getResources().getString( message ));
			
			// With the custom-dialog flag on, the inflated myTitle view shows the same title
			// string and replaces the default title area.
			if( CMModelDefine.B.USE_CUSTOM_DIALOG() )
			{
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view = inflater.inflate(R.layout.dialog_custom_title, null);
				TextView textView = (TextView) view.findViewById(R.id.myTitle);
				textView.setText(getContext().getResources().getString( title ));
				setCustomTitle(view);
			}
			
			// Back key cancels the dialog, but a touch outside it does not.
			setCancelable( true );
			setCanceledOnTouchOutside( false );
		}
		
		@SuppressLint("NewApi")
		@Override
		public void show() {
			// Runs first because the buttons and platform panels looked up below are only
			// reachable after the dialog is shown.
			super.show();
			if( CMModelDefine.B.USE_CUSTOM_DIALOG() )
			{
				// Read as a pixel size and applied with COMPLEX_UNIT_PX, so the text is not scaled
				// a second time.
				float fontSize = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
				getButton( DialogInterface.BUTTON_POSITIVE ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				getButton( DialogInterface.BUTTON_NEGATIVE ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				getButton( DialogInterface.BUTTON_NEUTRAL ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				
				// Platform views are found by name through getIdentifier; each result is
				// null-checked because a layout may lack that view.
				View view = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
				if (view != null)
					view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
				
				// The scroll view takes the content panel's minimum height, and the custom frame
				// below takes the custom panel's, so the recoloured area fills each panel.
				view = findViewById(getContext().getResources().getIdentifier("android:id/contentPanel", null, null));
				View view2 = findViewById(getContext().getResources().getIdentifier("android:id/scrollView", null, null));
				if (view2 != null) {
					view2.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
					if (view != null)
						view2.setMinimumHeight(view.getMinimumHeight());
				}
				
				view = findViewById(getContext().getResources().getIdentifier("android:id/customPanel", null, null));
				view2 = findViewById(getContext().getResources().getIdentifier("android:id/custom", null, null));
				if (view2 != null) {
					view2.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
					if (view != null)
						view2.setMinimumHeight(view.getMinimumHeight());
				}
				
				// Only list-style dialogs return a list view; for others this block is skipped.
				ListView listView = getListView();
				if (listView != null) {
					listView.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color)));
					// dipToPx of 0.0f gives a height of 0, so list dividers take no space whatever
					// their colour.
					listView.setDividerHeight((int)Utils.dipToPx(getContext(), 0.0f));
					listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
					listView.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
				}
			}
		}
	}
	
	public SimpleAlertDlg createSimpleAlertDlg(Activity activity, int title, int message)
	{
		return new SimpleAlertDlg(activity, PhAlertDialog.getAlertDialogTheme(), title, message);
	}
	
	/**
	 * Accepts a Context rather than an Activity, unlike the alert dialog above.
	 */
	public class SimpleProgressDlg extends ProgressDialog 
	{
		/**
		 * Read only in show(), to decide whether the background behind the dialog is darkened.
		 */
		private boolean mUseDim = true;
		public SimpleProgressDlg(Context context, int theme, int title, int message, boolean useDim)
		{
			super( context, theme );
			mUseDim = useDim;
			// A title or message ID of 0 or less is skipped, so passing 0 leaves that part empty.
			if( title > 0 ) setTitle( title );
			if( message > 0 ) setMessage( getContext().getResources().getString( message ) );
			
			// The custom title is inflated only when a title ID was given, so a message-only
			// dialog keeps no title view.
			if( CMModelDefine.B.USE_CUSTOM_DIALOG() && title > 0 )
			{
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view = inflater.inflate(R.layout.dialog_custom_title, null);
				TextView textView = (TextView) view.findViewById(R.id.myTitle);
				textView.setText(getContext().getResources().getString(title));
				setCustomTitle(view);
			}
			
			setCancelable(true);
			setCanceledOnTouchOutside(false);
		}

		@Override
		public void show() {
			super.show();
			
			if( CMModelDefine.B.USE_CUSTOM_DIALOG() )
			{
				// ProgressDialog extends AlertDialog, so the same button restyling applies here.
				float fontSize = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
				getButton( DialogInterface.BUTTON_POSITIVE ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				getButton( DialogInterface.BUTTON_NEGATIVE ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				getButton( DialogInterface.BUTTON_NEUTRAL ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				
				View view = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
				if (view != null)
					view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
				
				view = findViewById(getContext().getResources().getIdentifier("android:id/scrollView", null, null));
				if (view != null)
					view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
				
				view = findViewById(getContext().getResources().getIdentifier("android:id/custom", null, null));
				if (view != null)
					view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
				
				// This runs only inside the custom-dialog branch, so useDim has no effect when the
				// flag is off. The dim flag is kept but dimAmount is set to 0.0f, leaving the
				// background undarkened.
				if( mUseDim == false )
				{
					WindowManager.LayoutParams params = getWindow().getAttributes();  
				   	params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;  
				   	params.dimAmount = 0.0f;  
					getWindow().setAttributes((WindowManager.LayoutParams)params);
				}
			}
		}		
	}
	
	public SimpleProgressDlg createSimpleProgressDlg( Context context, int title, int message, boolean useDim )
	{
		return new SimpleProgressDlg( context, PhAlertDialog.getAlertDialogTheme(), title, message, useDim );
	}
	
	/**
	 * Same as the overload above with dimming left on.
	 */
	public SimpleProgressDlg createSimpleProgressDlg( Context context, int title, int message )
	{
		return new SimpleProgressDlg( context, PhAlertDialog.getAlertDialogTheme(), title, message, true );
	}
	
	public PageLayoutProgressDlg createPageLayoutProgressDlg( Activity activity )
	{
		return new PageLayoutProgressDlg( activity, PhAlertDialog.getAlertDialogTheme() );
	}
	
	/**
	 * Title and message are fixed page-layout strings; callers only supply the activity.
	 */
	public class PageLayoutProgressDlg extends ProgressDialog 
	{
		public PageLayoutProgressDlg(Activity activity, int theme)
		{
			super( activity, theme );
			setTitle( activity.getResources().getString( R.string.dm_page_layout ) );
			setMessage( activity.getResources().getString( R.string.dm_change_page_layout ) );
			
			if( CMModelDefine.B.USE_CUSTOM_DIALOG() )
			{
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view = inflater.inflate(R.layout.dialog_custom_title, null);
				TextView textView = (TextView) view.findViewById(R.id.myTitle);
				textView.setText(activity.getResources().getString( R.string.dm_page_layout ));
				setCustomTitle(view);
			}
			
			setCancelable( true ); 
			setCanceledOnTouchOutside( false );
			// Cancelling the dialog, for example with the back key, calls EvInterface ICancel, so
			// the page-layout work is cancelled along with the dialog.
			setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					EvInterface.getInterface().ICancel();
				}
			});
		}

		@Override
		public void show() {
			super.show();
			
			// Only the title divider and custom frame are recoloured; buttons keep their default
			// text size.
			if( CMModelDefine.B.USE_CUSTOM_DIALOG() )
			{
				View view = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
				if (view != null)
					view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
				view = findViewById(getContext().getResources().getIdentifier("android:id/custom", null, null));
				if (view != null)
					view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
			}
		}
	}
	
	/**
	 * The custom style is used when the flag is on, otherwise the model's DIALOG_THEME; docType
	 * and layoutArray pass through unchanged.
	 */
	public LayoutDlg createLayoutDlg( EvBaseViewerFragment ev, int docType, ArrayList<Boolean> layoutArray )
	{
		if( CMModelDefine.B.USE_CUSTOM_DIALOG() ){
			return new LayoutDlg( ev, R.style.CustomAlertDialogStyle, docType, layoutArray );
		}
		return new LayoutDlg( ev, CMModelDefine.I.DIALOG_THEME(), docType, layoutArray );
	}
	
	/**
	 * Same theme choice as createLayoutDlg, with the position passed through.
	 */
	public PageBreakDlg createPageBreakDlg( EvBaseViewerFragment ev, int postion )
	{
		if( CMModelDefine.B.USE_CUSTOM_DIALOG() ){
			return new PageBreakDlg( ev, R.style.CustomAlertDialogStyle, postion );
		}
		return new PageBreakDlg( ev, CMModelDefine.I.DIALOG_THEME(), postion );
	}
	
	/**
	 * Same theme choice again, with the document type passed through.
	 */
	public ViewSettEventDlg createViewSettDlg( EvBaseViewerFragment ev, int docType )
	{
		
		if( CMModelDefine.B.USE_CUSTOM_DIALOG() ){
			return new ViewSettEventDlg( ev, R.style.CustomAlertDialogStyle, docType );
		}
		return new ViewSettEventDlg( ev, CMModelDefine.I.DIALOG_THEME(), docType );
	}
	
	/**
	 * Body is the print_progress_popup layout with its text set to the download message; isImage
	 * chooses between the insert-image and insert-video titles.
	 */
	public class DownloadProgressDlg extends AlertDialog
	{
		public DownloadProgressDlg(Activity activiy, int theme, boolean isImage)
		{
			super( activiy, theme );
			
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popup_progress = inflater.inflate(R.layout.print_progress_popup, null);
			
			final TextView tv = (TextView)popup_progress.findViewById(R.id.tv_printing);			
			tv.setText( getContext().getResources().getString( R.string.bc_msg_progress_download ) );
			
			if(isImage)
				setTitle( getContext().getResources().getString( R.string.dm_insert_image ));
			else
				setTitle( getContext().getResources().getString( R.string.dm_insert_video ));
	        	        
	        // Set after the body text is filled, so the view already holds the download message
	        // when it is attached.
	        setView(popup_progress);
	        
	        if( CMModelDefine.B.USE_CUSTOM_DIALOG() )
			{
				LayoutInflater inflate = LayoutInflater.from(getContext());
				View view = inflate.inflate(R.layout.dialog_custom_title, null);
				TextView textView = (TextView) view.findViewById(R.id.myTitle);
				
				if(isImage)
					textView.setText(getContext().getResources().getString( R.string.dm_insert_image ));
				else
					textView.setText(getContext().getResources().getString( R.string.dm_insert_video ));
				
				setCustomTitle(view);
			}
	        
			setCancelable( true );
			setCanceledOnTouchOutside( false );
		}

		@Override
		public void show() {
			// Unlike the other dialogs here, this restyling runs whether or not the custom-dialog
			// flag is on.
			super.show();
			
			float fontSize = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
			getButton( DialogInterface.BUTTON_POSITIVE ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			getButton( DialogInterface.BUTTON_NEGATIVE ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			getButton( DialogInterface.BUTTON_NEUTRAL ).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			
			View view = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
			if (view != null)
				view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
			
			view = findViewById(getContext().getResources().getIdentifier("android:id/scrollView", null, null));
			if (view != null)
				view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
			
			view = findViewById(getContext().getResources().getIdentifier("android:id/custom", null, null));
			if (view != null)
				view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
		}
		
	}
	
	public DownloadProgressDlg createDownloadProgressDlg( Activity activity, boolean isImage)
	{
		return new DownloadProgressDlg(activity, PhAlertDialog.getAlertDialogTheme(), isImage);
	}

	/**
	 * Removes the dialog registered under eid on the given fragment; an IllegalArgumentException
	 * from that call is logged with its stack trace instead of propagating.
	 */
	public void dismisProgress(ActivityFragment progeress, int eid)
	{
		try
		{
			progeress.removeDialog(eid);
		}
		catch( IllegalArgumentException e )
		{
			CMLog.trace(e.getStackTrace());
		}
	}
}
