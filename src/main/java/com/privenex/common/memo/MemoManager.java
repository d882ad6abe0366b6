/*
 * Controls an activity's memo panel. It finds the TextContentPanel and inflates a button bar with
 * previous, next and delete buttons. Their clicks go to the MemoFunctions callback given to
 * setInterface. Button enabling follows the active, first and last memo ids from MemoAPI, panel
 * height follows orientation and screen density, and the panel title follows the edit mode.
 * getMemoTime turns a stored timestamp into a relative label, a weekday or a long date. initLayout
 * must run before onLocaleChanged, because initLayout creates the delete popup window.
 */
package com.privenex.common.memo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.popupwindows.MemoDeleteMoreMenuPopupWindow;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MemoManager implements LocaleChangeListener {
    public final String TAG = "MemoManager";
    public final String BUTTON_TAG = "MemoButton";

    public Activity mActivity;

    /* Interfaces */
    public MemoFunctions mInterface;
    private MemoDeleteMoreMenuPopupWindow mDeletePopupWindow;

    /* Layouts */
    public TextContentPanel mContentPanel;
    /**
     * Inflated once by initLayout and tagged with BUTTON_TAG so isShown can find it inside the
     * content panel.
     */
    public View mButtonView = null;
    public ImageButton mPrevBtn = null;
    public ImageButton mNextBtn = null;
    public ImageButton mDeleteBtn = null;

    /* Data */
    public int mFirstMemoId = -1;
    public int mLastMemoId = -1;

    /**
     * Set by setSmallPanel; makes portrait mode use the smaller memo height.
     */
    private boolean mSmallSizePanel = false;

    /**
     * Constructor
     * @param activity
     */
    public MemoManager(Activity activity) {
        mActivity = activity;

        mContentPanel = (TextContentPanel) activity.findViewById(R.id.text_content_view);
    }

    private void initTitleResource() {
        mContentPanel.setTitleResource(R.string.dm_comment_edit);
    }

    /**
     * Landscape uses memo_layout_height. Portrait uses the small portrait height after
     * setSmallPanel and memo_layout_height otherwise. On xxxhdpi density both orientations end
     * with the small portrait height. The panel's layout params must be LinearLayout.LayoutParams
     * for the cast.
     */
    private void setMemoHeight(int orient) {
        if (mContentPanel != null) {
            if (orient == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mContentPanel.getLayoutParams();
                param.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_height);

                if(Utils.isXXXHdpiDensity(mActivity)) {
                    param.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
                }

                mContentPanel.setLayoutParams(param);

            } else {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mContentPanel.getLayoutParams();

                if(mSmallSizePanel) {
                    param.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
                } else {
                    param.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_layout_height);
                }

                if(Utils.isXXXHdpiDensity(mActivity)) {
                    param.height = mActivity.getResources().getDimensionPixelSize(R.dimen.memo_small_layout_portrait_height);
                }

                mContentPanel.setLayoutParams(param);
            }
        }
    }

    /**
     * Get Memo LastMemoId
     * @return LastMemoId, -1 by default
     */
    public int getLastMemoId() {
        return mLastMemoId;
    }

    /**
     * Formats a memo time relative to the current time
     * @param itemTime
     * @param format
     * @return
     */
    public synchronized String getMemoTime(String itemTime, String format) {

        // Null or empty input gives an empty label; text that does not match the format gives the
        // fm_property_empty string.
        if (itemTime == null || itemTime.length() == 0) {
            return "";
        }
        // Parsed with the default locale, so the pattern must match the way itemTime was written.
        SimpleDateFormat dateFmt = new SimpleDateFormat(format, Locale.getDefault());

        Date dateCreate = null;
        try {
            dateCreate = dateFmt.parse(itemTime);
        } catch (ParseException ex) {
            CMLog.i(TAG, "MemoTime ParserException");
            return mActivity.getResources().getString(R.string.fm_property_empty);
        }

        Calendar calDay = Calendar.getInstance();
        Calendar calNow = Calendar.getInstance();

        calDay.setTime(dateCreate);

        calNow.setTime(new java.util.Date(System.currentTimeMillis()));

        // These are differences between single fields, not a total elapsed time; the branches
        // below read them together.
        int nYear 	= calNow.get(Calendar.YEAR)			- calDay.get(Calendar.YEAR);
        int month 	= calNow.get(Calendar.MONTH)		- calDay.get(Calendar.MONTH);
        int day 	= calNow.get(Calendar.DAY_OF_MONTH) - calDay.get(Calendar.DAY_OF_MONTH);
        int hour 	= calNow.get(Calendar.HOUR_OF_DAY)	- calDay.get(Calendar.HOUR_OF_DAY);
        int minute 	= calNow.get(Calendar.MINUTE)		- calDay.get(Calendar.MINUTE);

        DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        // Same month and year and only a few days ago: a one-day difference gives the yesterday
        // string, more days give the weekday name, and the same day falls through to hours,
        // minutes or seconds. For example, created on the 10th and now the 13th gives day 3 and
        // the weekday of the 10th.
        if (0 >= nYear && 0 >= month && calDay.getMaximum(Calendar.WEEK_OF_MONTH) >= day) {
            if (0 < day) {
                if (1 == day) {
                    // yesterday
                    return mActivity.getString(R.string.string_memo_before_yesterday);
                } else {
                    // week day
                    String week_day[] =((SimpleDateFormat)formatter).getDateFormatSymbols().getWeekdays();
                    // getWeekdays is indexed by Calendar.DAY_OF_WEEK values, which start at 1 for
                    // Sunday, so the field indexes it directly.
                    return week_day[calDay.get(Calendar.DAY_OF_WEEK)];
                }
            } else {
                if (0 < hour) {
                    // Crossing an hour boundary: created 10:50 and now 11:05 gives hour 1 and
                    // minute -45, so the minutes are counted as (59 - 50) + (5 + 1) = 15 instead
                    // of reporting one hour.
                    if (1 == hour && 0 > minute) {
                        int before_minute = (calDay.getMaximum(Calendar.MINUTE) - calDay.get(Calendar.MINUTE)) + (calNow.get(Calendar.MINUTE) + 1);
                        return mActivity.getString(R.string.string_memo_before_minute, before_minute);
                    }
                    return mActivity.getString(R.string.string_memo_before_hour, hour);

                } else if (0 < minute) {
                    return mActivity.getString(R.string.string_memo_before_minute, minute);
                }
                return mActivity.getString(R.string.string_memo_before_second);
            }
        } else if (1 == month && 0 > day) {
            if( calDay.getMaximum( Calendar.DAY_OF_MONTH ) - calDay.get( Calendar.DAY_OF_MONTH ) + calNow.get(Calendar.DAY_OF_MONTH) <= calDay.getMaximum(Calendar.WEEK_OF_MONTH)) {
                // week day
                String week_day[] =((SimpleDateFormat)formatter).getDateFormatSymbols().getWeekdays();
                return "(" + week_day[calDay.get(Calendar.DAY_OF_WEEK)] + ")";
            } else {
                // date
                return formatter.format(dateCreate);
            }
        }

        // Every remaining case shows the long localized date.
        return formatter.format(dateCreate);
    }

    /**
     * Memo View Init
     * */
    public void initLayout(){
        // The button bar and its listeners are built only on the first call; later calls reattach
        // the bar and reset the title and the 1024-character limit.
        if ( mButtonView == null ) {
            LayoutInflater inflater = mActivity.getLayoutInflater();

            mButtonView = inflater.inflate(R.layout.memo_button, null);
            mButtonView.setTag(BUTTON_TAG);

            initListener();
        }

        initTitleResource();
        mContentPanel.setButtonView(mButtonView);
        mContentPanel.setMaxLength(1024);
    }

    public void initListener(){
        mNextBtn = (ImageButton)mButtonView.findViewById(R.id.next_btn);
        mPrevBtn = (ImageButton)mButtonView.findViewById(R.id.prev_btn);
        mDeleteBtn = (ImageButton)mButtonView.findViewById(R.id.delete_btn);
        // Clicks call into mInterface, so setInterface must be called before the buttons are used.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.MemoNext();
            }
        });
        mPrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.MemoPrev();
            }
        });

        // The delete button is wired by the popup window rather than by a click listener here.
        initMemoDeleteMoreMenuPopupWindow();
    }

    public boolean isShown() {
        // Reports shown only when the button bar is attached inside the content panel, found
        // through its tag, and the panel itself is visible.
        if(mButtonView!=null&&mContentPanel!=null){
            Object obj = mButtonView.getTag();
            if(obj != null) {
                if(mContentPanel.findViewWithTag(obj) == null)
                    return false;
                return mContentPanel.isShown();
            }
        }
        return false;
    }

    public void onConfigurationChanged(int orient){
        setMemoHeight(orient);
    }

    @Override
    public void onLocaleChanged() {
        mContentPanel.onLocaleChanged();
        mDeletePopupWindow.onLocaleChanged();
    }

    public void setButtonEnabled(){
        // Prev is disabled when the active memo is the first and Next when it is the last; with a
        // single memo, both are disabled.
        int activeMemoId = MemoAPI.getInstance().getActiveMemoId();
        int firstMemoId = MemoAPI.getInstance().getFirstMemoId();
        int lastMemoId = MemoAPI.getInstance().getLastMemoId();

        if(mPrevBtn != null) {
            mPrevBtn.setEnabled(!(firstMemoId == activeMemoId));
        }
        if(mNextBtn != null) {
            mNextBtn.setEnabled(!(lastMemoId == activeMemoId));
        }
    }
    
    public void setInterface(MemoFunctions inf){
        mInterface = inf;
    }

    public void setSmallPanel(){
        mSmallSizePanel = true;
    }

    /**
     * A disabled panel always gets the dm_memo_on title, even in mode 80, and the delete button is
     * visible only while the text is enabled.
     */
    public void setTextEnabled(boolean enabled, int mode) {
        mContentPanel.setContentEnable(enabled);

        int Rsid = R.string.dm_comment_edit;
        // mode 80: a memo is being created
        if(mode == 80)
            Rsid = R.string.dm_comment_insert;
        if(enabled == false)
            Rsid = R.string.dm_memo_on;
        mContentPanel.setTitleResource(Rsid);
        if(mDeleteBtn != null)
            mDeleteBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public interface MemoFunctions {
        public void show();
        public void hide();
        public void MemoNext();
        public void MemoPrev();
        public void MemoAllDelete();
        public void MemoCurrentDelete();
        public void setActiveMemoId(int memoId, int totalMemoCnt);
    }

    public interface SlideMemoFunctions extends MemoFunctions{
        public void MemoCurrentSlideDelete();
    }

    public void initMemoDeleteMoreMenuPopupWindow() {
        mDeletePopupWindow = new MemoDeleteMoreMenuPopupWindow(mActivity, R.string.memo_delete_current, R.string.memo_delete_all);
        // The popup's current-item and all-items choices forward to MemoCurrentDelete and
        // MemoAllDelete on mInterface.
        mDeletePopupWindow.initButtonProcess(mDeleteBtn, new MemoDeleteMoreMenuPopupWindow.onDeleteBtnClickListener() {
                @Override
                public boolean onCurrentItemClick() {
                    mInterface.MemoCurrentDelete();
                    return true;
                }

                @Override
                public void onPopupShow() {
                    onMenuButtonShow();
                }

                @Override
                public boolean onAllItemClick() {
                    mInterface.MemoAllDelete();
                    return true;
                }
            },

            mContentPanel.getContentTextView());

        // The popup is re-anchored on every layout change of the panel, so it follows the panel
        // when it is resized, for example by setMemoHeight.
        mContentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mDeletePopupWindow.updateAnchorView();
            }
        });
    }

    /**
     * Called when the delete popup is shown; does nothing in this class.
     */
    public void onMenuButtonShow() {
    }
}
