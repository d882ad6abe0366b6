/*
 * Caches shadow layers and drop-shadow objects under a key made of shape, size, layout direction,
 * density value and shadow, building the shape's outline only when a lookup misses. Both lookups
 * fill one reusable scratch key while holding the lock on this object, then store a copy of it, so
 * stored keys never change when the scratch key is refilled. Drop-shadow keys leave out the
 * shadow's offset, so shadows that differ only in offset share one entry. The painters it creates
 * take this context as their source, and clearCache empties both caches and drops the scratch key.
 */
package graphics.shadow

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import collection.PanelHandler

class AndroidShadowContext: DepTypeG, BaseConfig, BaseSettings {

    /**
     * Created on first access and kept until clearCache, which empties it without discarding the
     * instance.
     */
    private var pathCacheField: PanelHandler<ShadowKey, AppRestrictions>? = null
    private val pathCache: PanelHandler<ShadowKey, AppRestrictions>
        get() = pathCacheField ?: PanelHandler<ShadowKey, AppRestrictions>().also { pathCacheField = it }

    private var layerCacheField: PanelHandler<ShadowKey, ShadowLayer>? = null
    private val layerCache: PanelHandler<ShadowKey, ShadowLayer>
        get() = layerCacheField ?: PanelHandler<ShadowKey, ShadowLayer>().also { layerCacheField = it }

    /**
     * Scratch key reused by every lookup; it is only read or written inside synchronized(this),
     * since two threads filling it at once would mix their fields.
     */
    private var keyField: ShadowKey? = null
    private val keyCache: ShadowKey
        get() = keyField ?: ShadowKey().also { keyField = it }

    override fun obtainShadowLayer(
        shape: Shape,
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
        shadow: Shadow
    ): ShadowLayer = synchronized(this) {
        val key = keyCache
        key.shape = shape
        key.size = size
        key.layoutDirection = layoutDirection
        key.density = density.density
        key.shadow = shadow

        layerCache.get(key) ?: run {
            val outline = shape.createOutline(size, layoutDirection, density)
            ShadowLayer(shadow, outline).also {
                val cacheKey = key.copy()
                layerCache.set(cacheKey, it)
            }
        }
    }

    override fun obtainDropShadow(
        shape: Shape,
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
        shadow: Shadow
    ): AppRestrictions = synchronized(this) {
        val key = keyCache
        key.shape = shape
        key.size = size
        key.layoutDirection = layoutDirection
        key.density = density.density
        // The offset is left out of the key; the painter applies it by translating.
        key.shadow = shadow.withoutOffset()

        pathCache.get(key) ?: run {
            val outline = shape.createOutline(size, layoutDirection, density)
            // The stored object keeps the full shadow with its offset even though the key ignores
            // it, so a later caller with a different offset gets the first caller's object.
            AppRestrictions(shadow, outline).also {
                val cacheKey = key.copy()
                pathCache.set(cacheKey, it)
            }
        }
    }

    override fun clearCache() = synchronized(this) {
        pathCacheField?.clear()
        layerCacheField?.clear()
        keyField = null
    }

    override fun createShadowPainter(shape: Shape, shadow: Shadow): DocumentHandler {
        return DocumentHandler(shape, shadow, this)
    }

    override fun createDropShadowPainter(shape: Shape, shadow: Shadow): DropShadowPainter {
        return DropShadowPainter(shape, shadow, this)
    }

    private data class ShadowKey(
        var shape: Shape = RectangleShape,
        var size: Size = Size.Zero,
        var layoutDirection: LayoutDirection = LayoutDirection.Ltr,
        var density: Float = 1f,
        var shadow: Shadow? = null
    ) {
        override fun toString(): String {
            return "ShadowKey(" +
                "shape=$shape, " +
                "size=$size, " +
                "layoutDirection=$layoutDirection, " +
                "density=$density, " +
                "shadow=$shadow" +
                ")"
        }
    }
}
