/*
 * Page-border form of the shared outline fragment: it points the PageBackgroundOutline base at the
 * PAGE outline and supplies a default option rectangle of 24 on each side. It hides the shadow
 * option for some document types and sends the inherited mOutLineData to the engine when settings
 * are applied.
 */
package com.privenex.document.word.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.branovex6.R;

public class PageBackgroundPageOutline 	extends PageBackgroundOutline  implements PageBackgroundActivity.OnGetDataInterface {

                @Override
                public PageBackgroundAPI.OUTLINE_TYPE getOutLineDataSelector() {
                                return PageBackgroundAPI.OUTLINE_TYPE.PAGE;
                }

                private final int OPTION_VALUE_LEFT_RIGHT = 24;
                private final int OPTION_VALUE_TOP_BOTTOM = 24;

                @Override
                public Rect getDefaultOptionValue() {
                                // Rect takes left, top, right, bottom, so left and right share one
                                // constant and top and bottom share the other.
                                Rect rect = new Rect(OPTION_VALUE_LEFT_RIGHT, OPTION_VALUE_TOP_BOTTOM, OPTION_VALUE_LEFT_RIGHT, OPTION_VALUE_TOP_BOTTOM);
                                return rect;
                }

                @Override
                public void initLayout() {
                        super.initLayout();

                        final int docType    = getArguments().getInt( "docType" );
                        final int docExtType = getArguments().getInt( "docExtType");

                        // For docType 6 or docExtType 29, the shadow radio button is hidden after
                        // the base layout is built.
                        if(docType == 6 || docExtType == 29 ) {
                                ((RadioButton) mView.findViewById(R.id.page_outline_settings_shadow)).setVisibility(View.GONE);
                        }
                }

                @Override
                public void onSettingData() {
                        // mOutLineData is inherited and is filled in by the base while the user
                        // edits; it is sent as it stands.
                        PageBackgroundAPI.getInstance().setOutline(mOutLineData);
                }
}
