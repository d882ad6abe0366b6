/*
 * Base LinearLayout for edit panels, which builds its content lazily through a one-shot AsyncTask.
 * Showing the panel with setVisibility or calling runAsyncInflater starts AsyncInflater. Its
 * onPreExecute runs onDoInflate on the UI thread to inflate the layout resource and find the
 * scroll view. onPostExecute then runs, under lockObj, onPostInflate to attach the layout, sets
 * alreadyPostInflated, calls cmdUI and hides progress. Subclasses override onDoInflate to look up
 * views, onPostInflate to wire them and cmdUI to sync with the engine. cmdUI must return early
 * while alreadyPostInflated is false. Up to five anchor TextViews and their string ids are kept so
 * labels can be reset on a locale change.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class EditPanelContentBase extends LinearLayout
										implements LocaleChangeListener, E.EV_DOCTYPE, E.EV_EDIT_OBJECT_TYPE
{
	// 부모스크롤뷰
	public EditPanelBodyScrollView mEditScrollView = null;
	// Fragment
	public DocumentFragment mFragment = null;
	// 부모 Activity
	public Activity mActivity = null;

	// NEW STYLE을 위한.
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	// Edit Command
	public EditPanelCommand mCmd = null;
	
	/**
	 * Anchor text views filled by setAncherText, with the matching string ids from
	 * setAncherTextRes; a 0 id means that slot is never relabelled.
	 */
	public TextView tv0, tv1, tv2, tv3, tv4;
	public int tv0_res = 0;
	public int tv1_res = 0;
	public int tv2_res = 0;
	public int tv3_res = 0;
	public int tv4_res = 0;
	/**
	 * Guards the post-inflate step so onPostInflate and cmdUI run at most once.
	 */
	public Object lockObj = new Object();
	private EditPanelInflateListener mInflateListener;
	public AsyncInflater asyncInflater;
	/**
	 * Set only after onPostInflate has added the layout; subclasses test it before touching views.
	 */
	public boolean alreadyPostInflated = false;

	private int mLayoutResId = 0;
	public View inflatedLayout = null;
	
	public EditPanelContentBase(DocumentFragment frag, int resId)
	{
		super( frag.getActivity() );
		mFragment = frag;
		mStyleType = GUIStyleInfo.convertDocTypeToStyleType(frag.getDocInfo().getDocType());
		mActivity = mFragment.getActivity();
		asyncInflater = new AsyncInflater();

		mLayoutResId = resId;
	}

	public EditPanelContentBase(DocumentFragment frag, EditPanelCommand editCmd, int resId)
	{
		super( frag.getActivity() );
		mFragment = frag;
		mStyleType = GUIStyleInfo.convertDocTypeToStyleType( frag.getDocInfo().getDocType() );
		mActivity = mFragment.getActivity();
		mCmd = editCmd;
		asyncInflater = new AsyncInflater();

		mLayoutResId = resId;
	}
	
	private void initControls() {
		// Null when the layout holds no panel_edit_scroll_view; finalizeThis, onPostInflate and
		// setAncherText then skip their scroll view work.
		mEditScrollView = (EditPanelBodyScrollView) inflatedLayout.findViewById( R.id.panel_edit_scroll_view );
	}

	public void finalizeThis() {
		// Drawables are unbound before the scroll view finalizes itself; without a scroll view
		// this does nothing.
		if( mEditScrollView != null )
		{
			Utils.unbindDrawables( mEditScrollView );
			mEditScrollView.finalizeThis();
		}
	}

	/**
	 * 비동기 인플레이트 리스너포인터 가져오기
	 */
	public EditPanelInflateListener getInflateListener() {
		return mInflateListener;
	}
	
	/**
	 * 인플레이트 완료 여부 확인
	 */
	public boolean isReadyInfalted() {
		return alreadyPostInflated;
	}

	public void cmdUI()
	{
		//do nothing;
	}
	
	/**
	 * 레이아웃 xml 로딩만 하는 영역입니다.<br>
	 * AsyncInflater의 onPreExecute()에서 호출되며, 완료 후 onPostInflate()가 호출됩니다.
	 */
	public void onDoInflate() {
	
		// 메인 레이아웃을 inflated된 맴버를 통해 초기화합니다.
		inflatedLayout = FragmentInflatorFactory.inflatorFor( mActivity.getLayoutInflater(), mFragment ).inflate(mLayoutResId, null);
		
		// 메인 스크롤뷰를 받아오도록 합니다.
		initControls();
	}
	
	@Override
	public void onLocaleChanged()
	{
		// A slot is relabelled only if both its string id and its view have been set.
		if( tv0_res != 0 && tv0 != null )
		{
			tv0.setText( tv0_res );
		}
		
		if( tv1_res != 0 && tv1 != null )
		{
			tv1.setText( tv1_res );
		}
		
		if( tv2_res != 0 && tv2 != null )
		{
			Configuration conf = mActivity.getResources().getConfiguration();
			String strLang = conf.locale.getLanguage();
			// tv2 swaps between two strings by language, and the swap is written back to tv2_res.
			// For example, dm_number under Korean becomes dm_display_format, and it returns to
			// dm_number the next time a non-Korean locale is applied.
			if (TextUtils.equals(strLang, "ko"))
			{
				if(tv2_res == R.string.dm_number)
					tv2_res = R.string.dm_display_format;
			}
			else
			{
				if(tv2_res == R.string.dm_display_format)
					tv2_res = R.string.dm_number;	
			}
			
			tv2.setText( tv2_res );
		}
		
		if( tv3_res != 0 && tv3 != null )
		{
			tv3.setText( tv3_res );
		}
		
		if( tv4_res != 0 && tv4 != null )
		{
			tv4.setText( tv4_res );
		}
	}

	/**
	 * onDoInflate()에서 inflate 된 레이아웃을 이 뷰에 추가합니다.
	 */
	public void onPostInflate() {
		// Lets the scroll view finish its own setup before the inflated layout is attached to fill
		// this view.
		if(mEditScrollView != null)
			mEditScrollView.postInflate();
		
		if(inflatedLayout != null)
			addView(inflatedLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 비동기 inflate 작업을 실행시킵니다.
	 */
	public void runAsyncInflate() {
		// An AsyncTask can run only once, so the task starts only while still PENDING; later calls
		// while it runs or after it finishes do nothing.
		if (asyncInflater.getStatus() == AsyncTask.Status.PENDING) {
			asyncInflater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{mLayoutResId});
		}
	}
	
	/**
	 * onPostInflate() 로딩 작업을 실행시킵니다.<br>
	 * onDoInflate() 이후 호출됩니다.
	 */
	public void runAsyncInflater() {
		// Before inflation, shows progress and starts the task; once inflated, it just makes sure
		// the progress indicator is hidden.
		if (!alreadyPostInflated) {
			if (mInflateListener != null) {
				mInflateListener.showProgress();
			}

			runAsyncInflate();

		} else {
			if (mInflateListener != null) {
				mInflateListener.hideProgress();
			}
		}
	}

	/*
	 *  EditPanelBodyScrollView에 Anchar를 지정시 사용한다.
	 */
	public void setAncherText(int i0, int i1, int i2, int i3, int i4)
	{
		// Lookups search the scroll view, so this has effect only after onDoInflate found it.
		if( mEditScrollView == null )
			return;
			
		// Only positive ids are looked up; 0 or a negative id leaves the earlier view in that
		// slot.
		if( i0 > 0 )
		{
			tv0 = (TextView) mEditScrollView.findViewById( i0 );
		}
			
		if( i1 > 0 )
		{
			tv1 = (TextView) mEditScrollView.findViewById( i1 );
		}

		if( i2 > 0 )
		{
			tv2 = (TextView) mEditScrollView.findViewById( i2 );
		}
		
		if( i3 > 0 )
		{
			tv3 = (TextView) mEditScrollView.findViewById( i3 );
		}
		
		if( i4 > 0 )
		{
			tv4 = (TextView) mEditScrollView.findViewById( i4 );
		}
	}
	
	/*
	 *  EditPanelBodyScrollView에 Anchar를 지정시 used resurce id를 설정한다.
	 */
	public void setAncherTextRes(int i0, int i1, int i2, int i3, int i4)
	{
		// As with the views, a non-positive id keeps the previously stored string id.
		if( i0 > 0 )
		{
			tv0_res = i0;
		}
			
		if( i1 > 0 )
		{
			tv1_res = i1;
		}

		if( i2 > 0 )
		{
			tv2_res = i2;
		}

		if( i3 > 0 )
		{
			tv3_res = i3;
		}

		if( i4 > 0 )
		{
			tv4_res = i4;
		}
	}
	
	/**
	 * 비동기 인플레이션 작업 리스너 설정하기
	 */
	public void setInflateListener(EditPanelInflateListener l)
	{
		mInflateListener = l;
	}
	
	/**
	 * 객체 보여지도록 하기
	 */
	@Override
	public void setVisibility(int visibility)
	{
		// Once inflation has finished, any visibility change only hides progress. Before that,
		// making the panel visible shows progress and starts the task if it is still pending.
		if (asyncInflater.getStatus() == AsyncTask.Status.FINISHED) {
			asyncInflater.cancel(true);
			if (mInflateListener != null)
				mInflateListener.hideProgress();

		} else if (visibility == View.VISIBLE) {
			if (mInflateListener != null)
				mInflateListener.showProgress();
			runAsyncInflate();
		}

		// The real visibility change always happens, whichever branch ran.
		super.setVisibility(visibility);
	}
	
	public class AsyncInflater extends AsyncTask<Integer, Void, Void> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so all inflation happens here and the background
			// step has nothing left to do.
			onDoInflate();
		}

		@Override
		public Void doInBackground(Integer... layoutId) {
			return null;
		}

		@Override
		public void onPostExecute(Void v) {
			super.onPostExecute(v);

			synchronized (lockObj) {
				// A second completion returns at once, so onPostInflate and cmdUI are never
				// repeated.
				if (alreadyPostInflated)
					return;

				try {
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The order matters: the layout is attached before the flag is set, and the flag
				// is set before cmdUI, whose overrides return early while it is false.
				onPostInflate();
				alreadyPostInflated = true;

				cmdUI();

				if (mInflateListener != null) {
					mInflateListener.hideProgress();
				}
			}
		}
	}
}
