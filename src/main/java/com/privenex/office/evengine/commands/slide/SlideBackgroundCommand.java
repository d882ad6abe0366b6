/*
 * Reads and sets a slide's background fill. fire records "slide-page" and reads that page's
 * current fill. It changes the fill's selector and either the color or the picture path, then
 * writes the struct back with ISetSlideBackgroundColor. fetch reports the fill of the page stored
 * by the most recent fire.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideBackgroundCommand extends EvCommand {

    private EvInterface evInterface;
    private int mPage;

    public SlideBackgroundCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle param) {
        EV.SHAPE_FILL shapeFill = evInterface.IGetSlideBackgroundColor(mPage);
        // Selector 1 reports "color" with the color cast to int, and selector 0 reports "none".
        // Any other selector yields an empty bundle that is still returned as success.
        if (shapeFill == null) return CommandResult.unhandled();

        Bundle bundle = new Bundle();
        switch (shapeFill.nFillSelector) {
            case 1:
                bundle.putString("type", "color");
                bundle.putInt("color", (int)shapeFill.nSolidColor.nColor);
                break;
            case 0:
                bundle.putString("type", "none");
                break;
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle param) {
        mPage = param.getInt("slide-page", 1);
        // The fill is fetched before the type is checked. Fields not touched by the chosen case
        // keep their current values when the struct is written back.
        EV.SHAPE_FILL shapeFill = evInterface.IGetSlideBackgroundColor(mPage);

        String type = param.getString("type");
        if (TextUtils.isEmpty(type)) return CommandResult.unhandled();

        switch (type) {
            case "none":
                // Choosing "none" also zeroes the solid color.
                shapeFill.nFillSelector = 0;
                shapeFill.nSolidColor.nColor = 0;
                break;
            case "color":
                shapeFill.nFillSelector = 1;
                // A missing "color" key gives 0.
                shapeFill.nSolidColor.nColor = param.getInt("color");
                break;
            case "image":
                // Image fills use selector 3, picture texture selector 1 and the bundle's "path".
                shapeFill.nFillSelector = 3;
                EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL def = shapeFill.stPictureFill.stPictureTextureDetail;
                def.nPictureTextureSelector = 1;
                def.szPictureFilePath = param.getString("path");
                break;
            default:
                // An unknown type returns before anything is written back.
                return CommandResult.unhandled();
        }

        evInterface.ISetSlideBackgroundColor(shapeFill);
        return CommandResult.handledResult();
    }
}
