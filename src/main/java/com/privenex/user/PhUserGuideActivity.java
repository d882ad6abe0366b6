/*
 * Shows a seven-page onboarding pager. GuidePagerAdapter inflates a first layout, a last layout or
 * a shared middle layout for each position. The page-change listener fills the middle layout's
 * image and texts, toggles the badge view mIvNew and highlights the matching indicator in mLlNavi.
 * setLocaleInfo caches whether the locale is Korean in mIsKorean, which both the listener and
 * updateLayout read to choose which feature labels show. On a locale change, updateLayout
 * re-applies the string resources for the current page. The start button on the last page stores a
 * preference and closes the activity.
 */
package com.privenex.user;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.BaseActivity;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class PhUserGuideActivity extends BaseActivity
{
	private ViewPager mVpGuide;
	private LinearLayout mLlNavi;
	/**
	 * Badge image that the page-change listener shows for positions 1 to 5 and hides on the first
	 * and last pages.
	 */
	private ImageView mIvNew;

	/**
	 * Cached result of setLocaleInfo, refreshed by onCreate and onLocaleChanged; the listener and
	 * updateLayout read it instead of querying the locale again.
	 */
	private boolean mIsKorean;

	protected void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.fm_user_guide);
		// When this activity is shown as a dialog, a tap outside its window does not close it.
		setFinishOnTouchOutside(false);

		mLlNavi = (LinearLayout) findViewById(R.id.ll_guide_navi);
		mIvNew = (ImageView) findViewById(R.id.iv_guide_new);

		GuidePagerAdapter adapter = new GuidePagerAdapter();
		mVpGuide = (ViewPager) findViewById(R.id.vp_guide_item);
		mVpGuide.setAdapter(adapter);
		// The listener fires on page changes, not for the page shown first, so page 0 starts with
		// the content of its inflated layout.
		mVpGuide.setOnPageChangeListener(mPageChangeListener);

		setLocaleInfo();
	}

	@Override
	protected void onLocaleChanged(int a_locale)
	{
		super.onLocaleChanged(a_locale);

		// setLocaleInfo must run before updateLayout, because the last page's Korean-only label
		// reads mIsKorean.
		setLocaleInfo();
		updateLayout();
	}

	/**
	 * Pager positions. getCount returns 7, so PAGE_1 through PAGE_7 cover every valid position,
	 * and the switch defaults are not reached for them.
	 */
	private interface Intro
	{
		int PAGE_1 = 0;
		int PAGE_2 = 1;
		int PAGE_3 = 2;
		int PAGE_4 = 3;
		int PAGE_5 = 4;
		int PAGE_6 = 5;
		int PAGE_7 = 6;
	}

	private void setLocaleInfo()
	{
		// Only locale type 1 sets the flag; every other value, including an unknown type, counts
		// as non-Korean.
		int locale = Utils.getCurrentLocaleType(getResources());
		// locale type 1 is Korean
		if (locale == 1) {
			mIsKorean = true;
		} else {
			mIsKorean = false;
		}
	}

	private void updateLayout()
	{
		// Re-applies only the text resources for the current item; images and the badge keep what
		// onPageSelected set. Lookups through mVpGuide search the page views attached to the pager
		// and return the first match.
		int position = mVpGuide.getCurrentItem();

		// These ids come from the middle layout, so they can be null when no middle page is
		// attached; they are dereferenced only in the middle-page cases.
		TextView summaryTextView = (TextView) mVpGuide.findViewById(R.id.tv_guide_mid_item_summary);
		TextView descTextView = (TextView) mVpGuide.findViewById(R.id.tv_guide_mid_item_desc);

		switch (position) {
		// On the first page, only its message text depends on the language.
		case Intro.PAGE_1:
			((TextView) mVpGuide.findViewById(R.id.tv_guide_first_msg)).setText(R.string.fm_office_guide_msg);
			break;
		case Intro.PAGE_2:
			summaryTextView.setText(R.string.fm_office_guide_msg_summary2);
			descTextView.setText(R.string.fm_office_guide_msg_desc2);
			break;
		case Intro.PAGE_3:
			summaryTextView.setText(R.string.dm_word_trace_start);
			descTextView.setText(R.string.fm_office_guide_msg_desc3);
			break;
		case Intro.PAGE_4:
			summaryTextView.setText(R.string.fm_office_guide_msg_summary4);
			descTextView.setText(R.string.fm_office_guide_msg_desc4);
			break;
		case Intro.PAGE_5:
			summaryTextView.setText(R.string.fm_office_guide_msg_summary5);
			descTextView.setText(R.string.fm_office_guide_msg_desc5);
			break;
		case Intro.PAGE_6:
			summaryTextView.setText(R.string.fm_office_guide_msg_summary6);
			descTextView.setText(R.string.fm_office_guide_msg_desc6);
			break;
		// Last page: the middle label is visible only for Korean, matching what onPageSelected
		// does when this page is selected.
		case Intro.PAGE_7:
			((TextView) mVpGuide.findViewById(R.id.tv_guide_last_new_feature_left)).setText(R.string.fm_office_guide_start_left);
			((TextView) mVpGuide.findViewById(R.id.tv_guide_last_new_feature_right)).setText(R.string.fm_office_guide_start_right);
			TextView middleTextView = ((TextView) mVpGuide.findViewById(R.id.tv_guide_last_new_feature_middle_ko));
			if (mIsKorean) {
				middleTextView.setVisibility(View.VISIBLE);
			} else {
				middleTextView.setVisibility(View.GONE);
			}
			((Button) mVpGuide.findViewById(R.id.btn_guide_last_start)).setText(R.string.fm_office_guide_start);
			break;
		default:
			mIvNew.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Rebuilds the selected page's content each time it is selected. The middle pages share one
	 * layout, so the image and both texts are chosen from the position; for example, position 2
	 * (PAGE_3) loads img_introduce_03 and the dm_word_trace_start summary.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int a_position)
		{
			// Set only for positions 1 to 5. It gates the left/right label swap, whose views exist
			// only in the middle layout.
			boolean isMiddle = false;
			int page = a_position;
			ImageView imageView = (ImageView) mVpGuide.findViewById(R.id.iv_guide_mid_item);
			TextView summaryTextView = (TextView) mVpGuide.findViewById(R.id.tv_guide_mid_item_summary);
			TextView descTextView = (TextView) mVpGuide.findViewById(R.id.tv_guide_mid_item_desc);

			switch (page) {
			case Intro.PAGE_1:
				mIvNew.setVisibility(View.GONE);
				break;
			case Intro.PAGE_2:
				isMiddle = true;
				imageView.setImageResource(R.drawable.img_introduce_02);
				summaryTextView.setText(R.string.fm_office_guide_msg_summary2);
				descTextView.setText(R.string.fm_office_guide_msg_desc2);
				mIvNew.setVisibility(View.VISIBLE);
				break;
			case Intro.PAGE_3:
				isMiddle = true;
				imageView.setImageResource(R.drawable.img_introduce_03);
				summaryTextView.setText(R.string.dm_word_trace_start);
				descTextView.setText(R.string.fm_office_guide_msg_desc3);
				mIvNew.setVisibility(View.VISIBLE);
				break;
			case Intro.PAGE_4:
				isMiddle = true;
				imageView.setImageResource(R.drawable.img_introduce_04);
				summaryTextView.setText(R.string.fm_office_guide_msg_summary4);
				descTextView.setText(R.string.fm_office_guide_msg_desc4);
				mIvNew.setVisibility(View.VISIBLE);
				break;
			case Intro.PAGE_5:
				isMiddle = true;
				imageView.setImageResource(R.drawable.img_introduce_05);
				summaryTextView.setText(R.string.fm_office_guide_msg_summary5);
				descTextView.setText(R.string.fm_office_guide_msg_desc5);
				mIvNew.setVisibility(View.VISIBLE);
				break;
			case Intro.PAGE_6:
				isMiddle = true;
				imageView.setImageResource(R.drawable.img_introduce_06);
				summaryTextView.setText(R.string.fm_office_guide_msg_summary6);
				descTextView.setText(R.string.fm_office_guide_msg_desc6);
				mIvNew.setVisibility(View.VISIBLE);
				break;
			case Intro.PAGE_7:
				mIvNew.setVisibility(View.GONE);
				TextView middleTextView = (TextView) mVpGuide.findViewById(R.id.tv_guide_last_new_feature_middle_ko);
				if (mIsKorean) {
					middleTextView.setVisibility(View.VISIBLE);
				} else {
					middleTextView.setVisibility(View.GONE);
				}
				break;
			default:
				mIvNew.setVisibility(View.GONE);
				break;
			}

			if (isMiddle) {
				TextView leftTextView = (TextView) mVpGuide.findViewById(R.id.tv_guide_mid_new_feature_left);
				TextView rightTextView = (TextView) mVpGuide.findViewById(R.id.tv_guide_mid_new_feature_right);
				// Korean shows the right-hand label and hides the left one; every other locale
				// does the reverse.
				if (mIsKorean) {
					leftTextView.setVisibility(View.GONE);
					rightTextView.setVisibility(View.VISIBLE);
				} else {
					leftTextView.setVisibility(View.VISIBLE);
					rightTextView.setVisibility(View.GONE);
				}
			}

			// Each child of mLlNavi is cast to ImageView, one child per page in order. Child i
			// gets the selected drawable when i equals the page, so page 3 lights the fourth dot,
			// and every other child gets the normal drawable.
			for (int i = 0; i < mLlNavi.getChildCount(); i++) {
				ImageView indicator = (ImageView) mLlNavi.getChildAt(i);
				if (i == page) {
					indicator.setImageResource(R.drawable.indicator_s);
				} else {
					indicator.setImageResource(R.drawable.indicator_n);
				}
			}
		}

		@Override
		public void onPageScrolled(int a_position, float a_positionOffest, int a_positionOffsetPixels)
		{
		}

		@Override
		public void onPageScrollStateChanged(int a_state)
		{
		}
	};

	/**
	 * Attached only to the last page's start button in instantiateItem; the id check keeps it from
	 * acting on any other view.
	 */
	private View.OnClickListener mStartClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View a_view)
		{
			final int id = a_view.getId();

			if (id == R.id.btn_guide_last_start) {
				// preference key 216 marks the guide as shown
				RuntimeConfig.getInstance().setBooleanPreference(PhUserGuideActivity.this, 216, true);
				// The preference is written before finish(), so closing here always leaves it set
				// to true.
				finish();
			}
		}

	};

	/**
	 * Builds a new view for each position on demand and adds it to the pager. Nothing is cached,
	 * so a destroyed page is re-inflated from its layout when it is needed again.
	 */
	private class GuidePagerAdapter extends PagerAdapter
	{
		private LayoutInflater mInflater;

		public GuidePagerAdapter()
		{
			mInflater = LayoutInflater.from(PhUserGuideActivity.this);
		}

		@Override
		public int getCount()
		{
			// Fixed at seven, matching Intro.PAGE_1 through PAGE_7 and the indicators read from
			// mLlNavi.
			return 7;
		}

		@Override
		public Object instantiateItem(View a_pager, int a_position)
		{
			View view = null;

			int type = a_position;

			// Positions 0 and 6 get their own layouts. Every position from 1 to 5 shares the
			// middle layout, whose image and texts onPageSelected fills in later.
			if (type == Intro.PAGE_1) {
				view = mInflater.inflate(R.layout.fm_user_guide_pager_item_first, null);
				// The branding lookups are wrapped, so a failure only prints the stack trace and
				// the inflated view is still added to the pager.
				try {
					ImageView topImage = (ImageView) view.findViewById(R.id.iv_guide_first_img);
					ImageView bottomImage = (ImageView) view.findViewById(R.id.iv_guide_first_bi);
					// Compares B2BConfig.COMPANY with one COMPANY_LIST entry to pick alternate
					// branding drawables; every other value uses the default pair.
					if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KOFFICE) {
						topImage.setImageResource(R.drawable.img_introduce_01_for_koffice);
						bottomImage.setImageResource(R.drawable.polaris_bi_for_koffice);
					} else {
						topImage.setImageResource(R.drawable.img_introduce_01);
						bottomImage.setImageResource(R.drawable.polaris_bi);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if (type == Intro.PAGE_7) {
				view = mInflater.inflate(R.layout.fm_user_guide_pager_item_last, null);
				// The start button is wired here, so its click handling exists only on an
				// instantiated last page.
				view.findViewById(R.id.btn_guide_last_start).setOnClickListener(mStartClickListener);
				try {
					ImageView topImage = (ImageView) view.findViewById(R.id.iv_guide_last_new_feature);
					if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KOFFICE) {
						topImage.setImageResource(R.drawable.introduce_bi_for_koffice);
					} else {
						topImage.setImageResource(R.drawable.introduce_bi);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				view = mInflater.inflate(R.layout.fm_user_guide_pager_item_middle, null);
				try {
					// Uses the same image id and branding drawables as the last page.
					ImageView topImage = (ImageView) view.findViewById(R.id.iv_guide_last_new_feature);
					if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KOFFICE) {
						topImage.setImageResource(R.drawable.introduce_bi_for_koffice);
					} else {
						topImage.setImageResource(R.drawable.introduce_bi);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			((ViewPager) a_pager).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View a_pager, int a_position, Object a_view)
		{
			((ViewPager) a_pager).removeView((View) a_view);
		}

		@Override
		public boolean isViewFromObject(View a_pager, Object a_obj)
		{
			return a_pager == a_obj;
		}
	}
}
