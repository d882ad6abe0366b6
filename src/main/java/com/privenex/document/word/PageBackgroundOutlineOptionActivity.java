/*
 * Edits four outline spacings (top, left, right, bottom) with wheel buttons and returns them to
 * the caller. The starting values come from the TopSpace, LeftSpace, RightSpace and BottomSpace
 * extras and are kept in fields. A Handler updates those fields whenever a wheel sends a message.
 * The action bar event returns the fields as the *_outline_space extras. initLayout runs again on
 * rotation and rebuilds the wheels from the fields, so choices made before rotating are kept.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.word.fragment.PageBackgroundInterface;
import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.branovex6.R;

public class PageBackgroundOutlineOptionActivity extends CommonActivity
    implements EvBaseE.EV_WHEEL_BUTTON_TYPE, PageBackgroundInterface.PAGE_BG_OUTLINE_OPTION_RESULT, PhTitleViewActionBar.ActionItemListener
{
    /**
     * The wheel range is 0 to 31 inclusive, so COUNT is derived as 31 - 0 + 1 = 32 entries. MIN
     * and MAX must be declared before COUNT, since an enum constant's initializer can only use
     * constants that are already initialized.
     */
    public enum WHEEL
    {
        MIN(0),
        MAX(31),
        COUNT (MAX.GET() - MIN.GET() + 1);

        public final int value;

        WHEEL (int v)
        {
            value = v;
        }

        public int GET()
        {
            return value;
        }
    }

    /**
     * Each value is used both as the type given to addHandler and as the msg.what the handler
     * switches on, so each wheel's messages reach the right field.
     */
    private final int HANDLER_TYPE_TOP = 0,
                      HANDLER_TYPE_LEFT = 1,
                      HANDLER_TYPE_RIGHT = 2,
                      HANDLER_TYPE_BOTTOM = 3;

    /* layout control values */
    private int mTop, mLeft, mRight, mBottom;

    /* language change */
    public LanguageChangeManager mLanguageManager;
    /**
     * Kept in step with mTextIdList: view i gets string i, so both arrays must keep the same
     * length and order.
     */
    private int[] mViewIdList = {
            R.id.option_title,
            R.id.outline_top_title,
            R.id.outline_left_title,
            R.id.outline_bottom_title,
            R.id.outline_right_title
            };

    private int[] mTextIdList = {
            R.string.dm_word_outline_options_title,
            R.string.dm_word_outline_options_top,
            R.string.dm_word_outline_options_left,
            R.string.dm_word_outline_options_bottom,
            R.string.dm_word_outline_options_right,
            };

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, so an absent spacing starts at the wheel
        // minimum.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mTop = bundle.getInt( "TopSpace" );
        mLeft = bundle.getInt( "LeftSpace" );
        mRight = bundle.getInt( "RightSpace" );
        mBottom = bundle.getInt( "BottomSpace" );

        initLayout();
    }

    private void initLayout()
    {
        // On a repeated call, as after rotation, the manager is cleared so it stops holding labels
        // from the discarded view tree.
        if ( mLanguageManager == null )
            mLanguageManager = new LanguageChangeManager();
        else
            mLanguageManager.clear();

        setContentView(R.layout.word_page_background_outline_option);

        initResourceLayout();

        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.PAGE_BACKGROUND_OUTLINE_OPTION );
        mActionBar.show();

        WheelButton wheelBtn = (WheelButton) findViewById(R.id.outline_top);
        initWheelButton(wheelBtn, mTop, HANDLER_TYPE_TOP);

        wheelBtn = (WheelButton) findViewById(R.id.outline_left);
        initWheelButton(wheelBtn, mLeft, HANDLER_TYPE_LEFT);

        wheelBtn = (WheelButton) findViewById(R.id.outline_bottom);
        initWheelButton(wheelBtn, mBottom, HANDLER_TYPE_BOTTOM);

        wheelBtn = (WheelButton) findViewById(R.id.outline_right);
        initWheelButton(wheelBtn, mRight, HANDLER_TYPE_RIGHT);
    }

    private void initResourceLayout()
    {
        /* localization */
        TextView txtv;
        LanguageChangeManager.LanguageItem item;

        for (int i = 0; i < mViewIdList.length; i++)
        {
            txtv = (TextView) findViewById( mViewIdList[i] );
            item = new LanguageChangeManager.LanguageItem(1, txtv, mTextIdList[i]);
            mLanguageManager.add( item );
        }
        // Applies all strings at once, so the screen appears already in the current locale.
        mLanguageManager.onLocaleChanged();
    }

    /**
     * Each wheel covers the WHEEL range, starts at value, and tags its handler messages with type.
     * postInflate is called only after the data and handler are set.
     */
    private void initWheelButton(WheelButton btn, int value, int type)
    {
        btn.initLayout( this, 4, 6 );
        btn.addIntData( WHEEL.MIN.GET(), WHEEL.MAX.GET(), WHEEL.COUNT.GET(), 1, value, -1);
        btn.addHandler(mWhellHandler, type);

        btn.postInflate();
    }

    /**
     * Created in the activity, so it runs on the main thread. msg.arg1 carries the newly chosen
     * wheel value.
     */
    private Handler mWhellHandler = new Handler ()
    {
        public void handleMessage(Message msg)
        {
            if ( msg == null )
                return;

            // Any what code outside the four handler types leaves all fields unchanged.
            switch (msg.what )
            {
            case HANDLER_TYPE_TOP:
                mTop = msg.arg1;
                break;

            case HANDLER_TYPE_LEFT:
                mLeft = msg.arg1;
                break;

            case HANDLER_TYPE_RIGHT:
                mRight = msg.arg1;
                break;

            case HANDLER_TYPE_BOTTOM:
                mBottom = msg.arg1;
                break;

            }
        }
    };
    @Override
    public void onActionBarEvent(int nResult)
    {
        // Returns the current field values whatever nResult is. Each value is either the starting
        // extra or the last wheel selection.
        Intent i = new Intent();
        i.putExtra( "top_outline_space",    mTop );
        i.putExtra( "left_outline_space",   mLeft );
        i.putExtra( "right_outline_space",  mRight );
        i.putExtra( "bottom_outline_space", mBottom );

        // close activity
        setResult( RESULT_OK, i );
        finish();
    }

    @Override
    public void onLocaleChanged(int nLocale)
    {
        super.onLocaleChanged( nLocale );
        mLanguageManager.onLocaleChanged();
    }

    @Override
    public void onOrientationChanged(int orientation)
    {
        super.onOrientationChanged( orientation );
        // Rebuilds the whole screen from the current field values instead of from the launching
        // extras.
        initLayout();
    }
}
