/*
 * Lets the user pick a header or footer template and hands the choice back to the calling activity
 * as its result. onCreate and onOrientationChanged build the same layout and action bar.
 * onLocaleChanged re-applies every label from its string resource. onClick maps the tapped view to
 * a header/footer kind and a template number, then finishes the activity. The result travels in
 * the activity's own launching Intent, with HF_TYPE, HF_ACTION and HF_TEMPLATE_NUM extras added to
 * it.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;

public class HeaderFooterActivity extends CommonActivity implements E, E.EV_HEADER_FOOTER_TEMPLATE, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_HEADER_FOOTER_NAVIGATION, E.EV_HEADER_FOOTER_TYPE, E.EV_HEADER_FOOTER_ACTION
{
    /**
     * Only onClick writes this field, and only in a matched case. A click whose id matches no case
     * keeps whatever value the previous click left.
     */
    private int mHFType; //Header or Footer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.word_footer_header);

        // The second argument is null, so no action item listener is handed to the action bar from
        // this screen.
        mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.HEADER_FOOTER);

        // actionbar
        mActionBar.show();
    }

    /**
     * Every lookup is null-checked, so a view missing from the current layout is skipped instead
     * of throwing. The texts come from resources, so calling this again after a locale change
     * relabels the screen.
     */
    @Override
    public void onLocaleChanged(int nLocale)
    {
        TextView tv;
        Button btn;

        // page header
        tv = (TextView)findViewById(R.id.header_tv);
        if(tv != null)
            tv.setText(R.string.dm_page_header);

        // empty - one button
        tv = (TextView)findViewById(R.id.header_empty_tv);
        if(tv != null)
            tv.setText(R.string.dm_empty);
        btn = (Button)findViewById(R.id.header_add);
        if(btn != null)
            btn.setText(R.string.dm_text_input);

        // empty - three button
        tv = (TextView)findViewById(R.id.header_empty3_tv);
        if(tv != null)
            tv.setText(R.string.dm_empty_3);
        tv = (TextView)findViewById(R.id.header_add3_tv_1);
        if(tv != null)
            tv.setText(R.string.dm_text_input);
        tv = (TextView)findViewById(R.id.header_add3_tv_2);
        if(tv != null)
            tv.setText(R.string.dm_text_input);
        tv = (TextView)findViewById(R.id.header_add3_tv_3);
        if(tv != null)
            tv.setText(R.string.dm_text_input);

        // page footer
        tv = (TextView)findViewById(R.id.footer_tv);
        if(tv != null)
            tv.setText(R.string.dm_page_footer);

        // empty - one button
        tv = (TextView)findViewById(R.id.footer_empty_tv);
        if(tv != null)
            tv.setText(R.string.dm_empty);
        btn = (Button)findViewById(R.id.footer_add);
        if(btn != null)
            btn.setText(R.string.dm_text_input);

        // empty - three button
        tv = (TextView)findViewById(R.id.footer_empty3_tv);
        if(tv != null)
            tv.setText(R.string.dm_empty_3);
        tv = (TextView)findViewById(R.id.footer_add3_tv_1);
        if(tv != null)
            tv.setText(R.string.dm_text_input);
        tv = (TextView)findViewById(R.id.footer_add3_tv_2);
        if(tv != null)
            tv.setText(R.string.dm_text_input);
        tv = (TextView)findViewById(R.id.footer_add3_tv_3);
        if(tv != null)
            tv.setText(R.string.dm_text_input);

        // page number
        tv = (TextView)findViewById(R.id.pageNumber_tv);
        if(tv != null)
            tv.setText(R.string.dm_page_page);
    }

    /**
     * Re-setting the content view discards the old view tree, so the action bar is recreated and
     * shown again for the new views, exactly as in onCreate.
     */
    @Override
    public void onOrientationChanged(int orientation)
    {
        super.onOrientationChanged(orientation);

        // set content view
        setContentView(R.layout.word_footer_header);

        mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.HEADER_FOOTER);

        // actionbar
        mActionBar.show();
    }

    /**
     * Template numbers are shared by header and footer. 1 is the add view in the one-button empty
     * block, 2 the add3 view for the three-button block, and 3 to 5 the Left, Center and Right
     * page views in that order. For example, tapping bottomPageCenter returns HF_TYPE 2 and
     * HF_TEMPLATE_NUM 4.
     */
    public void onClick(View v)
    {
        // mHFType: 1 = header, 2 = footer
        int nTemplateNum = -1;
        switch(v.getId())
        {
            case R.id.header_add :
                mHFType = 1;
                nTemplateNum = 1;
                break;
            case R.id.header_add3 :
                mHFType = 1;
                nTemplateNum = 2;
                break;
            case R.id.footer_add :
                mHFType = 2;
                nTemplateNum = 1;
                break;
            case R.id.footer_add3 :
                mHFType = 2;
                nTemplateNum = 2;
                break;
            case R.id.topPageLeft :
                mHFType = 1;
                nTemplateNum = 3;
                break;
            case R.id.topPageCenter :
                mHFType = 1;
                nTemplateNum = 4;
                break;
            case R.id.topPageRight :
                mHFType = 1;
                nTemplateNum = 5;
                break;
            case R.id.bottomPageLeft :
                mHFType = 2;
                nTemplateNum = 3;
                break;
            case R.id.bottomPageCenter :
                mHFType = 2;
                nTemplateNum = 4;
                break;
            case R.id.bottomPageRight :
                mHFType = 2;
                nTemplateNum = 5;
                break;
        }

        // This reuses the Intent that started the activity rather than a new one, so any extras
        // the caller sent come back alongside the choice. HF_ACTION is always 0 from this screen.
        Intent intent = getIntent();
        intent.putExtra("HF_TYPE", mHFType);
        intent.putExtra("HF_ACTION", 0);
        intent.putExtra("HF_TEMPLATE_NUM", nTemplateNum);

        // RESULT_OK is set for every click. For an id matching no case, HF_TEMPLATE_NUM stays -1.
        setResult(RESULT_OK, intent);
        finish();
    }
}
