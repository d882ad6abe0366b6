/*
 * Defines what a bookmark tab page in the hyperlink dialog must provide: bookmark text,
 * done-button state, a result Intent, IME updates and a view id. The two listener fields let the
 * host react to delete and done-button changes. BOOKMARK_TAB_CONTENT_EXTRA_VALUE holds the Intent
 * extra keys that the select-list fragments in this package read for their list, selection, title
 * and style.
 */
package com.privenex.branovex6.common.hyperlink;

import android.content.Intent;

public abstract class BaseBookmarkTabContent
{
	public static interface OnDeleteButtonListener
	{
		public void deleteButton();
	}

	public static interface OnDoneButtonUpdateListener
	{
		public void updateDoneButton();
	}

	public static interface BOOKMARK_TAB_CONTENT_EXTRA_VALUE
	{
		public static final String INT_SELECTED_POSITION = "bookmark_tab_content_int_selected_position";
		public static final String INT_SLIDE_SELECTED_POSITION = "bookmark_tab_content_int_selected_slide_position";
		public static final String INT_ACTION_BAR_TITLE_ID = "bookmark_tab_content_int_actionbar_title_id";
		public static final String STRING_LISTS = "bookmark_tab_content_string_lists";
		public static final String STRING_ARRAY_LIST = "bookmark_tab_content_string_array_lists";
	}

	/**
	 * Stays null until setOnDeleteButtonListener is called. It is public, so it can also be
	 * assigned directly.
	 */
	public OnDeleteButtonListener mDeleteButtonListener;
	public OnDoneButtonUpdateListener mDoneButtonUpdateListener;

	public BaseBookmarkTabContent()
	{
	}

	public void setOnDeleteButtonListener(OnDeleteButtonListener listener)
	{
		mDeleteButtonListener = listener;
	}

	public void setOnDoneButtonUpdateListener(OnDoneButtonUpdateListener listener)
	{
		mDoneButtonUpdateListener = listener;
	}

	public abstract void setBookmarkText(String text);

	public abstract String getBookmarkText();

	public abstract boolean isDoneButtonEnable();

	public abstract Intent getBookmarkHyperLinkResult();

	public abstract void updateImeState();

	public abstract void setTextListButton(int flag);

	public abstract int getTabViewId();
}
