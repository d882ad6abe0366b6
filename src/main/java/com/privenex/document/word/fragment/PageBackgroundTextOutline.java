/*
 * Text-outline form of the shared outline fragment: it starts on the PARAGRAPH outline with
 * default options of 4 left/right and 1 top/bottom. It adds an apply-to radio group that switches
 * the target between TEXT and PARAGRAPH, relabels the extra views, and sends the inherited
 * mOutLineData to the engine when settings are applied.
 */
package com.privenex.document.word.fragment;

import android.graphics.Rect;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.branovex6.R;

public class PageBackgroundTextOutline extends PageBackgroundOutline  implements PageBackgroundActivity.OnGetDataInterface {
                @Override
                public PageBackgroundAPI.OUTLINE_TYPE getOutLineDataSelector() {
                                // This is the starting target; the apply-to group can later switch
                                // it to TEXT through setApplyTo.
                                return PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH;
                }

                private final int OPTION_VALUE_LEFT_RIGHT = 4;
                private final int OPTION_VALUE_TOP_BOTTOM = 1;

                @Override
                public Rect getDefaultOptionValue() {
                                Rect rect = new Rect(OPTION_VALUE_LEFT_RIGHT, OPTION_VALUE_TOP_BOTTOM, OPTION_VALUE_LEFT_RIGHT, OPTION_VALUE_TOP_BOTTOM);
                                return rect;
                }

                /**
                 * Pairs by index with mTextIdList. The first two views get the same applies-to
                 * label.
                 */
                private int[] mViewIdList = new int[] {
                                R.id.anchor_pagebackground_apply_to
                                , R.id.outline_apply_to_text
                                , R.id.apply_to_doc_text
                                , R.id.apply_to_doc_short
                };

                private int[] mTextIdList = new int[] {
                                R.string.dm_word_pagebackground_outline_applies_to
                                , R.string.dm_word_pagebackground_outline_applies_to
                                , R.string.dm_text
                                , R.string.dm_paragraph
                };

    @Override
    public void initResourceLayout(){
        // This fragment's own labels are applied first, and then the base applies its labels and
        // locale handling.
        setTextResource(mView, mViewIdList, mTextIdList);
        super.initResourceLayout();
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

                        // The apply-to group is set up after super.initLayout, once the base has
                        // prepared the shared view.
                        initApplyToGroup();
                }

                 public RadioGroup mApplyToGroup;

                 public void initApplyToGroup() {
                                mView.findViewById(R.id.apply_to_layout).setVisibility(View.VISIBLE);
                                // The stored target is set to PARAGRAPH to agree with the
                                // paragraph button checked below, so the shown choice and the data
                                // start out the same.
                                setApplyTo(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);

                                mApplyToGroup = (RadioGroup)mView.findViewById(R.id.apply_to_group);
                                // The initial check happens before the listener is attached, so it
                                // plays no click sound and does not call setApplyTo a second time.
                                mApplyToGroup.check(R.id.apply_to_doc_short);

                                mApplyToGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                group.findViewById(checkedId).playSoundEffect(SoundEffectConstants.CLICK);
                                                                // Only the two known buttons change the target; any
                                                                // other checked id leaves it as it was.
                                                                if(checkedId == R.id.apply_to_doc_text)
                                                                                setApplyTo(PageBackgroundAPI.OUTLINE_TYPE.TEXT);
                                                                else if(checkedId == R.id.apply_to_doc_short)
                                                                                setApplyTo(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);
                                                }
                                });
                }

                @Override
                public void onSettingData() {
                        // Sends the outline data, including the target chosen in the apply-to
                        // group.
                        PageBackgroundAPI.getInstance().setOutline(mOutLineData);
                }

}
