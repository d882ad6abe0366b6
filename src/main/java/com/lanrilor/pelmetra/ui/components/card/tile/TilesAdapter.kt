/*
 * A plain tile list that uses BaseTilesAdapter unchanged, with no header row.
 */
package com.lanrilor.pelmetra.ui.components.card.tile

import android.content.Context
import common.AllOpen
import app.tiles.TileViewModel

@AllOpen
class TilesAdapter(
    tiles: MutableList<TileViewModel>,
    context: Context
) : BaseTilesAdapter(tiles, context) {
}
