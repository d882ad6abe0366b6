/*
 * Hosts a Compose rich-text style row inside a classic LinearLayout. The init block creates and
 * adds a ComposeView; callers assign webViewManager and optionally linkButtonClickListener, then
 * call updateView, which composes InitializeState into that view.
 */
package com.jalvidor.unified.compose.webviewformatting

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import com.jalvidor.email.R
import richtext.webview.RichTextStyleManager
import richtext.webview.richTextStyleRow
import resources.ResourceColors

class RichTextButtonsHtmlView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Must be set before updateView, because InitializeState dereferences it with !! and throws if
     * it is still null.
     */
    var webViewManager: RichTextStyleManager? = null
    var composeView: ComposeView? = null
    /**
     * It is a plain property read when InitializeState composes, so a new value takes effect only
     * after the next updateView call.
     */
    var linkButtonClickListener: ((String?, String) -> Unit)? = null

    @Composable
    fun InitializeState() {
        richTextStyleRow(
            webViewManager = webViewManager!!,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("RichTextHtmlStyleRow")
                .sizeIn(maxWidth = dimensionResource(id = R.dimen.compose_scrollview_max_width)),
            activeColor = Color(ResourceColors.getColor(context, R.color.boxer_blue))
            , inactiveColor = Color(
                ResourceColors.getColor(
                    context,
                    R.color.bottomNavIconColorUnselected
                )
            )
            , activeBackgroundColor = Color(
                ResourceColors.getColor(
                    context,
                    R.color.selectionIconColor
                )
            ),
            onLinkClick = linkButtonClickListener
        )
    }

    init {
        // The ComposeView is built with the same attributes and style as this layout.
        composeView = ComposeView(context, attributeSet, defStyleAttr)
        addView(composeView)
    }

    /**
     * Each call replaces the ComposeView's content.
     */
    fun updateView() {
        this.composeView?.setContent {
            InitializeState()
        }
    }
}
