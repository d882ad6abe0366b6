/*
 * Lets the user choose one bookmark from a list and hands the chosen index back. On phones,
 * onStart calls initView, which reads the list, selection, title and style from the activity's
 * Intent and builds an edit action bar. On other devices initView is not called here and reads
 * mIntent instead, so the host must call setIntent first, and setRequestCode to tag the result.
 * When the action bar fires, onActionBarEvent returns the position as the activity result, or
 * through the insert-hyperlink fragment's onActivityResult, or else through the activity's
 * onActivityResultByDialog.
 */
package com.privenex.branovex6.common.hyperlink;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

import java.util.Arrays;
import java.util.List;

public class CommonBookmarkSelectListFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Extra key under which onActionBarEvent returns the chosen index.
	 */
	public static interface BOOKMARK_SELECT_LIST_EXTRA_VALUE
	{
		public static final String INT_SELECTED_POSITION = "bookmark_select_list_int_selected_position";
	}

	/**
	 * Codes a caller can pass to setRequestCode. onActionBarEvent hands the code back together
	 * with the result.
	 */
	public static interface BOOKMARK_SELECT_LIST_REQUEST_CODE
	{
		public static final int SLIDE_SELECTED_POSTION = 1;
		public static final int WORD_SHEET_SELECTED_POSITION = 2;
	}

	private int mRequestCode;
	public Intent mIntent = null;
	private int mSelectedPosition;
	private List<String> mListString;
	public PhViewActionBar mActionBar;
	/**
	 * When true, initListView is skipped and the result Intent carries no position extra.
	 */
	private boolean mIsEmptyBookmark;

	public int getRequestCode()
	{
		return mRequestCode;
	}

	public void initView()
	{
		int actionBarTitle;
		String[] stringListArray = null;
		int styleType;
		// Phones read the extras from the hosting activity's Intent. Other devices read them from
		// mIntent.
		if (Utils.isPhone(getActivity()))
		{
			actionBarTitle = getActivity().getIntent().getIntExtra(
					BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.INT_ACTION_BAR_TITLE_ID, 0);
			mSelectedPosition = getActivity().getIntent().getIntExtra(
					BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.INT_SELECTED_POSITION, 0);
			mListString = getActivity().getIntent().getStringArrayListExtra(
					BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.STRING_ARRAY_LIST);
			stringListArray = getActivity().getIntent().getStringArrayExtra(
					BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.STRING_LISTS);

			styleType = getActivity().getIntent().getIntExtra("style_type",
					GUIStyleInfo.StyleType.eCOMMON.getInt());
		}
		else
		{
			actionBarTitle = mIntent.getIntExtra(BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.INT_ACTION_BAR_TITLE_ID, 0);
			mSelectedPosition = mIntent.getIntExtra(BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.INT_SELECTED_POSITION, 0);
			mListString = mIntent.getStringArrayListExtra(BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.STRING_ARRAY_LIST);
			stringListArray = mIntent.getStringArrayExtra(BaseBookmarkTabContent.BOOKMARK_TAB_CONTENT_EXTRA_VALUE.STRING_LISTS);

			styleType = mIntent.getIntExtra("style_type",
					GUIStyleInfo.StyleType.eCOMMON.getInt());
		}

		// The ArrayList extra takes priority. The plain String[] extra is used only when that one
		// is absent.
		if (mListString == null)
			mListString = Arrays.asList(stringListArray);

		// Recomputed here because onCreateView runs before the list is loaded.
		mIsEmptyBookmark = mListString == null || mListString.size() == 0 ? true : false;

		if (Utils.isPhone(getActivity()))
		{
			// Converts the int style from the Intent into the StyleType the action bar takes.
			GUIStyleInfo.StyleType styletype = GUIStyleInfo.convertDocTypeToStyleType(styleType);
			mActionBar = new PhEditActionBar(this.getActivity(), this,
					ActionBarDefine.ActionBarType.COMMON_BOOKMARK_SELECT_LIST, styletype);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, actionBarTitle);
			mActionBar.show();
		}

		if (!mIsEmptyBookmark)
			initListView();
	}

	/**
	 * Called only when the list is non-empty. It hides the empty-state view and shows the list
	 * with the saved selection.
	 */
	private void initListView()
	{
		((LinearLayout) getView().findViewById(R.id.bookmark_ll_empty)).setVisibility(View.GONE);

		final BookmarkSelectListAdapter adapter = new BookmarkSelectListAdapter(getActivity(), R.id.text_view,
				mListString);
		// Reads style_type again and maps it to the adapter style: 2 gives sheet, 3 gives slide, 5
		// gives PDF, and any other value gives the common style.
		int docType = GUIStyleInfo.StyleType.eCOMMON.getInt();
		if (Utils.isPhone(getActivity()))
		{
			docType = getActivity().getIntent().getIntExtra("style_type", docType);
		}
		else
		{
			docType = mIntent.getIntExtra("style_type", docType);
		}

		switch (docType)
		{
			case 2:
				adapter.setStyleType(GUIStyleInfo.StyleType.eSheet);
				break;
			case 3:
				adapter.setStyleType(GUIStyleInfo.StyleType.eSlide);
				break;
			case 5:
				adapter.setStyleType(GUIStyleInfo.StyleType.ePDF);
				break;
			default:
				adapter.setStyleType(GUIStyleInfo.StyleType.eCOMMON);
				break;
		}

		// Set before the adapter is attached so the initial row shows as selected.
		adapter.setSelectedPosition(mSelectedPosition);

		ListView listView = (ListView) getView().findViewById(android.R.id.list);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A click only records the position. Nothing is returned until the action bar
				// event fires.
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
		// With an empty list the result has no position extra, so the reader falls back to its own
		// default.
		Intent output = new Intent();
		if (!mIsEmptyBookmark)
			output.putExtra(CommonBookmarkSelectListFragment.BOOKMARK_SELECT_LIST_EXTRA_VALUE.INT_SELECTED_POSITION,
					mSelectedPosition);

		// On phones the activity finishes and its caller gets the result. Elsewhere the result is
		// delivered directly in the same activity.
		if (Utils.isPhone(getActivity()))
		{
			getActivity().setResult(CommonActivity.RESULT_OK, output);
			getActivity().finish();
		}
		else
		{
			// Passes the code from setRequestCode so the receiver can tell which list answered.
			InsertHyperlinkFragment frag = (InsertHyperlinkFragment) getActivity().getFragmentManager()
					.findFragmentById(R.id.insert_hyperlink_fragment);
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
		// On first creation mListString is still null, so this is true until initView recomputes
		// it.
		mIsEmptyBookmark = mListString == null || mListString.size() == 0 ? true : false;

		return inflater.inflate(R.layout.hyperlink_select_bookmark_empty_fragment, container, false);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Only phones start initView here. Other hosts must call it themselves once the view
		// exists, because initListView uses getView().
		if (Utils.isPhone(getActivity()))
		{
			initView();
		}
	}
}
