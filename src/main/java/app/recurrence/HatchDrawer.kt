package app.recurrence

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * Fills [rect] with parallel diagonal lines.
 *
 * @param rect          The RectF that tells where the edges of the lines are.
 * @param fieldSpacing  The distance between adjacent lines.
 * @param canvas        The Canvas on which the hatch field lines are drawn.
 * @param paint         The settings which specifies the line properties.
 */
fun drawHatch(rect: RectF, fieldSpacing: Int, canvas: Canvas, paint: Paint) {
    // Both ends start at the top-left corner, so the first line drawn has zero length.
    var leftX = rect.left
    var leftY = rect.top
    var rightX = leftX
    var rightY = leftY

    // fieldSpacing must be positive. With zero the ends never move, and the loop ends only when
    // leftX passes the right edge.
    do {
        // Draw the diagonal line:
        canvas.drawLine(leftX, leftY, rightX, rightY, paint)

        // The first end runs down the left edge, then along the bottom edge
        leftY += fieldSpacing

        if (leftY > rect.bottom) {
            // Overshoot past the bottom carries along the bottom edge, which keeps lines at 45
            // degrees. E.g. bottom 100 and leftY 105 moves leftX by 5.
            leftX += leftY - rect.bottom
            leftY = rect.bottom
        }

        // The second end runs along the top edge, then down the right edge
        rightX += fieldSpacing
        if (rightX > rect.right) {
            rightY += rightX - rect.right
            rightX = rect.right
        }
    } while (leftX <= rect.right && leftY <= rect.bottom)
}
