package icons

import androidx.compose.ui.graphics.a2_2
import androidx.compose.ui.graphics.a5_2
import androidx.compose.ui.graphics.x4_2
import androidx.compose.ui.graphics.z4_2
import unit.dp
import vector.ImageVector
import vector.PathBuilder
import vector.defaultFillType

/** Default icon size, used both in dp and as the viewport size. */
internal const val defaultSize = 24f

/**
 * Creates an icon named [name] of [defaultSize] by [defaultSize] and lets [block] add its paths.
 */
internal fun materialIcon(
    name: String,
    block: ImageVector.Builder.() -> ImageVector.Builder
): ImageVector = ImageVector.Builder(
    name = name,
    defaultWidth = defaultSize.dp,
    defaultHeight = defaultSize.dp,
    viewportWidth = defaultSize,
    viewportHeight = defaultSize
).block().build()

/**
 * Adds the path drawn by [pathBuilder] to the receiver [ImageVector.Builder], filled with a solid color.
 */
internal inline fun ImageVector.Builder.withPath(
    fillAlpha: Float = 1f,
    strokeAlpha: Float = 1f,
    pathFillType: Int = defaultFillType,
    pathBuilder: PathBuilder.() -> Unit,
): ImageVector.Builder {
    val fill = x4_2(a2_2.b.a())
    val strokeLineCap = z4_2.b.a()
    val strokeLineJoin = a5_2.b.a()
    // pathBuilder runs on a fresh PathBuilder, so each call adds only the nodes it draws.
    val nodes = PathBuilder().apply(pathBuilder).nodes
    // Arguments are positional, so their order must match addPath's parameter list; the stroke
    // slot gets null.
    return addPath(
        nodes,
        pathFillType,
        "",
        fill,
        fillAlpha,
        null,
        strokeAlpha,
        1f,
        strokeLineCap,
        strokeLineJoin,
        1f
    )
}
