/*
 * Hosts the page background settings as tabs, each backed by a fragment, and commits all of them
 * when the action bar event fires. onCreate reads a document type and an extension type from the
 * launching Intent and passes both to most tab fragments in one Bundle. For type 6 the tab set
 * begins with only the HWP page color tab; for other types it begins with an optional watermark
 * tab and the regular page color tab. Outline and page outline tabs always follow. Fragments
 * implementing OnGetDataInterface are collected as they attach and asked to write their data
 * before the activity finishes.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.word.fragment.PageBackgroundPageColor;
import com.privenex.document.word.fragment.PageBackgroundPageOutline;
import com.privenex.document.word.fragment.PageBackgroundTextOutline;
import com.privenex.document.word.fragment.PageBackgroundWatermark;
import com.privenex.document.word.fragment.PageHwpBackgroundPageColor;
import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.document.word.functions.TabManager;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public class PageBackgroundActivity extends CommonActivity
    implements EvBaseE.EV_ACTIONBAR_EVENT, LanguageChangeManager.ATTRIBUTE_TYPE, PhTitleViewActionBar.ActionItemListener
{
    private final String LOG = "PageBackgroundActivity";

    /**
     * Created by the first getIndicatorView call. It collects every tab label so that
     * onLocaleChanged can refresh them all at once.
     */
    private LanguageChangeManager mLocalChangeManager;

    /**
     * Inflates the left, center or right tab shape, so the end tabs can look different from the
     * middle ones. It sets the shape's text1 label from textID and registers that label for locale
     * refresh. Every tab built in onCreate goes through here.
     */
    private View getIndicatorView(IndicatorPosition layoutposition, int textID)
    {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View indicatorView = null;
        switch (layoutposition)
        {
            case LEFT:
                indicatorView = (View) layoutInflater.inflate(R.layout.cm_tab_left, null);
                break;
            case CENTER:
                indicatorView = (View) layoutInflater.inflate(R.layout.cm_tab_center, null);
                break;
            case RIGHT:
                indicatorView = (View) layoutInflater.inflate(R.layout.cm_tab_right, null);
                break;
        }
        TextView txtView = (TextView) indicatorView.findViewById(android.R.id.text1);
        txtView.setText(textID);

        if (mLocalChangeManager == null)
            mLocalChangeManager = new LanguageChangeManager();
        mLocalChangeManager.add(new LanguageChangeManager.LanguageItem(1, txtView, textID));

        return indicatorView;
    }

    /**
     * Tags passed to newTabSpec to identify each tab within the TabHost.
     */
    private final String WATER_MARK = "watermark";
    private final String PAGE_COLOR = "pagecolor";
    private final String OUTLINE = "outline";
    private final String PAGE_OUTLINE = "pageoutline";

    /**
     * Implemented by tab fragments that write their settings back when the user confirms.
     * onAttachFragment collects them and onActionBarEvent calls them.
     */
    public interface OnGetDataInterface
    {
        void onSettingData();
    }

    /**
     * Holds qualifying fragments in the order they attached. A fragment that has never attached is
     * not in the list.
     */
    private List<OnGetDataInterface> mDataList;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.word_page_background);

        // actionbar
        mActionBar = new PhEditActionBar ( this, this, ActionBarDefine.ActionBarType.PAGE_BACKGROUND );

        mActionBar.show();

        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before tabs are added, because this TabHost is found by id rather than
        // being managed by a TabActivity.
        tabHost.setup();

        Intent intent = getIntent();
        // Despite the key name, this value is read as an int document type. A missing extra
        // defaults to 0 and takes the non-HWP branch.
        int docType = intent.getIntExtra("key_filename", 0);
        int nDocExtType = intent.getIntExtra("docExt", 0);

        Bundle bundle = new Bundle();
        bundle.putInt("docType", docType);
        bundle.putInt("docExtType", nDocExtType);

        TabManager tabManager = new TabManager(this, tabHost, R.id.tabcontent);
        TabHost.TabSpec tabSpec;

        if(docType == 6) // in case of HWP
        {
            tabSpec = tabHost.newTabSpec(PAGE_COLOR).setIndicator(this.getIndicatorView(IndicatorPosition.CENTER, R.string.dm_word_pagebackground_tab_page_color));
            tabManager.addTab(tabSpec, PageHwpBackgroundPageColor.class, bundle);
        }
        else
        {
            // The watermark tab appears only when B2BConfig enables it and the extension type is
            // not 29. It is then the leftmost tab, and it gets no argument bundle, unlike the
            // others.
            if ( B2BConfig.USE_WaterMarkTab() )
            {
                if( nDocExtType != 29 )
                {
                    tabSpec = tabHost.newTabSpec(WATER_MARK).setIndicator(this.getIndicatorView(IndicatorPosition.LEFT, R.string.dm_word_pagebackground_tab_watermark));
                    tabManager.addTab(tabSpec, PageBackgroundWatermark.class, null);
                }
            }

            tabSpec = tabHost.newTabSpec(PAGE_COLOR).setIndicator(this.getIndicatorView(IndicatorPosition.CENTER, R.string.dm_word_pagebackground_tab_page_color));
            tabManager.addTab(tabSpec, PageBackgroundPageColor.class, bundle);
        }

        // Both outline tabs are added for every document type, after whichever page color tab was
        // chosen above.
        tabSpec = tabHost.newTabSpec(OUTLINE).setIndicator(this.getIndicatorView(IndicatorPosition.CENTER, R.string.dm_border));
        tabManager.addTab(tabSpec, PageBackgroundTextOutline.class, bundle);

        tabSpec = tabHost.newTabSpec(PAGE_OUTLINE).setIndicator(this.getIndicatorView(IndicatorPosition.RIGHT, R.string.dm_word_pagebackground_tab_page_outline));
        tabManager.addTab(tabSpec, PageBackgroundPageOutline.class, bundle);
    }

    @Override
    public void onLocaleChanged(int nLocale)
    {
        super.onLocaleChanged(nLocale);
        // Re-applies the stored string ids to every registered tab label.
        mLocalChangeManager.onLocaleChanged();
    }

    @Override
    public void onActionBarEvent(int nResult)
    {
            // Each collected fragment writes its data before the activity closes, whatever nResult
            // is.
            for ( OnGetDataInterface ogdi : mDataList)
                ogdi.onSettingData();

        finish();
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // The list is created on first attach, so it exists once any fragment has attached.
        if ( mDataList == null )
            mDataList = new ArrayList<OnGetDataInterface>();

        if ( fragment instanceof OnGetDataInterface )
        {
            mDataList.add((OnGetDataInterface) fragment);
        }
    }

    /**
     * Chooses which tab layout getIndicatorView inflates.
     */
    static public enum IndicatorPosition
    {
        LEFT, CENTER, RIGHT
    }
}
