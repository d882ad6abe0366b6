/*
 * Supplies the edit-mode title action bars for document screens. getActionbar maps each
 * ActionBarType to a small inner bar object and falls back to the parent class for any type it
 * does not list. Each inner bar sets its title resource in its constructor, and sometimes a
 * tooltip or icon. Its inflate then shows or hides the check image button, hides the done button
 * and writes the title text. Some bars accept later update calls that replace the title, icon or
 * tooltip. A few route clicks to a host fragment, activity or listener with a fixed event code.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class PhTitleEditActionBar extends PhTitleViewActionBar
{
	/**
	 * Each constructor only forwards to the matching PhTitleViewActionBar constructor. The host is
	 * either a DocumentFragment or an Activity, and the optional third argument is a layout style
	 * int or a GUI style type.
	 */
	public PhTitleEditActionBar(DocumentFragment fragment, ActionBarDefine.ActionBarType type)
	{
		super(fragment, type);
	}
	public PhTitleEditActionBar(Activity activity, ActionBarDefine.ActionBarType type)
	{
		super(activity, type);
	}
	public PhTitleEditActionBar(DocumentFragment fragment, ActionBarDefine.ActionBarType type, int layoutStyleType)
	{
		super(fragment, type, layoutStyleType);
	}
	public PhTitleEditActionBar(Activity activity, ActionBarDefine.ActionBarType type, int layoutStyleType)
	{
		super(activity, type, layoutStyleType);
	}
	public PhTitleEditActionBar(DocumentFragment fragment, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType)
	{
		super(fragment, type, styleType);
	}
	public PhTitleEditActionBar(Activity activity, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType)
	{
		super(activity, type, styleType);
	}
	
	@Override
	public PhTitleViewActionBar.BaseActionbar getActionbar(ActionBarDefine.ActionBarType type)
	{	
		// Several types share one bar class. SHEET_NUMBER_LIST, _CURRENCY and _DATE all build a
		// SheetNumberListActionbar, so their different titles must arrive later through update.
		// SLIDE_ANIMATION_EDIT and SLIDE_ANIMATION_ADD share one class whose constructor picks the
		// title from mActionbarType.
		switch (type)
		{
		case TRACE_SETTINGS:
			return new TraceSettingsActionbar();
		case PAGE_BACKGROUND:
			return new PageBackgroundActionbar();
		case PAGE_USER_WATERMARK:
			return new PageUserWatermarkActionbar();
		case PAGE_COLUMN:
			return new PageColumnActionbar();
		case PAGE_BACKGROUND_OUTLINE_OPTION:
			return new PageBackgroundOutlineOptionActionbar();
		case ALLOCATE_PAGE:
			return new AllocatePageActionbar();
		case INSERT_ONLINE_VIDEO:
			return new InsertOnlineVideoActionbar();
		case SLIDE_ANIMATION_EFFECT:
			return new SlideAnimationEffectActionbar();
		case SLIDE_ANIMATION_LIST:
			return new SlideAnimationListActionbar();
		case SLIDE_ANIMATION_EDIT:
		case SLIDE_ANIMATION_ADD:
			return new SlideAnimaionAddActionbar();
		case SLIDE_BOOKMARK_SELECT_LIST:
			return new SlideBookmarkSelectListActionbar();
		case COMMON_BOOKMARK_SELECT_LIST:
			return new CommonBookmarkSelectListActionbar();
		case SHEET_NUMBER_LIST:
		case SHEET_NUMBER_LIST_CURRENCY:
		case SHEET_NUMBER_LIST_DATE:
			return new SheetNumberListActionbar();
		case SHEET_CF_ONE_INPUT:
			return new SheetCFOneInputActionbar();
		case CF_TEXT_DATE_DUPLICATE:
			return new SheetCFTextDateDuplicateActionbar();
		case EXPORT:
			return new ExportActionbar();
		case CF_MANAGE_RULE:
			return new CFManageRuleActionbar();
		case CF_SCOPE_CHANGE:
			return new CFScopeChangeActionbar();
		case SLIDE_TRANSITION:
			return new SlideTransitionActionbar();
		case PDF_ANNOT_LIST:
			return new PdfAnnotListActionbar();	
		case INSERT_HYPERLINK:
			return new InsertHyperlinkActionbar();
		case INSERT_TABLE:
			return new InsertTableActionbar();
		case RESIZE_IMAGE:
			return new ResizeImageActionbar();
		case ROTATE_OBJ:
			return new RotateObjActionbar();
		case SPLIT_CELL:
			return new SplitCellActionbar();
		case PAGE_LAYOUT:
			return new PageLayoutActionbar();
		case SHEET_SORT:
			return new SheetSortActionbar();
		case CONDITIONAL_FORMAT_ACTIONBAR:
			return new ConditionalFormatActionbar();
		case CHART_LIST:
			return new ChartListActionbar();
		case HEADER_FOOTER:
			return new HeaderFooterActionbar();
		case BOOKMARK:
			return new BookmarkActionbar();
		case SLIDE_LAYOUT:
			return new SlideLayoutActionbar();
		case SHEET_INSERT_FUNCTION:
			return new SheetInsertFunctionActionbar();
		case SHEET_CHART_DATA_RANGE:
			return new SheetChartDataRangeActionbar();
		case SHEET_RESIZE_TABLE:
			return new SheetResizeTableActionBar();
		}	
		
		// Any type without a case above is resolved by PhTitleViewActionBar.
		return super.getActionbar(type);
	}
	
	
	/**
	 * Fixed-title bar whose whole click handling is a single event sent to the sheet editor
	 * fragment.
	 */
	public class SheetResizeTableActionBar extends BaseActionbar
	{
		public SheetResizeTableActionBar()
		{
			mTitleResId = R.string.sheet_more_popup_resize_table;
		}

		@Override
		public void inflate()
		{
			// Runs the base inflate first and only then forces the check button visible and the
			// done button hidden, so these two settings are applied last.
			super.inflate();
			
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
		

		/**
		 * Every click on this bar, whichever view fired it, is forwarded as event 328 to the host.
		 * The host therefore has to be a SheetEditorFragment, or the cast throws
		 * ClassCastException.
		 */
		@Override
		public void onClick(View v)
		{
			((SheetEditorFragment)mFragment).onActionBarEvent(328);
		}
	}
	
	public class InsertTableActionbar extends BaseActionbar
	{
		public InsertTableActionbar()
		{
			mTitleResId = R.string.dm_table_insert;
		}
		
		/**
		 * Unlike SheetResizeTableActionBar, this inflate does not call the base inflate. It only
		 * sets the two buttons and the title from the id chosen in the constructor or by the last
		 * update.
		 */
		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
		
		@Override
		public void onLocaleChanged()
		{
			// Re-reads the string for the stored id, so a language change shows the translated
			// title without rebuilding the bar.
			mTvTitle.setText(mTitleResId);
		}

		@Override
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			// args[0] must be an Integer state; an empty args array or another type throws before
			// any view changes. cmd is not consulted.
			int nState = (Integer)args[0]; 
			
			// State 2 restores the insert layout, with the check button shown and the table insert
			// title. State 0 hides both buttons and switches to the change-style title. Any other
			// value, for example 1, changes no visibility and only re-sets the current title
			// below.
			if (nState == 2)
			{
				mIbCheck.setVisibility(View.VISIBLE);
				mBtnDone.setVisibility(View.GONE);
				mTitleResId = R.string.dm_table_insert;
			}
			else if(nState == 0)
			{
				mIbCheck.setVisibility(View.GONE);
				mBtnDone.setVisibility(View.GONE);
				mTitleResId = R.string.dm_change_style;
			}
			mTvTitle.setText(mTitleResId);
		}
	}
	
	/**
	 * Fixed-title bar with only the check button shown. It overrides neither update nor onClick,
	 * so both come from BaseActionbar.
	 */
	public class ResizeImageActionbar extends BaseActionbar
	{
		public ResizeImageActionbar()
		{
			mTitleResId = R.string.dm_size;
		}
		
		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
						
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class RotateObjActionbar extends BaseActionbar
	{
		public RotateObjActionbar()
		{
			mTitleResId = R.string.dm_rotate;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
						
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class SplitCellActionbar extends BaseActionbar
	{
		public SplitCellActionbar()
		{
			mTitleResId = R.string.dm_split;
		}
		
		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class PageLayoutActionbar extends BaseActionbar
	{
		public PageLayoutActionbar()
		{
			mTitleResId = R.string.dm_page_layout;
		}
		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);			
			
			mTvTitle.setText(mTitleResId);
		}
			
		@Override
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			// cmd is ignored, and args[0] must be an Integer string resource id. Any command
			// therefore replaces the title and shows it at once.
			mTitleResId = (Integer)args[0];
			mTvTitle.setText(mTitleResId);
		}
	
		@Override
		public void onClick(View v)
		{	
			((PageLayoutActivity)mActivity).onActionBarEvent(0);
		}
	}

	public class ConditionalFormatActionbar extends BaseActionbar
	{
		public ConditionalFormatActionbar()
		{
			this.mTitleResId =  R.string.dm_conditional_format;     
			this.mTooltipResId = R.string.dm_conditional_format_rule_manage;
		}
		@Override
		public void inflate()
		{
			// Swaps the check button image for the settings selector drawable before showing it.
			// The one visible button then pairs this drawable with the rule-manage tooltip set in
			// the constructor.
			mIbCheck.setImageResource(R.drawable.slideshow_settings_selector);
			
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
		@Override
		public void onClick(View v)
		{
			((SheetCFActivity)mActivity).actionTitleBarButtonClick();
		}
	}

	public class SheetSortActionbar extends BaseActionbar
	{
		public SheetSortActionbar()
		{
			mTitleResId = R.string.dm_sort;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
		
		@Override
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			// Same contract as PageLayoutActionbar: cmd is ignored and the Integer id in args[0]
			// becomes the shown title immediately.
			mTitleResId = (Integer)args[0];
			mTvTitle.setText(mTitleResId);
		}
	}

	public class PageColumnActionbar extends BaseActionbar
	{
		public PageColumnActionbar()
		{
			// Reuses the outline applies-to options string as this bar's title.
			mTitleResId = R.string.dm_word_pagebackground_outline_applies_to_options;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class PageUserWatermarkActionbar extends BaseActionbar
	{
		public PageUserWatermarkActionbar()
		{
			mTitleResId = R.string.dm_word_page_background_user_watermark;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}

	public class PageBackgroundActionbar extends BaseActionbar
	{
		public PageBackgroundActionbar()
		{
			mTitleResId = R.string.dm_word_page_background;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}

	public class AllocatePageActionbar extends BaseActionbar
	{
		public AllocatePageActionbar()
		{
			// The title is the custom print range string, while the bar is selected by
			// ALLOCATE_PAGE.
			mTitleResId = R.string.dm_print_custom_range;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}

	public class PageBackgroundOutlineOptionActionbar extends BaseActionbar
	{
		public PageBackgroundOutlineOptionActionbar()
		{
			mTitleResId = R.string.dm_word_outline_options_actionbar_title;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}

	public class InsertOnlineVideoActionbar extends BaseActionbar
	{
		public InsertOnlineVideoActionbar()
		{
			mTitleResId = R.string.dm_onlinevideo;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}

	public class TraceSettingsActionbar extends BaseActionbar
	{
		public TraceSettingsActionbar()
		{
			mTitleResId = R.string.dm_word_trace_settings;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
			
			// Smaller title text for Greek and Croatian
			Configuration config = mActivity.getResources().getConfiguration();
			// Only the language code of the configuration's primary locale is checked. The
			// comparison ignores case, and every other language keeps the size given by the
			// layout.
			String language = config.locale.getLanguage();
			// The override is 15 density-independent pixels, so it scales with screen density. It
			// is applied after setText and only inside inflate.
			if(language.equalsIgnoreCase("el") || language.equalsIgnoreCase("hr"))
				mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15); 
		}
	}
	
	public class SheetChartDataRangeActionbar extends BaseActionbar
	{
		public SheetChartDataRangeActionbar()
		{
			mTitleResId = R.string.dm_chart_data_range;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}

		@Override
		public void onClick(View v)
		{
			((SheetEditorFragment) mFragment).onActionBarEvent(262);
		}
	}
	
	public class SheetInsertFunctionActionbar extends BaseActionbar
	{
		public SheetInsertFunctionActionbar()
		{
			mTitleResId = R.string.dm_function;
		}

		@Override
		public void inflate()
		{
			// Both buttons are hidden, leaving a bar that shows only its title.
			mIbCheck.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
		
	}
	
	public class SlideAnimationEffectActionbar extends BaseActionbar
	{
		public SlideAnimationEffectActionbar()
		{
			mTitleResId = R.string.dm_effect;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class SlideAnimationListActionbar extends BaseActionbar
	{
		public SlideAnimationListActionbar()
		{
			mTitleResId = R.string.dm_animation_manage_title;
		}

		@Override
		public void inflate()
		{
			// At inflate time the check button gets a delete icon and a delete tooltip; update can
			// later replace the icon, title or tooltip.
			mIbCheck.setImageResource(R.drawable.title_ico_delete_n);
			this.mTooltipResId = R.string.cm_btn_delete;
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
		
		@Override
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			// UPDATE_ACTIONBAR_BTN and UPDATE_ACTIONBAR_TOOLTIP expect an Integer resource id in
			// args[0]. UPDATE_ACTIONBAR_TITLE expects a ready String, not an id. Other commands
			// are ignored.
			switch( cmd ) 
			{
			case UPDATE_ACTIONBAR_BTN	: mIbCheck.setImageResource(((Integer)args[0]).intValue());	break;
			case UPDATE_ACTIONBAR_TITLE	: mTvTitle.setText(((String)args[0]));	break;
			// The tooltip id is only stored; no view changes here, so it matters only when the
			// tooltip is next read.
			case UPDATE_ACTIONBAR_TOOLTIP : mTooltipResId = ((Integer)args[0]).intValue(); break;
			}
		}
	}
	
	public class SlideAnimaionAddActionbar extends BaseActionbar
	{
		public SlideAnimaionAddActionbar()
		{
			// mActionbarType is read at construction. SLIDE_ANIMATION_EDIT gives the edit title,
			// and any other value, such as SLIDE_ANIMATION_ADD, gives the add title.
			if( mActionbarType == ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EDIT )
				mTitleResId = R.string.dm_animation_edit_title;
			else
				mTitleResId = R.string.slide_ani_action_bar_02;
		}

		@Override
		public void inflate()
		{
			mTvTitle.setText(mTitleResId);
			
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
	}
	
	public class SlideBookmarkSelectListActionbar extends BaseActionbar
	{
		public SlideBookmarkSelectListActionbar()
		{
			mTitleResId = R.string.dm_slide_position;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class CommonBookmarkSelectListActionbar extends BaseActionbar
	{
		/**
		 * The private constructor is still callable from getActionbar, because Java lets an
		 * enclosing class use private members of its nested classes. No title id is set here, so
		 * mTitleResId keeps its inherited value until update runs.
		 */
		private CommonBookmarkSelectListActionbar()
		{
		}

		/**
		 * Only stores the Integer title id from args[0]. The text on screen changes on the next
		 * inflate, so update must come before inflate for this title to appear.
		 */
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			mTitleResId = (Integer)args[0];
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class SheetCFOneInputActionbar extends BaseActionbar
	{
		private SheetCFOneInputActionbar()
		{
		}

		/**
		 * Same store-then-inflate contract as CommonBookmarkSelectListActionbar: the id from
		 * args[0] shows only when inflate runs.
		 */
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			mTitleResId = (Integer)args[0];
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class SheetCFTextDateDuplicateActionbar extends BaseActionbar
	{
		private SheetCFTextDateDuplicateActionbar()
		{
		}

		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			// Like the other id-storing bars, the new title waits for inflate; cmd is ignored.
			mTitleResId = (Integer)args[0];
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class SheetNumberListActionbar extends BaseActionbar
	{
		private SheetNumberListActionbar()
		{
		}

		/**
		 * The three number-list types share this bar, so the caller tells them apart by passing
		 * the matching title id here before inflate.
		 */
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			mTitleResId = (Integer)args[0];
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class ExportActionbar extends BaseActionbar
	{
		public ExportActionbar()
		{
			this.mTitleResId  = R.string.dm_actionbar_export;
			this.mTooltipResId = R.string.dm_save;
			this.mTitleBtnResId = R.drawable.actionbar_save;			
			
			// When the customizing-UI option is on, the white-theme save drawable replaces the
			// default. inflate then applies whichever id ended up in mTitleBtnResId.
			if(B2BConfig.USE_CustomizingUI())
				this.mTitleBtnResId = R.drawable.actionbar_save_whitetheme;
		}

		@Override
		public void inflate()
		{
			mIbCheck.setImageResource(mTitleBtnResId);
			
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class CFManageRuleActionbar extends BaseActionbar
	{
		/**
		 * No title id is set, so the title text changes only through an UPDATE_ACTIONBAR_TITLE
		 * string.
		 */
		private CFManageRuleActionbar()
		{
		}

		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			switch( cmd ) 
			{
			case UPDATE_ACTIONBAR_BTN	: mIbCheck.setImageResource(((Integer)args[0]).intValue());	break;
			case UPDATE_ACTIONBAR_TITLE	: mTvTitle.setText(((String)args[0])); break;
			case UPDATE_ACTIONBAR_TOOLTIP : mTooltipResId = ((Integer)args[0]).intValue(); break;
			}
			
			// After any command, including ones the switch ignores, the check button is forced
			// visible and the done button hidden again.
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}

		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
	}
	
	public class CFScopeChangeActionbar extends BaseActionbar
	{
		public CFScopeChangeActionbar()
		{
			mTitleResId = R.string.sheet_scope_change;
		}
		
		@Override
		public void inflate()
		{
			// Puts the done-selector drawable on the check button, so the visible button shows a
			// done icon while the separate done button stays hidden.
			mIbCheck.setImageResource(R.drawable.cm_title_ico_done_selector);
			
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class SlideTransitionActionbar extends BaseActionbar
	{
		public SlideTransitionActionbar()
		{
			mTitleResId = R.string.slide_show_transition_layout;
		}
		
		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class PdfAnnotListActionbar extends BaseActionbar
	{
		/**
		 * Only the delete tooltip is preset. No title id is set and inflate writes no title, so
		 * the title text changes only when an UPDATE_ACTIONBAR_TITLE string arrives.
		 */
		public PdfAnnotListActionbar()
		{
			this.mTooltipResId = R.string.cm_btn_delete;
		}
		
		@Override
		public void inflate()
		{
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
		
		@Override
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			switch( cmd ) 
			{
			case UPDATE_ACTIONBAR_BTN	 : mIbCheck.setImageResource(((Integer)args[0]).intValue());		break;
			case UPDATE_ACTIONBAR_TITLE	 : mTvTitle.setText(((String)args[0]));	break;
			case UPDATE_ACTIONBAR_TOOLTIP: mTooltipResId = ((Integer)args[0]).intValue(); break;
			}
		}
	}
	
	public class InsertHyperlinkActionbar extends BaseActionbar
	{	
		private InsertHyperlinkActionbar()
		{
		}

		@Override
		public void inflate()
		{
			mTvTitle.setText(mTitleResId);
			mIbCheck.setVisibility(View.VISIBLE);
			mBtnDone.setVisibility(View.GONE);
		}
		
		@Override
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			// Stores the Integer title id from args[0] without touching the view; it reaches the
			// screen when inflate next runs.
			mTitleResId = (Integer)args[0];
		}
	}
	
	public class ChartListActionbar extends BaseActionbar
	{
		public ChartListActionbar()
		{
			mTitleResId = R.string.dm_sheet_insert_chart;
		}
		
		@Override
		public void inflate()
		{
			// Title-only bar: both buttons are hidden and no update or onClick override exists
			// here.
			mIbCheck.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class HeaderFooterActionbar extends BaseActionbar
	{
		public HeaderFooterActionbar()
		{
			mTitleResId = R.string.dm_page_header_footer;
		}

		@Override
		public void inflate()
		{
			// Both buttons hidden; only the header and footer title is shown.
			mIbCheck.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}
	}
	
	public class BookmarkActionbar extends BaseActionbar
	{
		public BookmarkActionbar()
		{
			mTitleResId = R.string.dm_bookmark;
		}
		
		@Override
		public void inflate()
		{
			// The edit icon and delete tooltip are prepared while the button stays hidden. It
			// becomes visible only through UPDATE_ACTIONBAR_BTN with a true flag, and the second
			// image button starts hidden as well.
			mIbCheck.setImageResource(R.drawable.title_ico_edit);
			this.mTooltipResId = R.string.cm_btn_delete;
			mIbCheck.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
			
			mIbCheck2.setVisibility(View.GONE);

		}
		
		@Override
		public void update(ActionBarDefine.ActionBarCmd cmd, Object... args)
		{
			switch (cmd)
			{
			case UPDATE_ACTIONBAR_BTN			:
				mIbCheck.setImageResource(((Integer)args[0]).intValue());
				// args[1] is optional. With only an icon id, as in update(UPDATE_ACTIONBAR_BTN,
				// id), the button is hidden. (id, true) shows it and (id, false) hides it, and a
				// non-Boolean args[1] throws ClassCastException.
				if (args.length > 1 && ((Boolean)args[1]) == true) 
					mIbCheck.setVisibility(View.VISIBLE);
				else
					mIbCheck.setVisibility(View.GONE);
				break; 	
			case UPDATE_ACTIONBAR_TITLE			: mTvTitle.setText(((String)args[0]));	break;
			case UPDATE_ACTIONBAR_TOOLTIP 		: mTooltipResId = ((Integer)args[0]).intValue(); break;
			// SET_DONE_BTN_GONE and UPDATE_ACTIONBAR_DONE_BTN act on mIbCheck2, not on mBtnDone.
			// The first hides it; the second sets its icon from an Integer id and shows it.
			case SET_DONE_BTN_GONE				: 
				mIbCheck2.setVisibility(View.GONE);
				break;	
			case UPDATE_ACTIONBAR_DONE_BTN		: 
				mIbCheck2.setImageResource(((Integer)args[0]).intValue());
				mIbCheck2.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		public void onClick(View v)
		{						
			// Clicks are told apart by view identity: mIbCheck sends event 8230 and mIbCheck2
			// sends 8229 to mActionItemListener. Clicks from any other view are ignored.
			if ( v == mIbCheck ) 
	 			 mActionItemListener.onActionBarEvent(8230);
	 		else if ( v == mIbCheck2 ) 
	 			 mActionItemListener.onActionBarEvent(8229);
		}
	}
	
	public class SlideLayoutActionbar extends BaseActionbar
	{
		public SlideLayoutActionbar()
		{
			mTitleResId = R.string.dm_layout;
		}
		
		@Override
		public void inflate()
		{
			// Both buttons hidden, so the bar carries only the layout title.
			mIbCheck.setVisibility(View.GONE);
			mBtnDone.setVisibility(View.GONE);
			
			mTvTitle.setText(mTitleResId);
		}

	}
}
