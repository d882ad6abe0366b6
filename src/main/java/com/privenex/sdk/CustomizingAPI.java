/*
 * Hands out the app's look-and-feel settings through a lazily created singleton. The constructor
 * captures the IUserCustomizingAPI object from InterfaceManager's SDK interface, and each getter
 * reads that object's current field. The selector methods turn the stored color strings into
 * StateListDrawables for button backgrounds.
 */
package com.privenex.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class CustomizingAPI
{
    private static CustomizingAPI 	_instance = null;
    public IUserCustomizingAPI 		_customizingAPI = null;

    public static synchronized CustomizingAPI getInstance()
    {
        if (_instance == null)
            _instance = new CustomizingAPI();

        return _instance;
    }

    public CustomizingAPI()
    {
        // Captured once, so InterfaceManager must have its SDK interface ready before the first
        // getInstance call; replacing mIUserCustomizingAPI afterwards is not seen here.
        _customizingAPI = InterfaceManager.getInstance().getSdkInterface().mIUserCustomizingAPI;
    }

    // actionbar 배경색 얻기.
    public String getActionbarBackgroundColor()
    {
        return _customizingAPI.mActionbarBackgroundColor;
    }

    // actionbar 폰트 색 얻기.
    public String getActionbarFontColor()
    {
        return _customizingAPI.mActionbarTitleFontColor;
    }

    // actionbar icon theme 값 얻기.
    public IUserCustomizingAPI.ICON_THEME getIconTheme()
    {
        return _customizingAPI.mIconTheme;
    }

    // 버튼(ImageButton) 눌렀을때 배경색 얻기.
    public String getPressedButtonBackgroundColor()
    {
        return _customizingAPI.mPressedButtonBackgroundColor;
    }

    // ImageButton / 일반 버튼 배경색 selector 생성.
    public StateListDrawable getCustomButtonBackgroundColorSelector(boolean bActionbarButton)
    {
        // The pressed state always uses the pressed color; the selected state uses a fixed light
        // gray for action bar buttons, and the pressed color otherwise. Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        StateListDrawable selector = makeBackgroundColorSelector(
                new ColorDrawable(Color.parseColor(_customizingAPI.mPressedButtonBackgroundColor)),
                bActionbarButton ? new ColorDrawable(Color.parseColor("#E6E8EC"))
                : new ColorDrawable(Color.parseColor(_customizingAPI.mPressedButtonBackgroundColor)));
        return selector;
    }

    public StateListDrawable makeBackgroundColorSelector(Drawable pressedColor, Drawable selectedColor)
    {
        // Pressed is added first, so it wins when a view is both pressed and selected; with no
        // default state, other states draw nothing.
        StateListDrawable out = new StateListDrawable();
        out.addState(new int[] { android.R.attr.state_pressed }, pressedColor);
        out.addState(new int[] { android.R.attr.state_selected }, selectedColor);
        return out;
    }
}
