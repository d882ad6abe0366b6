/*
 * Lets the user pick one entry from the slide_link_position_list string array and returns its
 * index. On phones, onStart calls initView, which takes the initial position from the activity's
 * Intent. Elsewhere the host sets mIntent with setIntent and calls initView itself.
 * onActionBarEvent always returns the position, as an activity result or through the
 * insert-hyperlink fragment's onActivityResult, with the activity's onActivityResultByDialog as
 * the fallback. The inflated view is kept in a static field and detached from its old parent
 * before each new inflation.
 */
package com.privenex.branovex6.common.hyperlink;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideBookmarkSelectListFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener
{
	/**
	 * INT_SLIDE_SELECTED_POSITION has the same key text as
	 * BOOKMARK_SELECT_LIST_EXTRA_VALUE.INT_SELECTED_POSITION, so either list's result is read
	 * under one key. The values are not in name order: PREV_SLIDE is 3 and NEXT_SLIDE is 4.
	 */
	public static interface SLIDELINK_SELECT_LIST_EXTRA_VALUE
	{
		public static final String INT_SLIDE_SELECTED_POSITION = "bookmark_select_list_int_selected_position";
		public static final int SLIDELINK_POSITION_NONE = 0;
		public static final int SLIDELINK_POSITION_FIST_SLIDE = 1;
		public static final int SLIDELINK_POSITION_LAST_SLIDE = 2;
		public static final int SLIDELINK_POSITION_NEXT_SLIDE = 4;
		public static final int SLIDELINK_POSITION_PREV_SLIDE = 3;
	}

	private int mRequestCode;
	public Intent mIntent = null;
	private int mSelectedPosition;
	private List<String> mListString;
	public PhViewActionBar mActionBar;
	private static View view;
	private AlertDialog mBaseDialog = null;

	public SlideBookmarkSelectListFragment()
	{
	}

	public int getRequestCode()
	{
		return mRequestCode;
	}

	public void initView()
	{
		// The initial position comes from the INT_SLIDE_SELECTED_POSITION extra and defaults to 0.
		if (Utils.isPhone(getActivity()))
			mSelectedPosition = getActivity().getIntent().getIntExtra(BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.INT_SLIDE_SELECTED_POSITION, 0);
		else
			mSelectedPosition = mIntent.getIntExtra(BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.INT_SLIDE_SELECTED_POSITION, 0);

		if (Utils.isPhone(getActivity()))
		{
			mActionBar = new PhEditActionBar(this.getActivity(), this, ActionBarDefine.ActionBarType.SLIDE_BOOKMARK_SELECT_LIST,
											GUIStyleInfo.StyleType.eSlide);
			mActionBar.show();
		}

		// Each call to initView builds a fresh ArrayList copy of the resource array, so repeated
		// calls never share one list.
		mListString = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.slide_link_position_list)));

		// This list always comes from a resource, so unlike the common list there is no
		// empty-state branch.
		initListView();
	}

	private void initListView()
	{
		final BookmarkSelectListAdapter adapter = new BookmarkSelectListAdapter(getActivity(), R.id.text_view,
																				mListString);
		adapter.setStyleType(GUIStyleInfo.StyleType.eSlide);
		// Set before the adapter is attached so the initial row shows as selected.
		adapter.setSelectedPosition(mSelectedPosition);
		ListView listView = (ListView) getView().findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mSelectedPosition = position;
				adapter.setSelectedPosition(position);
				// Posting runs the redraw later from the view's message queue, after the click
				// handling has finished.
				view.post(new Runnable()
				{
					@Override
					public void run()
					{
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	public void setIntent(Intent intent)
	{
		this.mIntent = intent;
	}

	public void setRequestCode(int requestCode)
	{
		this.mRequestCode = requestCode;
	}

	@Override
	public void onActionBarEvent(int position)
	{
		Intent output = new Intent();
		// The position is always added. If the user never clicked, it is the initial value from
		// initView.
		output.putExtra(SlideBookmarkSelectListFragment.SLIDELINK_SELECT_LIST_EXTRA_VALUE.INT_SLIDE_SELECTED_POSITION,
						mSelectedPosition);

		if (Utils.isPhone(getActivity()))
		{
			getActivity().setResult(CommonActivity.RESULT_OK, output);
			getActivity().finish();
		}
		else
		{
			InsertHyperlinkFragment frag = (InsertHyperlinkFragment) getActivity().getFragmentManager().findFragmentById(
																														R.id.insert_hyperlink_fragment);
			if (frag != null)
			{
				frag.onActivityResult(getRequestCode(), CommonActivity.RESULT_OK, output);
			}
			else
			{
				((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), CommonActivity.RESULT_OK,
																		output);
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The kept view is detached first because a view can have only one parent.
		if (view != null)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}

		try
		{
			// If inflation throws InflateException, the previously stored static view is returned.
			view = inflater.inflate(R.layout.hyperlink_select_bookmark_fragment, container, false);
		}
		catch (InflateException e)
		{

		}

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Only phones start initView here. Other hosts call it after setIntent.
		if (Utils.isPhone(getActivity()))
			initView();
	}

	public void setBaseDialog(AlertDialog dialog)
	{
		mBaseDialog = dialog;
	}
}
