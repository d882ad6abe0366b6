/*
 * Shows the current slide's animations as a list that can be reordered, checked and deleted, and
 * lets the user open one entry for editing. onCreate reads every animation group from the engine
 * interface, wraps each entry in a list item and fills the drag-and-drop adapter. The same rebuild
 * runs again after a drop or after a child activity returns. The activity switches between a move
 * mode, where a drop reorders animations and reports the new position to the engine, and a delete
 * mode, where taps toggle checks and the action bar button selects or clears all. Edits come back
 * through onActivityResult as an int array that is copied into an animation info and added through
 * SlideAPI.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.BaseViewListActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SlideAnimationListActivity extends BaseViewListActivity implements EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.BaseActivityEventType, PhTitleViewActionBar.ActionItemListener, View.OnKeyListener {

	private final String LOG_CAT = SlideAnimationListActivity.class.getSimpleName();

	/**
	 * The two list modes. mMode holds one of them, and changeMode passes it to both the adapter
	 * and the list view on every switch so all three agree.
	 */
	public interface ANIMATION_MANAGER_MODE {
		final static int ANIMATION_MOVE_MODE = 1;
		final static int ANIMATION_DELETE_MODE = 2;
	}

	private EvInterface mEvInterface = null;
	private SlideAnimationDragNDropAdapter mSlideAnimationDragNDropAdapter = null;

	private ListView mListView = null;
	/**
	 * Starts in move mode, so the delete text stays hidden until the action bar button switches
	 * modes.
	 */
	private int mMode = ANIMATION_MANAGER_MODE.ANIMATION_MOVE_MODE;
	private TextView mDelTxt = null;
	private LinearLayout mListLayout = null;

	private ExSlideInterface exEvInterface = new ExSlideInterface();

	private int mCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_animation_list);

        mDelTxt = (TextView) findViewById(R.id.annot_btn_delete_text);
        // Deletes every checked row. isAllSelected is read before removal because the removal
        // changes what the adapter reports. When every row was checked, the list is now empty, so
        // the activity closes instead of showing nothing.
        mDelTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				boolean bAllSelected = mSlideAnimationDragNDropAdapter.isAllSelected();

				mSlideAnimationDragNDropAdapter.removeSelectedList();
				mSlideAnimationDragNDropAdapter.notifyDataSetChanged();

				updateDeleteButtonState();

				updateActionbarSelectIcon();

				if( bAllSelected == true) {
					finish();
				}
			}
        });
        // Stays hidden until changeMode enters delete mode.
        mDelTxt.setVisibility(View.GONE);

		mListLayout = (LinearLayout) findViewById(R.id.slideanimationlist_layout);
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.SLIDE_ANIMATION_LIST, GUIStyleInfo.StyleType.eSlide);
		mActionBar.show();

        mEvInterface = EvInterface.getInterface();
        // Registers this activity as the PPT editor listener. onActivityResult repeats this
        // registration whenever a child activity returns RESULT_OK.
        mEvInterface.ISetListener(null, this, null);

        mSlideAnimationDragNDropAdapter = new SlideAnimationDragNDropAdapter(this);
        // The ids are given in the order item root, number, icon, name, move handle and check box.
        // mMoveHandler is passed in so that messages sent to it reach the list view's setMove.
        mSlideAnimationDragNDropAdapter.initResources(R.layout.slide_animation_list_item, new int[] {
                                            R.id.slide_animation_list_item,
                                            R.id.slide_animation_list_number,
                                            R.id.slide_animation_list_ico,
                                            R.id.slide_animation_list_name,
                                            R.id.slide_animation_list_move,
                                            R.id.slide_animation_list_check
                                        }, mMoveHandler);

        // Flattens all animation sequences into one list. Group i yields an array of infos, and
        // SlideAPI converts each info into item data; a null array for a group is skipped.
        // Example: groups holding 2 and 3 entries produce 5 rows, in group order.
        int nGroupCount = mEvInterface.IGetAnimationSeqCount();
        for( int i = 0; i < nGroupCount; i++)
        {
        	EV.ANIMATION_INFO[] aInfo = mEvInterface.IGetAnimationList(i);
        	if( aInfo != null )
	        {
	        	for( EV.ANIMATION_INFO info : aInfo)
	        	{
		            SlideAnimationDragNDropListItem item = new SlideAnimationDragNDropListItem(true, SlideAPI.getInstance().setAnimationListInfo(info));
		            mSlideAnimationDragNDropAdapter.addItem(item);
	        	}
	        }
        }


        // Runs after the fill loop. For each frame that has animations, it passes that frame's
        // count to the adapter.
        setCurrentFrameItem();

        // The first row starts highlighted.
        mSlideAnimationDragNDropAdapter.setSelectedPosition(0);

        // The layout's list must be a SlideAnimationDragNDropListView; this cast and the later
        // ones throw ClassCastException otherwise.
        mListView = getListView();
        ((SlideAnimationDragNDropListView)mListView).setSlideAnimationDragNDropListener(mSlideAnimationDragNDropListener);
        mListView.setAdapter(mSlideAnimationDragNDropAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnKeyListener(this);
        mListView.setSelector(R.drawable.panel_item_bg_selector_slide);

        // Taps only toggle checks in delete mode. In move mode, opening an editor goes through the
        // drag listener's onSelect instead.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ( mMode == ANIMATION_MANAGER_MODE.ANIMATION_DELETE_MODE ) {
			        mSlideAnimationDragNDropAdapter.onCheck(position);

			        updateDeleteButtonState();

			        mSlideAnimationDragNDropAdapter.notifyDataSetChanged();

			        updateActionbarSelectIcon();
				}
			}
		});
    }

    /**
     * Forwards each message's what value to the list view's setMove. The no-argument Handler binds
     * to the looper of the thread that builds the activity, so setMove runs on that thread.
     */
    private Handler mMoveHandler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
    		super.handleMessage(msg);

    		((SlideAnimationDragNDropListView) mListView).setMove(msg.what);
    	}
    };

    private SlideAnimationDragNDropListView.SlideAnimationDragNDropListener mSlideAnimationDragNDropListener = new SlideAnimationDragNDropListView.SlideAnimationDragNDropListener() {

		@Override
		public void onStopDrag(View view) {
			if (view != null) {
				mSlideAnimationDragNDropAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onSelect(View view, int position) {
			// A row whose icon is the unknown-animation drawable only shows a toast. Any other row
			// opens the editor for that position.
			if( mSlideAnimationDragNDropAdapter.getItem(position).getResId() == R.drawable.ico_ani_unknown)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.slide_ani_unknown), Toast.LENGTH_SHORT).show();
			}
			else
				onSlideAnimationAddActivity(position);
		}

		@Override
		public void onPrepareDrag(int position) {
			if (mSlideAnimationDragNDropAdapter instanceof SlideAnimationDragNDropAdapter) {
				mSlideAnimationDragNDropAdapter.setSelectedPosition(position);
				mSlideAnimationDragNDropAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDrop(int from, int to) {
			// Reorders the adapter first, then tells the engine using 1-based positions: dragging
			// row 0 to row 2 sends 1 and 3. The list is then rebuilt from the engine, so the rows
			// match what the engine holds, and the selection follows the dropped row.
			if (mSlideAnimationDragNDropAdapter instanceof SlideAnimationDragNDropAdapter) {
				((SlideAnimationDragNDropAdapter) mSlideAnimationDragNDropAdapter).onDrop(from, to);
				mListView.invalidateViews();

				if( CMModelDefine.B.USE_ANIMATION_COMPONENT() )
					mEvInterface.ISetSlideAnimationMove(from+1, to+1);
				else
					mEvInterface.ISetSlideAnimationMove(from+1, to+1);

				OnUdateList();

				mSlideAnimationDragNDropAdapter.setSelectedPosition(to);
				mSlideAnimationDragNDropAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Discards all rows, reloads them from the engine in the same way as onCreate, and then
	 * reapplies the per-frame counts. It does not notify the adapter itself, so every caller calls
	 * notifyDataSetChanged afterwards.
	 */
	private void OnUdateList() {

		mSlideAnimationDragNDropAdapter.clearListItems();

        int nGroupCount = mEvInterface.IGetAnimationSeqCount();
        for( int i = 0; i < nGroupCount; i++)
        {
        	EV.ANIMATION_INFO[] aInfo = mEvInterface.IGetAnimationList(i);
        	if( aInfo != null )
        	{
	        	for( EV.ANIMATION_INFO info : aInfo)
	        	{
		            SlideAnimationDragNDropListItem item = new SlideAnimationDragNDropListItem(true, SlideAPI.getInstance().setAnimationListInfo(info));
		            mSlideAnimationDragNDropAdapter.addItem(item);
	        	}
        	}
        }

        setCurrentFrameItem();
	}

	/**
	 * Toggles between the two modes and updates the action bar, delete text, adapter and list view
	 * to match. Entering delete mode shows a title count of 0 and refreshes the delete text's
	 * enabled state. Leaving delete mode clears every check, so the next delete mode starts with
	 * nothing selected.
	 */
	private void changeMode() {
		if ( mMode == ANIMATION_MANAGER_MODE.ANIMATION_MOVE_MODE ) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format( getString(R.string.fm_msg_item_select_plural), 0));
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
			mMode = ANIMATION_MANAGER_MODE.ANIMATION_DELETE_MODE;
			mSlideAnimationDragNDropAdapter.setListManagerMode(ANIMATION_MANAGER_MODE.ANIMATION_DELETE_MODE);
			mDelTxt.setVisibility(View.VISIBLE);
			mSlideAnimationDragNDropAdapter.setListManagerMode(mMode);
			((SlideAnimationDragNDropListView) mListView).setListManagerMode(mMode);

			updateDeleteButtonState();
		} else {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_delete_n);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getString(R.string.dm_animation_manage_title));
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.cm_btn_delete);
			mMode = ANIMATION_MANAGER_MODE.ANIMATION_MOVE_MODE;
			mSlideAnimationDragNDropAdapter.setListManagerMode(ANIMATION_MANAGER_MODE.ANIMATION_MOVE_MODE);

			mDelTxt.setVisibility(View.GONE);

			mSlideAnimationDragNDropAdapter.setListManagerMode(mMode);
			((SlideAnimationDragNDropListView) mListView).setListManagerMode(mMode);

			mSlideAnimationDragNDropAdapter.unSelectAll();
		}
	}

	/**
	 * Removes the row at the given position. The activity closes when SlideAPI's LIST count drops
	 * to 0.
	 */
	private void deleteAnimation(int position ) {
		mSlideAnimationDragNDropAdapter.removeFocusAnimation(position);
		mSlideAnimationDragNDropAdapter.notifyDataSetChanged();

		int count = SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.LIST, 0);
		if( count == 0)
			finish();
	}

	private void parsing() {
        SlideAPI instance = SlideAPI.getInstance();

        int iFrameCount = instance.getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0);
        for( int i=1; i<=iFrameCount; i++)
        {
        	int iAnimationCount = instance.getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME_INDEX, i);
        	if( iAnimationCount >	0 ) {
        		SlideAnimationDragNDropListItem item = new SlideAnimationDragNDropListItem(false, SlideAPI.getInstance().getAnimationInfo(iAnimationCount));
        		item.getOrder();
        	}
        }
	}

	/**
	 * Frames are numbered from 1 up to the FRAME count. Each frame with a positive FRAME_INDEX
	 * count passes that count to the adapter. Example: counts 0, 2 and 1 for frames 1 to 3 lead to
	 * calls with 2 and then 1.
	 */
	private void setCurrentFrameItem() {
        SlideAPI instance = SlideAPI.getInstance();

        int iFrameCount = instance.getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0);
        for( int i=1; i<=iFrameCount; i++)
        {
        	int iAnimationCount = instance.getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME_INDEX, i);
        	if( iAnimationCount >	0 ) {
        		mSlideAnimationDragNDropAdapter.setCurrentFrameItem(iAnimationCount);
        	}
        }
	}

	private void updateActionbarSelectIcon() {
		// The title shows the number of checked rows: 3 checked rows format the plural string with
		// 3. The button shows the filled check and the deselect tooltip only when every row is
		// checked.
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), mSlideAnimationDragNDropAdapter.getSelectedListCount()));

		if(mSlideAnimationDragNDropAdapter.isAllSelected())
    	{
    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n);
    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
    	}
    	else
    	{
    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
    	}
	}

	private void updateDeleteButtonState() {
        // The delete text is enabled only while at least one row is checked.
        if (mSlideAnimationDragNDropAdapter.isCheckedAtleastOneItem()) {
        	mDelTxt.setEnabled(true);
        } else {
        	mDelTxt.setEnabled(false);
        }
	}

	@Override
	public void onActionBarEvent(int event) {
		// The single action bar button has two roles, chosen by mode rather than by the event
		// value. In move mode it enters delete mode; in delete mode it toggles select-all and
		// refreshes the delete text, the rows and the title.
		if ( mMode == ANIMATION_MANAGER_MODE.ANIMATION_MOVE_MODE ) {
			changeMode();
		} else {
			mSlideAnimationDragNDropAdapter.selecteOrUnselecteAll();
	        updateDeleteButtonState();
	        mSlideAnimationDragNDropAdapter.notifyDataSetChanged();
	        updateActionbarSelectIcon();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A child activity that returns anything but RESULT_OK leaves the list untouched.
		if ( resultCode != Activity.RESULT_OK ) {
			return;
		}

		// For request 42, ends the slide show and then reloads the list. The show data passed to
		// slideShowEnd has all sizes and the start page set to 0, nPreview set to 2 and
		// bExternalGL on.
		if ( requestCode == 42) {
			mEvInterface.ISetListener(null, this, null);

			SlideAPI.SlideShowData sdata = SlideAPI.getInstance().getEmptySlideShowData();

			sdata.nWidth = 0;
			sdata.nHeight = 0;
			sdata.nStartPage = 0;
			sdata.nDualViewWidth = 0;
			sdata.nDualViewHeight = 0;
			sdata.nPreview = 2;
			sdata.bExternalGL = true;

			SlideAPI.getInstance().slideShowEnd(sdata);

			OnUdateList();

			mSlideAnimationDragNDropAdapter.notifyDataSetChanged();

			return;

		} else if ( requestCode == 43) {
			mEvInterface.ISetListener(null, this, null);

			// The editor returns its choices in the animation_effect int array. Its layout depends
			// on the animation-component flag and must have exactly 12 or 15 entries. Any other
			// length adds nothing, but the list is still reloaded.
			int nAry[] = data.getIntArrayExtra("animation_effect");

			if( CMModelDefine.B.USE_ANIMATION_COMPONENT() ) {
				if (nAry != null && nAry.length == 12) {
					// The info returned for index 0 is filled and then added. Enum fields are
					// looked up by ordinal, so each entry must lie within its enum's range, or
					// values() indexing throws ArrayIndexOutOfBoundsException.
					SlideAPI.AnimationInfo pInfo = SlideAPI.getInstance().getAnimationInfo(0);
					pInfo.nPage = nAry[0];
					pInfo.oPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[nAry[1]];
					pInfo.oPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[nAry[2]];
					pInfo.oPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[nAry[3]];
					pInfo.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[nAry[4]];
					pInfo.nDuration = nAry[5];
					pInfo.nDelay = nAry[6];
					pInfo.nColor = nAry[7];
					pInfo.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[nAry[8]];
					pInfo.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[nAry[9]];
					pInfo.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[nAry[10]];
					pInfo.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[nAry[11]];

					SlideAPI.getInstance().addAnimationInfo(pInfo, false);
				}
			}
			else {
				if (nAry != null && nAry.length == 15) {
					// The 15-entry form carries type, direction, shape, spokes, vanishing point
					// and preset as entries 1 to 6. Trigger, duration, delay, color, transparency,
					// both scales and angle follow as entries 7 to 14.
					SlideAPI.AnimationInfo pInfo = SlideAPI.getInstance().getAnimationInfo(0);

					pInfo.nPage = nAry[0];

					pInfo.oAnimationType = SlideAPI.ANIMATION_TYPE.values()[nAry[1]];
					pInfo.oDirection = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[nAry[2]];
					pInfo.oShapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[nAry[3]];
					pInfo.oSpokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[nAry[4]];
					pInfo.oPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[nAry[5]];
					pInfo.oPreset = SlideAPI.ANIMATION_PRESET_TYPE.values()[nAry[6]];
					pInfo.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[nAry[7]];
					pInfo.nDuration = nAry[8];
					pInfo.nDelay = nAry[9];
					pInfo.nColor = nAry[10];
					pInfo.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[nAry[11]];
					pInfo.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[nAry[12]];
					pInfo.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[nAry[13]];
					pInfo.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[nAry[14]];

					SlideAPI.getInstance().addAnimationInfo(pInfo, false);
				}
			}
            OnUdateList();

			mSlideAnimationDragNDropAdapter.notifyDataSetChanged();

			return;
		}
	}

	@Override
	public void onBackPressed() {
		// In delete mode, Back only returns to move mode. Otherwise it reports RESULT_OK with an
		// empty intent before closing.
		if ( mMode == ANIMATION_MANAGER_MODE.ANIMATION_DELETE_MODE ) {
			changeMode();
			return;
		}

		setResult(Activity.RESULT_OK, new Intent());

		finish();

		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Stops any drag in progress before the configuration change is applied.
		if (mListView instanceof SlideAnimationDragNDropListView) {
			((SlideAnimationDragNDropListView) mListView).onStopDrag();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLocaleChanged(int nLocale) {
		setTitle(R.string.dm_slides_list);
	}

	public void setMode() {
	}

	@Override
	public void onDestroy() {

		// Releases drawables across the whole view tree. The null check covers the case where
		// onCreate did not reach the point that sets mListView.
		if (mListView != null) {
			Utils.unbindDrawables(mListView.getRootView());
		}

		super.onDestroy();
	}

	// //////////////////////////////////////////////
	// PPT editor Function
	// //////////////////////////////////////////////

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * These editor-listener callbacks take no part in the list: they return null, zero or an empty
	 * array, or do nothing.
	 */
	@Override
	public Bitmap OnPptGetSlidesBitmap(int nTarget, int nWidth, int nHeight,
			int nSheetNo, boolean bPreview, String strDebug) {
		return null;
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nWidth, int nHeight) {

	}

	@Deprecated
	public void OnDrawBitmap() {

	}

	@Override
	public int GetPageListCount() {
		return 0;
	}

	@Override
	public int[] GetPageList() {
		return new int[0];
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bCache, int nT, int nTarget, int nWidth,
			int nHeight, int nSheetNo, boolean bPreview, String strDebug) {
		// Don't use.
		return null;
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int nWidth,
			int nHeight) {
		// Don't use.
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int index, int reserved) {
		return null;
	}

	@Override
	@Deprecated
	public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) {
		// Don't use.
		return null;
	}

	@Override
	@Deprecated
	public void OnPptOnDrawSlidenote(int nWidth) {

	}

	@Override
	public void OnSpellCheck(String strWord, int nNum, int _s, int _c, int B_w,
			int _b, int _I, int _i, int C_i) {
		// Don't use.

	}

	@Override
	public void OnSpuitColor(int nA, long B_Color) {

	}

	@Override
	public void OnPptSlideAnimationPreview() {
		// Don't use.

	}

	@Override
	public void OnPptInsertchart(int nType) {
		// Don't use.

	}

	@Override
	public void OnPPTSlideHideCheck(boolean bHide) {
		// Don't use.

	}

	@Override
	public void OnPPTPreviewTimerStop() {
		// Don't use.

	}

	@Override
	@Deprecated
	public void OnPptSlidenoteStart() {
		// Don't use

	}

	@Override
	@Deprecated
	public void OnPptSlideMoveNext() {
		// Don't use.

	}

	@Override
	@Deprecated
	public void OnPptSlideMovePrev() {
		// Don't use.

	}

	@Override
	@Deprecated
	public void OnPptSlideDelete() {
		// Don't use.

	}

	@Override
	@Deprecated
	public void OnPptSlideexInsert() {
		// Don't use.

	}

	@Override
	public void OnPptSlideShowDrawBitmap() {
		// Don't use.

	}

	@Override
	public void OnPptSlideShowEffectEnd(int arg) {
		// Don't use.

	}

	@Override
	public void OnPPTMasterFuncEvent(int arg1, boolean arg2) {
		// Don't use.

	}

	public void onSlideAnimationAddActivity( final int index ) {
		// Select the animation's frame before opening the editor.
		SlideAPI instance = SlideAPI.getInstance();
		// Adapter positions are 0-based, while SlideAPI and the editor use 1-based animation
		// indexes, so position 0 is sent as 1. The frame is selected only when the info exists and
		// has a positive frame id. The editor opens with CREATE_MODE false, and its result comes
		// back under request 43.
		SlideAPI.AnimationInfo pInfo = instance.getAnimationInfo( index + 1 );
		if(pInfo != null && pInfo.nFrameID > 0)
			SlideAPI.getInstance().setSlideAnimationFrameSelect(pInfo.nFrameID);

		Intent intent = new Intent(this, SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", false);
		intent.putExtra("ANIMATION_INDEX", index+1);
		startActivityForResult(intent, 43);
	}

	@Override
	public boolean onKey(View v, int keycode, KeyEvent e) {

		// Only key-down events are handled. The method returns false in every case, so the list's
		// own key handling still runs.
		if (e.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		switch (keycode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			moveToActionbar();
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			moveToDeleteBtn();
			break;
		// Forward delete removes the selected row, but only when the event comes from the list
		// itself and a row is selected; -1 means no selection.
		case KeyEvent.KEYCODE_FORWARD_DEL:
			if ( v == mListView &&
					mListView.getSelectedItemPosition() != -1 ) {
				deleteAnimation( mListView.getSelectedItemPosition() );
			}
			break;
		}
		return false;
	}

	private void moveToDeleteBtn() {
	}

	private void moveToActionbar() {
	}

    /**
     * Counts how often each order value occurs. setOrder increments an existing entry with the
     * same order, or appends a new entry with a count of 1. The search is linear, so each call
     * scans every distinct order recorded so far.
     */
    public class AnimationOrderManager {

    	private ArrayList<Animation_Order> mList = null;

		public class Animation_Order {

    		private int mOrder = 0;

			private int mCount = 0;

			/**
			 * Private, so entries are created only through the manager's setOrder.
			 */
			private Animation_Order() {
			}

			public int getCount() {
    			return mCount;
    		}

    		public int getOrder() {
    			return mOrder;
    		}

    		public void raiseCount() {
    			mCount++;
    		}

			/**
			 * Setting an order also counts it once, which is why a new entry starts at 1 rather
			 * than 0.
			 */
			public void setOrder(int order) {
				this.mOrder = order;
				raiseCount();
			}
		}

		public AnimationOrderManager() {
    		mList = new ArrayList<SlideAnimationListActivity.AnimationOrderManager.Animation_Order>();
    	}

    	public void setOrder(int order) {
    		for( int i=0; i<mList.size(); i++) {
    			if( mList.get(i).getOrder() == order ) {
    				mList.get(i).raiseCount();
    				return;
    			}
    		}

    		Animation_Order item = new Animation_Order();
    		item.setOrder(order);

    		mList.add(item);
    	}
    }
}
