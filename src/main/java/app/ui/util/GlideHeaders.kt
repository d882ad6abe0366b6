/*
 * Loads an image into an AppCompatImageView while attaching one caller-chosen request header, such
 * as the Authorization or Cookie names defined below.
 */
package app.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import hb0.h_2

object GlideHeaders {
    fun loadImage(
        context: Context, url: String, headerKey: String, headerValue: String,
        placeholder: Drawable, errorPlaceholder: Drawable, imageView: AppCompatImageView
    ) {
        // The header map is built from a lambda that captures headerKey and headerValue, and
        // always holds exactly one entry.
        val headerUrl = h_2(url) { mapOf(headerKey to headerValue) }
        Glide.F(context)
            .h(headerUrl)
            .D0(placeholder)
            .A(errorPlaceholder)
            .z1(imageView)
    }

    const val AUTHORIZATION_HEADER = "Authorization"
    const val COOKIE_HEADER = "Cookie"
}
