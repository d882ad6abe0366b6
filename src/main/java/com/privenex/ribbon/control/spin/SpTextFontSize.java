/*
 * Extends the font size spin in two ways. Each chosen size is also stored as the
 * key_text_font_size runtime preference. A null state bundle is replaced by a default one before
 * SpFontSize reads it.
 */
package com.privenex.ribbon.control.spin;

import android.os.Bundle;
import android.view.View;

import com.privenex.common.config.RuntimeConfig;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

/**
 * 문서 내 텍스트의 글자 크기를 설정하는 Ribbon Spin Control
 */
public class SpTextFontSize extends SpFontSize {

    private void setTextFontSizePreference(int fontSize) {
        RuntimeConfig.getInstance().setIntPreference(mContext, "key_text_font_size", fontSize);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.txtFontSizeCommandName;
    }

    @Override
    public void onValueChanged(View view, String value) {
        // The command is sent first and the preference is written afterwards. The value string is
        // parsed a second time for the preference.
        super.onValueChanged(view, value);
        setTextFontSizePreference(Integer.parseInt(value));
    }

    @Override
    public void updateSelected(Bundle args) {
        if (args == null) {
            // Without this substitution, SpFontSize.updateSelected would call getInt on a null
            // bundle and throw.
            args = BundleUtils.createBundle(10, "font-size");
        }
        super.updateSelected(args);
    }
}
