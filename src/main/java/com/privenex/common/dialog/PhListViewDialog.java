/*
 * Shows a list dialog whose rows are strings from a resource array chosen by the document's type,
 * with an icon beside some rows when the event type is 60. setDialog must run first: it reads the
 * event type, the handler and the document info from its arguments and sets the title, and the
 * adapter and getListItem both read those fields. inflate builds the adapter from getListItem and
 * wires row clicks. A click posts a Message to the handler with the event type and the row
 * position, then closes the dialog. onLocaleChanged rebuilds the adapter so the rows pick up
 * strings in the new language.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhListViewDialog extends PhBaseDialog {

    /**
     * Receives a message for each row click; when it is null a click only dismisses the dialog.
     */
    private Handler mHandler;
    private ListView mListView;
    /**
     * Taken from args[0] in setDialog; it picks the list contents, the icons and the title, and is
     * sent back as Message.what.
     */
    private int mEventType;
    /**
     * Read by the adapter on every getCount and getView call, so it must be set through setDialog
     * before the list is shown.
     */
    private PhDocViewInfo mDocInfo;

    /**
     * Kept in each row view's tag so a recycled row reuses its child views instead of looking them
     * up again.
     */
    public class ListViewHolder {
        public TextView mTextView;
        public ImageView mImageView;

        private ListViewHolder() {}
    }

    public class ListViewAdapter extends BaseAdapter {
        private LayoutInflater m_oInflater;
        private int mListType;
        private List<String> mListItem;

        public ListViewAdapter(Context context, int type, List<String> listItem) {
            m_oInflater = LayoutInflater.from(context);
            mListType = type;
            mListItem = listItem;
        }

        /**
         * Swaps the backing list only; it does not call notifyDataSetChanged.
         */
        private void updateListItem(List<String> list) {
            mListItem = list;
        }

        @Override
        public int getCount() {

            // When the extended type is 30, at most one row is shown: three share strings show
            // only the first, and an empty list shows none.
            if (mDocInfo.getDocExtType() == 30) {
                return (mListItem.size() > 0) ? 1 : 0;
            }

            return mListItem.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            return (mListItem.size() == 0) ? null : mListItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListViewHolder holder;
            Drawable dr = null;

            // A new row is inflated only when the list has no view to recycle; the holder goes
            // into the tag so the else branch can read it back.
            if (convertView == null) {
                convertView = m_oInflater.inflate(R.layout.list_view_dialog_item, null);
                holder = new ListViewHolder();
                holder.mImageView = (ImageView) convertView.findViewById(R.id.list_view_dialog_item_image_view);
                holder.mTextView = (TextView) convertView.findViewById(R.id.list_view_dialog_item_text_view);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            // The icon switch keys on the document type, and the extended type only refines the
            // icon within a case.
            final int docExtType = mDocInfo.getDocType();

            // 60: share list
            if (mListType == 60) {
                // Row 0 gets an icon matching the document type, row 1 gets the PDF icon only for
                // types 1, 2, 3 and 6, and row 2 always gets the PDF icon; any later row gets
                // none.
                switch (position)
                {
                case 0:
                    switch (docExtType)
                    {
                    // For example, type 1 with extended type 32 shows the docm icon in place of
                    // docx.
                    case 1 : dr = getResources().getDrawable(R.drawable.home_ico_file_docx);
                        if (mDocInfo.getDocExtType() == 32)
                            dr = getResources().getDrawable(R.drawable.home_ico_file_docm);
                        else if (mDocInfo.getDocExtType() == 29)
                            dr = getResources().getDrawable(R.drawable.home_ico_file_odt);
                        break;
                    case 2 : dr = getResources().getDrawable(R.drawable.home_ico_file_xlsx);
                        if (mDocInfo.getDocExtType() == 30)
                            dr = getResources().getDrawable(R.drawable.home_ico_file_xlsm);
                        break;
                    case 3 : dr = getResources().getDrawable(R.drawable.home_ico_file_pptx);
                        if (mDocInfo.getDocExtType() == 31)
                            dr = getResources().getDrawable(R.drawable.home_ico_file_pptm);
                        break;
                    case 5 : dr = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                        break;
                    case 6 : dr = getResources().getDrawable(R.drawable.home_ico_file_hwp);
                        break;
                    case 7 : dr = getResources().getDrawable(R.drawable.home_ico_file_rtf);
                        break;
                    // Any type not listed above falls back to the txt icon.
                    default : dr = getResources().getDrawable(R.drawable.home_ico_file_txt);
                        break;
                    }
                    break;
                case 1:
                    if (docExtType == 1 || docExtType == 2 || docExtType == 3
                            || docExtType == 6)
                        dr = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                    else
                        dr = null;
                    break;
                case 2:
                    dr = getResources().getDrawable(R.drawable.home_ico_file_pdf);
                    break;
                }
            }

            // A null drawable leaves the image view's current drawable unchanged.
            if (dr != null) {
                holder.mImageView.setImageDrawable(dr);
            }

            holder.mTextView.setText((String) getItem(position));

            // With the custom dialog style, row text is forced to the panel gray color.
            if ( CMModelDefine.B.USE_CUSTOM_DIALOG() ) {
                holder.mTextView.setTextColor(getResources().getColor(R.color.panel_list_gray_text_color_default));
            }

            // Clears the selected state so a recycled view does not carry it into its new
            // position.
            convertView.setSelected(false);

            return convertView;
        }
    }

    /**
     * Only event type 60 builds a list, and any other event type returns null. The chosen string
     * array is copied into an ArrayList so the adapter gets a List.
     */
    private List<String> getListItem() {

        List<String> list = null;

        if (mEventType == 60) {

            String[] share = null;
            int docExtType = mDocInfo.getDocType();

            switch (docExtType)
            {
            case 1 : share = this.getResources().getStringArray(R.array.popup_share_document);
                break;
            case 2 : share = this.getResources().getStringArray(R.array.popup_share_sheet);
                break;
            case 3 : share = this.getResources().getStringArray(R.array.popup_share_slide);
                break;
            case 5 : share = this.getResources().getStringArray(R.array.popup_share_pdf);
                break;
            case 6 : share = this.getResources().getStringArray(R.array.popup_share_hwp);
                break;
            case 7 : share = this.getResources().getStringArray(R.array.popup_share_rtf);
                break;
            default : share = this.getResources().getStringArray(R.array.popup_share_text);
                      break;
            }

            list = new ArrayList<String>();
            Collections.addAll(list, share);
        }

        return list;
    }

    @Override
    public AlertDialog inflate() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        LinearLayout oView = (LinearLayout) inflater.inflate(R.layout.list_view_dialog, null);

        // The row strings come from the current resources, so rebuilding the adapter is how their
        // language is refreshed.
        ListViewAdapter adapter = new ListViewAdapter(getActivity(), mEventType, getListItem());

        mListView = (ListView) oView.findViewById(android.R.id.list);
        mListView.setAdapter(adapter);
        // Tapping the third row of the share list sends what = 60 and arg1 = 2; dismiss runs
        // whether or not a handler is set.
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mHandler) {
                    Message message = mHandler.obtainMessage();
                    message.what = mEventType;
                    message.arg1 = position;

                    mHandler.sendMessage(message);
                }
                dismiss();
            }
        });
        setCancelable(true);

        // The custom style uses a themed builder, a background color on the content, a list
        // selector with no dividers and an inflated title view that is also stored in
        // mCustomTitle.
        if ( CMModelDefine.B.USE_CUSTOM_DIALOG() ) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
            dialogBuilder.setTitle(mTitleId);
            dialogBuilder.setView(oView);

            LinearLayout dialog_style_linearlayout = (LinearLayout) oView.findViewById(R.id.list_view_dialog);
            dialog_style_linearlayout.setBackgroundColor(getResources().getColor( R.color.custom_dialog_content_bg_color ));

            mListView.setSelector(R.drawable.cm_dialog_list_bg_selector);
            mListView.setDividerHeight(0);

            View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView) titleView.findViewById(R.id.myTitle);
            mCustomTitle.setText(mTitleId);
            dialogBuilder.setCustomTitle(titleView);

            return dialogBuilder.create();
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(mTitleId);
            dialogBuilder.setView(oView);

            return dialogBuilder.create();
        }
    }

    @Override
    public void onLocaleChanged() {
        super.onLocaleChanged();
        if (mListView != null) {
            ListViewAdapter adapter = new ListViewAdapter(getActivity(), mEventType, getListItem());
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDialog(PhDialogFactory.DialogType type, Object... args) {

        // The arguments must come in this order: an Integer event type, a Handler and a
        // PhDocViewInfo. A wrong type throws ClassCastException, and a null first argument fails
        // on unboxing.
        mEventType = (Integer) args[0];
        mHandler = (Handler) args[1];
        mDocInfo = (PhDocViewInfo) args[2];

        // Only event type 60 sets a title here; any other value leaves mTitleId as it was.
        switch (mEventType) {
            case 60: mTitleId = R.string.cm_btn_send; break;

        }
    }

}
