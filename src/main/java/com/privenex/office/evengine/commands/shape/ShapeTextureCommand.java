/*
 * Applies a bitmap from the bundle as a tiled texture fill on the current shape. The command
 * switches the fill selector to 3 and fills the nested picture-texture record, then resets tiling
 * to no offset, no mirroring and 100 percent scale. The result is sent back with mask 2 and the
 * update flag always set. There is no fetch override, so reading the state is left to the base
 * class.
 */
package com.privenex.office.evengine.commands.shape;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeTextureCommand extends EvCommand {
    // bitmap(Bitmap : custom texture image)

    private EvInterface evInterface;

    public ShapeTextureCommand(EvInterface ei) {
        this.evInterface = ei;
    }

    @Override
    public CommandResult canUse(int categoryId, ObjectControlType objectType) {
        // Category 0 yields code 1; all others yield code 2.
        if (categoryId == 0) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle value) {
        // A missing or non-bitmap-free "bitmap" entry gives null and the command reports
        // unhandled.
        Bitmap bitmap = (Bitmap)value.getParcelable("bitmap");
        if ( bitmap == null )
            return CommandResult.unhandled();

        EV.SHAPE_FILL stShapeFillInfo = evInterface.IGetShapeFillInfo();
        if ( stShapeFillInfo == null )
            return CommandResult.unhandled();

        // The selector is set before the nested records are checked. When either nested record is
        // null, the command returns unhandled without calling ISetShapeProperty.
        stShapeFillInfo.nFillSelector = 3;
        if ( stShapeFillInfo.stPictureFill != null && stShapeFillInfo.stPictureFill.stPictureTextureDetail != null ) {
            EV.SHAPE_PICTURE stShapePicture = stShapeFillInfo.stPictureFill;
            EV.SHAPE_FILL_PICTURE_TEXTURE_DETAIL stPictureTextureDetail = stShapeFillInfo.stPictureFill.stPictureTextureDetail;
            // Texture selector 2 with type 0 marks the supplied bitmap as the texture source.
            stPictureTextureDetail.nPictureTextureSelector = 2;
            stPictureTextureDetail.nPictureTextureType = 0;
            stPictureTextureDetail.pBitmapData = bitmap;
            stShapePicture.bPictureAsTile = true;
            // Tiling is reset so the image repeats at its own size: alignment 0, mirror type 0,
            // offsets 0, and scale 100 on each axis.
            stShapePicture.stPictureTiling.nAlignment = 0;
            stShapePicture.stPictureTiling.nMirrorType = 0;
            stShapePicture.stPictureTiling.nOffsetX = 0;
            stShapePicture.stPictureTiling.nOffsetY = 0;
            stShapePicture.stPictureTiling.nScaleX = 100;
            stShapePicture.stPictureTiling.nScaleY = 100;
            stShapePicture.bPictureRotateWithShape = true;

            EV.SHAPE_PROPERTY stShapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
            stShapeProperty.setShapeFillInfo(stShapeFillInfo);
            // Uses the same fill mask 2 as gradient fills, and the update flag is always true.
            evInterface.ISetShapeProperty(2, true, stShapeProperty);
            return CommandResult.handledResult();
        }
        return CommandResult.unhandled();
    }
}
