package com.jalvidor.unified.compose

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
import resources.ResourceColors
import richeditor.DepTypeS

class RichTextButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is a plain var that Compose does not observe. Call updateView after changing it or the
     * listener.
     */
    var state: DepTypeS? = null
    private var composeView: ComposeView? = null
    var linkButtonClickListener: ((String, String) -> Unit)? = null

    init {
        // This reuses this view's attrs and style and is added as the only child.
        composeView = ComposeView(context, attrs, defStyleAttr)
        addView(composeView)
    }

    @Composable
    fun initializeState() {
        // Nothing is rendered while state is null.
        state?.let {
            RichTextStyleRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("RichTextStyleRow")
                    .sizeIn(
                        maxWidth = dimensionResource(id = R.dimen.compose_scrollview_max_width)
                    ),
                state = it,
                tintButtonColor = Color(
                    ResourceColors.getColor(
                        context,
                        R.color.boxer_blue
                    )
                ),
                normalIconColor = Color(ResourceColors.getColor(context, R.color.bottomNavIconColorUnselected)),
                selectedIconColor = Color(ResourceColors.getColor(context, R.color.selectionIconColor)),
                linkButtonClickListener = linkButtonClickListener
            )
        }
    }

    fun updateView() {
        composeView?.apply {
            // This replaces the whole composition, so state and linkButtonClickListener are read
            // again here.
            setContent {
                initializeState()
            }
        }
    }
}
