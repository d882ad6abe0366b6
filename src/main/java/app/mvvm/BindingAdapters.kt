/*
 * Data-binding adapters and view extensions that set text, tints, backgrounds, margins, width and
 * visibility from layout values. Most adapters treat -1 as "no value" and leave the view
 * unchanged, but the background tint adapter clears the tint on -1.
 */
@file:JvmName("BindingAdapters")

package app.mvvm

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import com.lanrilor.ui.widget.AWTextView

/**
 * Converts the HTML [html] to styled text and appends it to this [TextView].
 */
fun TextView.setHtmlText(html: String?) {
    // The update is skipped only when the raw string equals the current plain text; for example
    // "<b>Hi</b>" never matches a displayed "Hi".
    if (html != this.text.toString()) {
        if (html == null || html.isEmpty()) {
            setText("")
        }

        else {
            val styledHtml = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            this.append(styledHtml)
        }
    }
}

@BindingAdapter("tintColorForVector")
fun ImageView.setVectorTintRes(@ColorRes value: Int) {
  // SRC_IN keeps the drawable's alpha shape and fills it with the resolved color.
  ContextCompat.getColor(this.context, (value)).let {
    setColorFilter(it, PorterDuff.Mode.SRC_IN)
  }
}

val ImageView.getDefaultColor : Int
  get() {
    return Color.WHITE
  }

fun ImageView.setDefaultColor(@ColorRes value: Int) {
  setVectorTintRes(value)
}

@BindingAdapter("tintColorIntForVector")
fun ImageView.setTintColorInt(@ColorInt color: Int) {
  if (color != -1) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
  }
}

@BindingAdapter("app:backgroundTintRes")
fun setBackgroundTintRes(view: View, @ColorRes value: Int) {
  view.backgroundTintList = if (value != -1) {
    ContextCompat.getColorStateList(view.context, value)
  } else {
    null
  }
}

@BindingAdapter("app:backgroundRes")
fun setBackgroundRes(view: View, @DrawableRes value: Int) {
  if (value != -1) {
    view.setBackgroundResource(value)
  }
}

@BindingAdapter("app:layoutMarginBottom")
fun setLayoutMarginBottom(view: View, bottomMargin: Float) {
  (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
    this.bottomMargin = bottomMargin.toInt()

    view.layoutParams = this
  }
}

@BindingAdapter(value = ["app:fixedLayout_marginStart","app:fixedLayout_marginEnd"], requireAll = true)
fun View.setFixedLayoutMargins(marginStart: Float, marginEnd: Float) {
  val displayMetrics = this.resources.displayMetrics

  // The smallest width in dp times density gives pixels, and the margins are subtracted as given.
  // For example, 360 dp at density 2.0 is 720 px, minus margins of 32 and 32 gives 656.
  val dpWidthSW = (resources.configuration.smallestScreenWidthDp * displayMetrics.density) - (marginStart + marginEnd)

  this.layoutParams.apply {
    this.width = dpWidthSW.toInt()

    this@setFixedLayoutMargins.layoutParams = this
  }
}


@BindingAdapter("app:goneUnless")
fun View.setGoneUnless(visible: Boolean?) {
  // A null value leaves visibility as it is; false uses GONE, so the view takes no space.
  if (visible != null) {
    visibility = if (visible) View.VISIBLE else View.GONE
  }
}

fun Switch.setSwitchChecked(checked: Boolean) {
  if (checked != this.isChecked) {
    this.isChecked = checked
  }
}

@BindingAdapter("textId")
fun AWTextView.setTextResource(@StringRes textId: Int) {
  if (textId != -1) {
    this.setText(this.context.getString(textId))
  }
}
