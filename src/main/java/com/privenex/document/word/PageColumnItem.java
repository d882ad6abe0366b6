/*
 * Builds and manages one numbered column row for a page-column settings screen, with a width wheel
 * and a spacing wheel. The constructor inflates the row and arranges it for the current
 * orientation. The owner then calls initColumnWidth and initColumnSpace to set ranges and handler
 * types, and later updates values, enables the wheels or asks for relayout. Both wheels post to
 * one Handler, which forwards each message together with this row's column number. A single
 * listener can therefore serve many rows. onOrientationChanged and onLocalChange let the owner
 * restyle and relabel the row.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.WheelButtonColumnCustom;

public class PageColumnItem implements EvBaseE.EV_WHEEL_BUTTON_TYPE
{
    private Activity mActivity;
    private View mView;

    private LinearLayout mWheelViewGroup;
    private View mLandSpaceView;
    private View mPortSpaceView;

    private LinearLayout mWidthGroup;
    private LinearLayout mSpaceGroup;

    private TextView mColumnNumberTitle;
    private TextView mColumnWidthTitle;
    private WheelButtonColumnCustom mColumnWidth;
    private TextView mColumnSpaceTitle;
    private WheelButtonColumnCustom mColumnSpace;

    private int mColumnNumber;

    private OnColumnWheelDataChangeListener mListener;

    /**
     * Forwards messages from both wheels. Messages are dropped while no listener is set.
     */
    private Handler mWhellHandler = new Handler ()
    {
        public void handleMessage(Message msg)
        {
            if ( mListener != null )
            {
                mListener.onColumnWheelDataChange( msg, mColumnNumber );
            }
        }
    };

    /**
     * columnIndex is the columnNumber given to this row's constructor, not a position computed
     * elsewhere.
     */
    public interface OnColumnWheelDataChangeListener
    {
        public void onColumnWheelDataChange(Message msg, int columnIndex);
    }

    /**
     * isLastItem hides the trailing spacer, so the final row leaves no gap after it.
     */
    public PageColumnItem(Activity activity, LayoutInflater Inflater, int columnNumber, boolean isLastItem )
    {
        mActivity = activity;
        mView = Inflater.inflate(R.layout.word_pagelayout_etc_column_item, null);

        mWheelViewGroup = (LinearLayout)mView.findViewById( R.id.wheel_group );
        mLandSpaceView = mView.findViewById( R.id.land_space );
        mPortSpaceView = mView.findViewById( R.id.port_space );

        mWidthGroup = (LinearLayout)mView.findViewById( R.id.width_group );
        mSpaceGroup = (LinearLayout)mView.findViewById( R.id.space_group );

        mColumnNumberTitle = (TextView)mView.findViewById( R.id.column_number_title );
        mColumnWidthTitle = (TextView)mView.findViewById( R.id.column_width_title );
        mColumnWidth = (WheelButtonColumnCustom)mView.findViewById( R.id.column_width );
        mColumnSpaceTitle = (TextView)mView.findViewById( R.id.column_space_title );
        mColumnSpace = (WheelButtonColumnCustom)mView.findViewById( R.id.column_space );

        mColumnNumber = columnNumber;

        TextView colNum = (TextView)mView.findViewById( R.id.column_number );
        colNum.setText(String.valueOf(columnNumber));

        if ( isLastItem )
            mView.findViewById( R.id.next_item_space ).setVisibility( View.GONE );

        // The first layout is chosen from the activity's current configuration. Later changes
        // arrive through onOrientationChanged.
        updateView( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );
    }

    /**
     * A horizontal wheel group stands for landscape, so the method returns early when the group
     * already matches the requested mode. Calling it repeatedly is harmless.
     */
    private void updateView( boolean isLandscapeMode )
    {
        if ( (mWheelViewGroup.getOrientation() == LinearLayout.HORIZONTAL) == isLandscapeMode )
            return;

        if( isLandscapeMode )
        {
            // landscape mode
            mWheelViewGroup.setOrientation( LinearLayout.HORIZONTAL );
            mLandSpaceView.setVisibility( View.VISIBLE );
            mPortSpaceView.setVisibility( View.GONE );

            // Zero width with weight 1 gives the width and spacing groups equal halves of the row.
            // In portrait each group fills the width and they stack vertically.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 );
            mWidthGroup.setLayoutParams( param );
            mSpaceGroup.setLayoutParams( param );
        }
        else
        {
            // portrait mode
            mWheelViewGroup.setOrientation( LinearLayout.VERTICAL );
            mLandSpaceView.setVisibility( View.GONE );
            mPortSpaceView.setVisibility( View.VISIBLE );

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            mWidthGroup.setLayoutParams( param );
            mSpaceGroup.setLayoutParams( param );
        }
    }

    public View getView()
    {
        return mView;
    }

    /**
     * Sets up the spacing wheel with a 0.5 step argument and ties its messages to the shared
     * handler under handlerType. postInflate is called last, after the range and handler are set.
     */
    public void initColumnSpace(float min, float max, float value, int handlerType)
    {
        mColumnSpace.initLayout( mActivity, 3, 2 );
        mColumnSpace.initColumnFloat2( min, max, 0.5f, value, -1 );
        mColumnSpace.addHandler( mWhellHandler, handlerType );
        mColumnSpace.postInflate();
    }

    /**
     * Same sequence as initColumnSpace, applied to the width wheel.
     */
    public void initColumnWidth(float min, float max, float value, int handlerType)
    {
        mColumnWidth.initLayout( mActivity, 3, 2 );
        mColumnWidth.initColumnFloat2( min, max, 0.5f, value, -1 );
        mColumnWidth.addHandler( mWhellHandler, handlerType );
        mColumnWidth.postInflate();
    }

    /**
     * Passes a new value straight to the spacing wheel. The three-argument overload below also
     * passes new bounds.
     */
    public void updateSpaceData(float fData)
    {
        mColumnSpace.updateData( fData );
    }

    public void updateWidthData(float fData)
    {
        mColumnWidth.updateData( fData );
    }

    public void updateSpaceData(float minData, float maxData, float currentData)
    {
        mColumnSpace.updateData( minData, maxData, currentData );
    }

    public void updateWidthData(float minData, float maxData, float currentData)
    {
        mColumnWidth.updateData( minData, maxData, currentData );
    }

    public void setWidthEnable(boolean bEnable)
    {
        mColumnWidth.setEnabled( bEnable );
    }
    public void setSpaceEnable(boolean bEnable)
    {
        mColumnSpace.setEnabled( bEnable );
    }
    /**
     * Enables or disables both wheels together.
     */
    public void setEnable(boolean bEnable)
    {
        setWidthEnable( bEnable );
        setSpaceEnable( bEnable );
    }
    /**
     * requestLayout asks the wheels to be measured and laid out again. invalidateWheelLayout below
     * only redraws them.
     */
    public void requestWheelLayout()
    {
        mColumnSpace.requestLayout();
        mColumnWidth.requestLayout();
    }
    public void invalidateWheelLayout()
    {
        mColumnSpace.invalidate();
        mColumnWidth.invalidate();
    }

    public void setOnColumnWheelDataChangeListener(OnColumnWheelDataChangeListener l)
    {
        mListener = l;
    }

    /**
     * Expects a Configuration orientation constant. Any value other than ORIENTATION_LANDSCAPE is
     * treated as portrait.
     */
    public void onOrientationChanged( int orientation )
    {
        updateView( orientation == Configuration.ORIENTATION_LANDSCAPE );
    }

    /**
     * Reloads the three title strings in the current locale. The column number text is numeric and
     * is not touched.
     */
    public void onLocalChange()
    {
        mColumnNumberTitle.setText( R.string.dm_wrod_pagelayout_etc_column_number );
        mColumnWidthTitle.setText( R.string.dm_width );
        mColumnSpaceTitle.setText( R.string.dm_spacing );
    }
}
