/*
 * Enumerates two tile icon shapes, each carrying a drawable resource id from ResourceIds that
 * callers read through getIconRes.
 */
package com.lanrilor.pelmetra.ui.components.card.tile;

import com.lanrilor.pelmetra.core.ResourceIds;

public enum TileIconShape {
    ROUNDED_SQUARE(ResourceIds.Drawables.TILE_ICON_ROUNDED_SQUARE),
    CIRCULAR(ResourceIds.Drawables.TILE_ICON_CIRCULAR)
    ;

    public int iconRes;

    TileIconShape(int iconRes) {
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    /**
     * Enum constants are single shared instances, so this changes the id for every user of that
     * constant.
     */
    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
