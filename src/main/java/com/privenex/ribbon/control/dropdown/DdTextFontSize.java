/*
 * Font size drop-down for text that reads the current size from the listener's properties and
 * stores each picked size as the text font size preference, after the base class handles the pick.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.view.View;

import com.privenex.common.config.RuntimeConfig;

import unnamed.CommandClassNames;

public class DdTextFontSize extends DdFontSize{

    @Override
    public int getFontSize() {

        BaseBundle properties = mListener.getProperties(mCommand);

        // No properties, or no font-size key, gives a size of 10.
        if (properties == null) { return 10; }

        return properties.getInt("font-size", 10);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.txtFontSizeCommandName;
    }

    @Override
    public void onValueChanged(View clickedView, String clickedValue) {
        super.onValueChanged(clickedView, clickedValue);

        // clickedValue must be a decimal integer string, or parseInt throws NumberFormatException.
        setTextFontSizePreference(Integer.parseInt(clickedValue));
    }

    /**
     * 텍스트 글자크기 설정을 적용한다.
     */
    @Override
    public void setTextFontSizePreference(int fontSize) {

        RuntimeConfig.getInstance().setIntPreference(mContext, "key_text_font_size", fontSize);
    }
}
