/*
 * Holds and configures the views of a text editor's action bar: the main bar, the find bar, the
 * replace bar and the text-to-speech bar. initControls must run first: it looks every view up
 * under te_actionbar_edit_root and disables undo, redo and the find and replace buttons. It also
 * applies the B2BConfig flags and the optional custom theme, and mirrors the bar when the locale
 * reads right to left. setEventListener, setViewMode, setVisibility and setTextCustomUI use the
 * looked-up fields, mostly without null checks. onLocaleChanged reloads the strings and mirrors
 * the layout again only when the text direction actually changed, using mIsRTL as the record of
 * the direction now applied.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.EditInputFilter;
import com.privenex.common.control.textfielddelete.DeleteImageButton;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields are public so that other editor code can reach them directly; all stay null until
 * initControls assigns them.
 */
public class EditActionBar implements TEConstant.Flag{
	

	
	public LinearLayout 	m_llFind;
	public LinearLayout 	m_llReplace;
	public LinearLayout		m_llTTS;
	public RelativeLayout		m_llActionBar;

	public TextView	    	m_tvTitle;
	public TextView 		m_tvTTSTitle;
	public ImageView		m_btnUndo;
	public ImageView		m_btnRedo;
	public ImageView		m_btnFind;
	public ImageView		m_btnFull;
	public ImageView		m_btnProperties;
	public ImageView		m_btnMenu;
	/**
	 * Stays null unless B2BConfig.USE_UserOptionMenu() is true when initControls runs.
	 */
	public ImageView 		m_btnUserMenu;
	public ImageView        m_btnFormatIcon;
	
	public ImageView 		m_btnFindNextFind;
	/**
	 * Declared as ImageView but filled by an ImageButton cast in initControls, which works because
	 * ImageButton extends ImageView.
	 */
	private ImageView 		m_find_btnDone;
	public ImageView 		m_btnFindOption;
	public ImageView 		m_btnFindPrevFind;
	public LinearLayout     m_btnFindCompletion;
	
	public ImageView 		m_btnReplace;
	private ImageView 		m_replace_btnDone;
	public ImageView 		m_btnReplaceOption;
	public LinearLayout     m_btnReplaceCompletion;
	public ImageView 		m_btnReplaceNextFind;
	public ImageView 		m_btnReplaceAll;
	
	public ImageButton		m_btnTTS;
	public ImageView		m_btnDone;
		
	public EditText 		m_edtFindModeSearch;
	public EditText 		m_edtReplaceModeSearch;
	public EditText 		m_edtReplaceModeReplaceWord;
	
	private Activity 				m_Parent;
	
	private TextEditorInterface mTextContainer;

    private TextView	m_find_tvDone;

    private TextView	m_replace_tvDone;
    
    /**
     * Root of the edit action bar; adjustView does nothing while it is null.
     */
    private LinearLayout m_EditRoot = null;

    /**
     * Direction currently applied to the views. Mirroring reverses child order, so running it
     * twice for the same direction would undo it; this flag lets onLocaleChanged mirror only on a
     * real change.
     */
    public boolean mIsRTL = false;

    /**
     * Only stores references; no view is looked up until initControls.
     */
    public EditActionBar(Activity parent, TextEditorInterface editor)
	{
		m_Parent = parent;
        mTextContainer = editor;
	}
    
	/**
	 * Requires the parent activity's content to contain te_actionbar_edit_root; every later lookup
	 * goes through it.
	 */
	public void initControls()
	{
		m_EditRoot = ( LinearLayout ) m_Parent.findViewById(R.id.te_actionbar_edit_root);
		
		m_llActionBar = ( RelativeLayout ) m_EditRoot.findViewById(R.id.llActionBar);
		m_llFind = ( LinearLayout ) m_EditRoot.findViewById(R.id.llFind);
		m_llReplace = ( LinearLayout ) m_EditRoot.findViewById(R.id.llReplace);

        m_llFindOfReplace = ( LinearLayout ) m_EditRoot.findViewById(R.id.llFindOfReplace);
		m_llReplaceOfReplace = ( LinearLayout ) m_EditRoot.findViewById(R.id.llReplaceOfReplace);
		m_llTTS = ( LinearLayout ) m_EditRoot.findViewById(R.id.llTTS);
		
		m_tvTitle = ( TextView ) m_EditRoot.findViewById(R.id.tvTitle);
		m_btnUndo = ( ImageView ) m_EditRoot.findViewById(R.id.btnUndo);
		m_btnRedo = ( ImageView ) m_EditRoot.findViewById(R.id.btnRedo);
		m_btnFind = ( ImageView ) m_EditRoot.findViewById(R.id.btnFind);
		m_btnFull = ( ImageView ) m_EditRoot.findViewById(R.id.btnFull);
		m_btnProperties = ( ImageView ) m_EditRoot.findViewById(R.id.btnProperties);
		m_btnMenu = ( ImageView ) m_EditRoot.findViewById(R.id.btnMenu);

        // Config flags can hide the menu and settings buttons, and only the user option menu flag
        // looks up and shows m_btnUserMenu.
        if(!B2BConfig.USE_ShowTxtMenu()) {
        	m_btnMenu.setVisibility(View.GONE);
        }
        if(B2BConfig.USE_UserOptionMenu())
        {
        	m_btnUserMenu = ( ImageView ) m_EditRoot.findViewById(R.id.btnUserMenu);
        	m_btnUserMenu.setVisibility(View.VISIBLE);
        }
        if(!B2BConfig.USE_ShowTxtSetting()) {
            m_btnProperties.setVisibility(View.GONE);
        }

		// Undo and redo start disabled, and so do the find navigation and replace buttons below.
		m_btnUndo.setEnabled(false);
		m_btnRedo.setEnabled(false);
		
		m_btnFormatIcon = ( ImageView ) m_EditRoot.findViewById(R.id.tvFormatIcon);
        m_tvTTSTitle = ( TextView ) m_llTTS.findViewById(R.id.tvTTSTitle);

        m_btnFindCompletion = ( LinearLayout ) m_EditRoot.findViewById(R.id.find_completion);
		m_btnFindOption = ( ImageView ) m_EditRoot.findViewById(R.id.btnFindOption);
		m_edtFindModeSearch = ( EditText ) m_EditRoot.findViewById(R.id.edtFind);
		
		// Each of the three text fields gets its own delete button bound to it.
		DeleteImageButton f_btnDelete = (DeleteImageButton) m_EditRoot.findViewById(R.id.btnFindDelete);
		f_btnDelete.init(m_edtFindModeSearch);
		
		m_btnFindPrevFind = ( ImageView ) m_EditRoot.findViewById(R.id.btnFindPrevFind);
		m_btnFindPrevFind.setEnabled(false);
		m_btnFindPrevFind.setFocusable(false);
		
		m_btnFindNextFind = ( ImageView ) m_EditRoot.findViewById(R.id.btnFindNextFind);
		m_btnFindNextFind.setEnabled(false);
		m_btnFindNextFind.setFocusable(false);
		
		/*ReplaceAction Mode*/
        m_btnReplaceCompletion = ( LinearLayout ) m_EditRoot.findViewById(R.id.replace_completion);
		m_btnReplaceOption = ( ImageView ) m_EditRoot.findViewById(R.id.btnReplaceOption);
		m_edtReplaceModeSearch = ( EditText ) m_EditRoot.findViewById(R.id.edtReplaceFind);

		DeleteImageButton r_btnDelete = (DeleteImageButton) m_EditRoot.findViewById(R.id.btnReplaceFindDelete);
		r_btnDelete.init(m_edtReplaceModeSearch);
		
		m_btnReplaceNextFind = ( ImageView ) m_EditRoot.findViewById(R.id.btnReplaceNextFind);
		m_btnReplaceNextFind.setEnabled(false);
		
		m_btnReplace = ( ImageView ) m_EditRoot.findViewById(R.id.btnReplace);
		m_btnReplace.setEnabled(false);
		
		m_edtReplaceModeReplaceWord = ( EditText ) m_EditRoot.findViewById(R.id.edtReplace);

		DeleteImageButton rword_btnDelete = (DeleteImageButton) m_EditRoot.findViewById(R.id.btnReplaceDelete);
		rword_btnDelete.init(m_edtReplaceModeReplaceWord);
		
		m_btnReplaceAll = ( ImageView ) m_EditRoot.findViewById(R.id.btnReplaceAll);
		m_btnReplaceAll.setEnabled(false);
		
		m_btnTTS = ( ImageButton ) m_EditRoot.findViewById(R.id.btnTTS);
		m_btnDone = ( ImageView ) m_EditRoot.findViewById(R.id.btnDone);



		m_find_tvDone  = ( TextView ) m_EditRoot.findViewById(R.id.find_completion_textview);
        m_find_btnDone = ( ImageButton ) m_EditRoot.findViewById(R.id.find_completion_button);
        m_replace_tvDone  = ( TextView ) m_EditRoot.findViewById(R.id.replace_completion_textview);
        m_replace_btnDone = ( ImageButton ) m_EditRoot.findViewById(R.id.replace_completion_button);
		// The custom theme is applied only after every view it touches has been looked up.
		if( B2BConfig.USE_CustomizingUI() ){
			setTextCustomUI();
		}

		// If both flags hold, the back icon wins because it is set last.
		if (!B2BConfig.USE_LeftMenu()) {
			m_btnFormatIcon.setImageResource(R.drawable.title_ico_edit_txt_more_n);
		}

		if (B2BConfig.USE_LeftMenuAsExit()) {
			m_btnFormatIcon.setImageResource(R.drawable.title_ico_back);
		}

        // The inflated layout is taken to be left to right, so mirroring runs only for a
        // right-to-left locale; otherwise the direction is just recorded, since mirroring an
        // already left-to-right layout would reverse it.
        boolean isRTL = Utils.isRtolLocaleType(m_Parent.getResources().getConfiguration().locale);
        if (isRTL) {
            supportRTL(isRTL);
        } else {
            mIsRTL = isRTL;
        }
	}

	/**
	 * Resets hints and labels, skipping any field not yet looked up, then mirrors the layout only
	 * if the locale's direction differs from mIsRTL.
	 */
	public void onLocaleChanged(){
        if( m_edtFindModeSearch != null )
            m_edtFindModeSearch.setHint(R.string.cm_action_bar_find);
        if( m_edtReplaceModeSearch != null )
            m_edtReplaceModeSearch.setHint(R.string.cm_action_bar_find);
        if( m_edtReplaceModeReplaceWord != null )
            m_edtReplaceModeReplaceWord.setHint(R.string.dm_replace);

		if ( m_tvTTSTitle != null )
			m_tvTTSTitle.setText( R.string.dm_tts );

		if ( m_find_tvDone != null )
			m_find_tvDone.setText( R.string.cm_btn_ok );

		if ( m_replace_tvDone != null )
			m_replace_tvDone.setText( R.string.cm_btn_ok );

        if (m_Parent != null) {
            boolean isRTL = Utils.isRtolLocaleType(m_Parent.getResources().getConfiguration().locale);
            if (mIsRTL != isRTL) {
                supportRTL(isRTL);
            }
        }
	}
	
	/**
	 * Reorders and realigns the bar, sets title gravity to the reading side and records the new
	 * direction.
	 */
	private void supportRTL(boolean isRtl) {
        adjustView(m_EditRoot, isRtl);
        if (isRtl) {
            m_tvTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            m_tvTTSTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            m_tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            m_tvTTSTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        mIsRTL = isRtl;
	}
	
	/**
	 * RelativeLayout.LayoutParams.removeRule needs API level 17, which is why the lint NewApi
	 * check is suppressed.
	 */
	@SuppressLint("NewApi")
	public void adjustView(ViewGroup groupView, boolean isRtl) {
		if (groupView == null)
			return;

		LinearLayout actionbar_back = (LinearLayout) groupView.findViewById(R.id.actionbar_view_right_layout);
		LinearLayout actionbar_layout = (LinearLayout) groupView.findViewById(R.id.actionbar_rightlayout);
		LinearLayout actionbar_actionMode = (LinearLayout) groupView.findViewById(R.id.actionbar_view_left_layout);
		LinearLayout llTTS = (LinearLayout) groupView.findViewById(R.id.llTTS);

		if(actionbar_back != null)
			removeAddView(actionbar_back);

		if(actionbar_layout != null)
			removeAddView(actionbar_layout);

		if(actionbar_actionMode != null)
			removeAddView(actionbar_actionMode);

        if ( llTTS != null)
            removeAddView(llTTS);

        RelativeLayout.LayoutParams lpBack = (RelativeLayout.LayoutParams) actionbar_back.getLayoutParams();
        RelativeLayout.LayoutParams lpActionMode = (RelativeLayout.LayoutParams) actionbar_actionMode.getLayoutParams();

        // Right to left pins the back area to the left and the action-mode area to the right,
        // placing it right of the back area; left to right does the opposite. The opposite rules
        // are removed first so that the two edge rules never both apply.
        if (isRtl) {
        	lpBack.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	lpActionMode.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	lpActionMode.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpActionMode.removeRule(RelativeLayout.LEFT_OF);
			lpActionMode.addRule(RelativeLayout.RIGHT_OF, actionbar_back.getId());
        } else {
        	lpBack.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	lpBack.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	lpActionMode.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	lpActionMode.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lpActionMode.removeRule(RelativeLayout.RIGHT_OF);
			lpActionMode.addRule(RelativeLayout.LEFT_OF, actionbar_back.getId());
        }
        
        actionbar_back.setLayoutParams(lpBack);
        actionbar_actionMode.setLayoutParams(lpActionMode);

	}

	/**
	 * Collects the non-null children, removes them all and adds them back in reverse order, so A,
	 * B, C becomes C, B, A; a second call restores A, B, C.
	 */
	public void removeAddView(ViewGroup groupView) {
        // view 영역의 view 순서를 반대로 한다
        int childCount = groupView.getChildCount();

        List<View> list = new ArrayList<View>();
        for (int i = 0; i < childCount; i++) {
            View child = groupView.getChildAt(i);
            if (child != null)
                list.add(child);
        }

        groupView.removeAllViews();

        int i = 0, addCount = list.size();
        while (i < addCount) {
        		View child = list.get(addCount-1-i);
            if (child != null)
                groupView.addView(child, i);
            i++;
        }
    }

	/**
	 * Assigned in initControls; setTextCustomUI checks m_llReplaceOfReplace for null but not
	 * m_llFindOfReplace.
	 */
	private LinearLayout m_llFindOfReplace;
	private LinearLayout m_llReplaceOfReplace;

	/**
	 * Only installs input filters: the same EditInputFilter, set to a maximum length of 40,
	 * supplies the filters for all three text fields.
	 */
	public void setEventListener()
	{
		EditInputFilter filter = new EditInputFilter(m_Parent);
		filter.setMaxLength(40);
		
		m_edtFindModeSearch.setFilters(filter.getFilters());
		m_edtReplaceModeSearch.setFilters(filter.getFilters());
		m_edtReplaceModeReplaceWord.setFilters(filter.getFilters());
	}
	
	/**
	 * Type 0 shows the replace option button. Any other value hides undo, redo and the replace
	 * option, and a later call with 0 shows only the replace option again.
	 */
	public void setViewMode( int type )
	{
		if ( type == 0 )
		{
			m_btnReplaceOption.setVisibility(View.VISIBLE);
		}
		else
		{
			m_btnRedo.setVisibility(View.GONE);
			m_btnUndo.setVisibility(View.GONE);
			m_btnReplaceOption.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Affects only the main bar; the find, replace and TTS bars keep their own visibility.
	 */
	public void setVisibility(int visibility){
		m_llActionBar.setVisibility(visibility);		
	}

	/**
	 * Applies the CustomizingAPI button backgrounds, font color and bar background color.
	 * Color.parseColor throws IllegalArgumentException if a returned color string cannot be
	 * parsed.
	 */
	public void setTextCustomUI() {
		CustomizingAPI userAPI = CustomizingAPI.getInstance();

		m_btnUndo.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnRedo.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnFind.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnFull.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnProperties.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnMenu.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));

		m_btnFindNextFind.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnFindPrevFind.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnReplace.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnReplaceOption.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		if( m_find_btnDone != null )
			m_find_btnDone.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		if( m_replace_btnDone != null )
			m_replace_btnDone.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));

		m_btnFindOption.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnReplaceNextFind.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));
		m_btnReplaceAll.setBackgroundDrawable(userAPI.getCustomButtonBackgroundColorSelector(false));

		m_tvTitle.setTextColor(Color.parseColor(userAPI.getActionbarFontColor()));
		if( m_find_tvDone != null )
			m_find_tvDone.setTextColor(Color.parseColor(userAPI.getActionbarFontColor()));
		if( m_replace_tvDone != null )
			m_replace_tvDone.setTextColor(Color.parseColor(userAPI.getActionbarFontColor()));
		m_llFind.setBackgroundColor(Color.parseColor(userAPI.getActionbarBackgroundColor()));
		m_llActionBar.setBackgroundColor(Color.parseColor(userAPI.getActionbarBackgroundColor()));
		m_llFindOfReplace.setBackgroundColor(Color.parseColor(userAPI.getActionbarBackgroundColor()));
		if( m_llReplaceOfReplace != null )
			m_llReplaceOfReplace.setBackgroundColor(Color.parseColor(userAPI.getActionbarBackgroundColor()));
		m_llTTS.setBackgroundColor(Color.parseColor(userAPI.getActionbarBackgroundColor()));

		// Only the white icon theme swaps images; with any other theme the layout's own icons
		// stay.
		if( userAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE )
		{
			m_btnUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
			m_btnRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
			m_btnFind.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);
			m_btnFull.setImageResource(R.drawable.title_ico_full_whitetheme);
			m_btnProperties.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
			m_btnMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);

			m_btnFindNextFind.setImageResource(R.drawable.find_next_whitetheme);
			m_btnFindPrevFind.setImageResource(R.drawable.find_prev_whitetheme);
			m_btnReplace.setImageResource(R.drawable.findbar_change_btn_selector_whitetheme);
			m_btnReplaceOption.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
			if( m_find_btnDone != null )
				m_find_btnDone.setImageResource(R.drawable.title_ico_done_2depth_selector_whitetheme);
			if( m_replace_btnDone != null )
				m_replace_btnDone.setImageResource(R.drawable.title_ico_done_2depth_selector_whitetheme);

			// On tablets the find option button uses the settings icon, and on other devices it
			// uses the find icon.
			if ( Utils.isTablet(m_Parent) ) {
				m_btnFindOption.setImageResource(R.drawable.title_ico_setting_selector_whitetheme);
			} else {
				m_btnFindOption.setImageResource(R.drawable.actionbar_ico_find_selector_common_whitetheme);
			}
			m_btnReplaceNextFind.setImageResource(R.drawable.find_next_whitetheme);
			m_btnReplaceAll.setImageResource(R.drawable.findbar_allchange_btn_selector_whitetheme);
		}
	}
}
