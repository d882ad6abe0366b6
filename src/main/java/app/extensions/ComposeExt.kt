package app.extensions

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit

/**
 * Returns the dimension resource [id] converted to sp with the current density.
 */
@Composable
fun dimensionResourceSp(@DimenRes id: Int): TextUnit {
    // The conversion goes through density and font scale. For example, 16dp at font scale 2 gives
    // 8sp, which still renders at 16dp.
    val sp = with(LocalDensity.current) { dimensionResource(id).toSp() }
    return sp
}
