/*
 * Data-binding adapters that fill card layouts and image views. Key/value rows are inflated into
 * LinearLayouts, comments and link tiles go into RecyclerViews, and images load through Glide with
 * placeholders and optional request headers. setCardActions decides, for each button slot (indexed
 * by the CardActionType ordinal), whether it shows one individual action or the single actions
 * button that opens the bottom sheet. When there are exactly two actions, layoutActionButtons runs
 * afterwards and may override that choice by comparing label widths against half the screen. Both
 * view-model builders take branding colors first and fall back to resource colors.
 */
@file:JvmName("BindingAdaptersKt")

package app.ui.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cardactions.CardActionModel
import app.cardactions.CardActionsViewModel
import app.log2.VisionLogger
import branding2.CallbackProvider
import branding2.VisionBrandingData
import cards.ui.LinksTileAdapter
import cards.ui.LongCardViewModel
import cards.ui.SectionedKeyValues
import comments.CommentModel
import comments.CommentsAdapter
import com.lanrilor.pelmetra.core.R
import com.lanrilor.pelmetra.ui.components.Button
import com.lanrilor.pelmetra.ui.components.cardactions.CardActionState
import com.lanrilor.pelmetra.ui.components.cardactions.CardActionType
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton
import progressbutton.ProgressButtonViewModel
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import kotlin.math.roundToInt
import v.k1_2

/**
 * A null list leaves the RecyclerView as it is. A non-null list installs a vertical
 * LinearLayoutManager, a spacing decoration and a new CommentsAdapter on every bind.
 */
@BindingAdapter("bind:commentsList")
internal fun RecyclerView.setCommentsList(list: List<CommentModel>?) {

    list?.let {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(SpacingItemDecoration(context, R.dimen.spacing))
        adapter = CommentsAdapter(list, 2)
    }
}

/**
 * Inflates one key_value_item per entry, in the map's insertion order, and appends it to this
 * layout. The key is passed through the key_value_format string. Values become clickable links
 * only when a model is supplied.
 */
@BindingAdapter("bind:keyValues", "bind:model")
internal fun LinearLayout.setKeyValues(keyValues: LinkedHashMap<String, String>, model: LongCardViewModel?) {
    keyValues.forEach {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.key_value_item, this, false)
        itemView.findViewById<TextView>(R.id.card_kv_key).text = context.getString(R.string.key_value_format, it.key)
        itemView.findViewById<TextView>(R.id.card_kv_value).text = it.value
        model?.let { viewModel ->
            itemView.findViewById<TextView>(R.id.card_kv_value).linkifyUrls(viewModel.onLinkClicked)
        }
        addView(itemView)
    }
}

/**
 * Views are cleared first, so a rebind replaces the rows instead of adding to them. Only the first
 * maxRows entries in insertion order are shown: with 5 entries and maxRows 3, rows 1 to 3 appear.
 * A maxRows of 0 or less leaves the layout empty, and the guard also keeps take() from receiving a
 * negative count.
 */
@BindingAdapter("keyValues", "maxRows", requireAll = true)
internal fun LinearLayout.setKeyValuesWithMaxRows(
    keyValues: LinkedHashMap<String, String>,
    maxRows: Int,
) {
    removeAllViews()
    if (maxRows > 0) {
        keyValues.entries.take(maxRows).forEach {
            val inflater = LayoutInflater.from(context)
            val itemView = inflater.inflate(R.layout.key_value_item_limited, this, false)
            itemView.findViewById<TextView>(R.id.card_kv_key).text = context.getString(R.string.key_value_format, it.key)
            itemView.findViewById<TextView>(R.id.card_kv_value).text = it.value
            addView(itemView)
        }
    }
}

@BindingAdapter("links", "model", requireAll = true)
internal fun RecyclerView.setLinks(linkData: List<String>, model: LongCardViewModel) {
    // Tablets get a two-column grid and other devices a single column. Link clicks go to the
    // model's onLinkClicked handler.
    layoutManager = GridLayoutManager(context, if (context.isTablet()) 2 else 1)
    addItemDecoration(SpacingItemDecoration(context, R.dimen.spacing))
    adapter = LinksTileAdapter(linkData, model.onLinkClicked)
}

/**
 * All views are added directly to this LinearLayout, so the result is a flat sequence: section
 * header, its rows, the next header, its rows. A section with an empty title hides its header
 * view, but its rows are still added.
 */
@BindingAdapter("bind:sectionalKeyValues", "bind:model")
fun LinearLayout.setSectionalKeyValues(sectionalKeyValues: List<SectionedKeyValues>, model: LongCardViewModel) {
    removeAllViews()
    sectionalKeyValues.forEach { sectionData ->

        val inflater = LayoutInflater.from(context)
        val sectionItemView = inflater.inflate(R.layout.section_item, this, false)

        if (sectionData.titleText.isNotEmpty()) {
            sectionItemView.findViewById<TextView>(R.id.section_title).text = sectionData.titleText
        } else {
            sectionItemView.findViewById<TextView>(R.id.section_title).visibility = TextView.GONE
        }
        addView(sectionItemView)

        val keyValuesContainer = this

        sectionData.keyValueList.forEach { pair ->
            val keyValueItemView = inflater.inflate(R.layout.key_value_item, keyValuesContainer, false)
            keyValueItemView.findViewById<TextView>(R.id.card_kv_key).text = context.getString(R.string.key_value_format, pair.first)
            keyValueItemView.findViewById<TextView>(R.id.card_kv_value).text = pair.second
            keyValueItemView.findViewById<TextView>(R.id.card_kv_value).linkifyUrls(model.onLinkClicked)
            keyValuesContainer.addView(keyValueItemView)
        }
    }
}

/**
 * Shares the srcCompat attribute with the Drawable overload below, and data binding picks the
 * overload by the type of the bound expression.
 */
@BindingAdapter("srcCompat")
internal fun AppCompatImageView.setSrcCompat(resId: Int) {
    this.setImageResource(resId)
}

@BindingAdapter("srcCompat")
internal fun AppCompatImageView.setSrcCompatDrawable(drawable: Drawable) {
    this.setImageDrawable(drawable)
}

@k1_2
internal fun createActionViewModel(
    context: Context,
    cardActionModel: CardActionModel?,
    branding: VisionBrandingData?,
    cardActionsViewModel: CardActionsViewModel?,
): ProgressButtonViewModel {
    // The button text and icon are fixed, and branding body colors take precedence over the
    // primary/on-primary resource colors. The button is enabled unless cardActionModel is
    // DISABLED; a null model compares unequal to DISABLED, so it yields an enabled button. A click
    // always requests BOTTOM_SHEET.
    var isLoadingInProgress = false
    val text = context.getString(R.string.actions)
    val icon = R.drawable.action_icon
    val backgroundColor = branding?.bodyBrandingdata?.backgroundColor
        ?: ContextCompat.getColor(context, R.color.primary_color)
    val foregroundColor = branding?.bodyBrandingdata?.foregroundColor
        ?: ContextCompat.getColor(context, R.color.on_primary_color)
    // The actions button shows progress while any of the card's actions is running
    cardActionsViewModel?.actions?.forEach {
        if (it.currentState == CardActionState.IN_PROGRESS) {
            isLoadingInProgress = true
        }
    }
    return ProgressButtonViewModel(
        context = context,
        isSecondaryButton = false,
        icon = icon,
        text = text,
        backgroundColor = backgroundColor,
        foregroundColor = foregroundColor,
        isLoadingInProgress = isLoadingInProgress,
        isEnabled = cardActionModel?.currentState != CardActionState.DISABLED,
        onClickListener = { cardActionsViewModel?.onActionClick(CardActionType.BOTTOM_SHEET) },
    )
}

/**
 * Builds a Paint whose ColorMatrix filter scales color saturation. setRenderDisabled applies it to
 * a view's hardware layer.
 */
fun createDesaturatedPaint(saturation: Float): Paint {
    val paint = Paint()
    val colorMatrix = ColorMatrix()
    colorMatrix.setSaturation(saturation) // 0 = grayscale, 1 = original color
    val filter = ColorMatrixColorFilter(colorMatrix)
    paint.colorFilter = filter
    return paint
}

/**
 * Secondary actions fall back to secondary_color for the background, while the foreground fallback
 * is on_primary_color for both kinds. A click forwards the slot's actionNumber to the view model.
 */
@k1_2
internal fun createCardActionViewModel(
    context: Context,
    cardActionModel: CardActionModel,
    branding: VisionBrandingData?,
    cardActionsViewModel: CardActionsViewModel?,
    actionNumber: CardActionType,
): ProgressButtonViewModel {
    val isSecondaryButton = !cardActionModel.isPrimaryAction
    val text = cardActionModel.buttonLabel
    val backgroundColor = branding?.bodyBrandingdata?.backgroundColor
        ?: if (cardActionModel.isPrimaryAction) {
            ContextCompat.getColor(context, R.color.primary_color)
        } else {
            ContextCompat.getColor(context, R.color.secondary_color)
        }
    val foregroundColor = branding?.bodyBrandingdata?.foregroundColor
        ?: ContextCompat.getColor(context, R.color.on_primary_color)
    val isLoadingInProgress = cardActionModel.currentState == CardActionState.IN_PROGRESS
    // While another action is in progress, this one is disabled
    val isEnabled: Boolean = if (cardActionModel.currentState == CardActionState.DISABLED) {
        false
    } else {
        // The loop keeps the id of the last action found IN_PROGRESS. If there is such an id, only
        // the matching action stays enabled. Example: A is idle and B is in progress, so binding A
        // yields "B" ≠ "A" and A is disabled, while B stays enabled. If nothing is in progress, or
        // the in-progress id is empty, or actions is null, the button is enabled.
        cardActionsViewModel?.actions?.let {
            var actionId = ""
            it.forEach { action ->
                actionId = when (action.currentState) {
                    CardActionState.IN_PROGRESS -> action.actionId
                    else -> actionId
                }
            }
            if (actionId.isNotEmpty()) actionId == cardActionModel.actionId else true
        } ?: true
    }
    return ProgressButtonViewModel(
        context = context,
        isSecondaryButton = isSecondaryButton,
        text = text,
        backgroundColor = backgroundColor,
        foregroundColor = foregroundColor,
        isLoadingInProgress = isLoadingInProgress,
        isEnabled = isEnabled,
        onClickListener = { cardActionsViewModel?.onActionClick(actionNumber) },
    )
}

/**
 * The hardware layer is set in both states. Disabled views are drawn in grayscale (saturation 0),
 * enabled ones in original color, and isEnabled is the inverse of the flag.
 */
@BindingAdapter("setRenderDisabled")
internal fun View.setRenderDisabled(renderDisabled: Boolean) {
    // Set the layer type to support hardware acceleration (needed for the Paint object)
    this.setLayerType(View.LAYER_TYPE_HARDWARE, createDesaturatedPaint(if (renderDisabled) 0f else 1f))
    this.isEnabled = renderDisabled.not()
}

@BindingAdapter("iconUrl")
internal fun ShapeableImageView.setIconUrl(url: String?) {
    // Only null hides the view. An empty string still makes it visible and is handed to Glide,
    // which then shows the error drawable.
    if (url != null) {
        this.visibility = ShapeableImageView.VISIBLE
        Glide.with(this.context)
            .load(url)
            .placeholder(AppCompatResources.getDrawable(this.context, R.drawable.image_placeholder)!!)
            .error(AppCompatResources.getDrawable(this.context, R.drawable.image_placeholder)!!)
            .into(this)
    } else {
        this.visibility = ShapeableImageView.GONE
    }
}

@BindingAdapter("bind:backgroundTintRes")
internal fun View.setBackgroundTintRes(@ColorRes colorRes: Int) {
    this.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes))
}

@BindingAdapter("bind:bannerUrl")
internal fun AppCompatImageView.setBannerUrl(url: String?) {
    // Null or empty URLs show default_image directly, without going through Glide.
    if (url.isNullOrEmpty()) {
        this.setImageResource(R.drawable.default_image)
        return
    }
    Glide.with(this.context)
        .load(url)
        .placeholder(AppCompatResources.getDrawable(this.context, R.drawable.banner_placeholder)!!)
        .error(AppCompatResources.getDrawable(this.context, R.drawable.banner_error)!!)
        .into(this)
}

/**
 * The bind:visibility attribute supplies the action list. A null list hides the button.
 */
@BindingAdapter("bind:actionNumber", "bind:visibility", "bind:branding", "bind:cardActionsViewModel")
internal fun ProgressButton.setCardActions(
    actionNumber: CardActionType,
    actionList: List<CardActionModel>? = null,
    branding: VisionBrandingData? = null,
    cardActionsViewModel: CardActionsViewModel? = null,
) {
    actionList?.let {
        VisionLogger.log("card/Actions", "Button id is $id, actionNumber is $actionNumber, actionList is ${it.size}")
        // With more than two actions, only the BOTTOM_SHEET slot is shown, as the combined actions
        // button. Its enabled state comes from whatever action sits at the BOTTOM_SHEET ordinal,
        // if there is one.
        when (actionList.size > 2) {
            true -> {
                when (actionNumber) {
                    CardActionType.BOTTOM_SHEET -> {
                        this.visibility = View.VISIBLE
                        this.viewModel = createActionViewModel(context, it.getOrNull(actionNumber.ordinal), branding, cardActionsViewModel)
                    }

                    else -> this.visibility = View.GONE
                }
            }

            // With two or fewer actions, each slot shows the action at its own ordinal and is
            // hidden when the list has no entry at that index.
            false -> it.getOrNull(actionNumber.ordinal)?.let { action ->
                this.visibility = View.VISIBLE
                this.viewModel = createCardActionViewModel(context, action, branding, cardActionsViewModel, actionNumber)
            } ?: run {
                this.visibility = View.GONE
            }
        }
        // For exactly two actions, the width check below runs after the assignments above and can
        // replace both the visibility and the view model.
        if (actionList.size == 2) {
            layoutActionButtons(actionList, this, actionNumber, branding, cardActionsViewModel)
        }
    } ?: run {
        this.visibility = View.GONE
    }
}

@BindingAdapter("bind:shouldBrandIcon")
internal fun AppCompatImageView.setBrandingIcon(url: String?) {
    // A non-empty URL leaves the image untouched. Only a missing URL gets the current branding's
    // body background color as its tint, and nothing happens when no branding is available.
    if (!url.isNullOrEmpty()) {
        return
    }
    val branding = CallbackProvider.currentBrandingData()
    branding?.let { brand ->
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(brand.bodyBrandingdata.backgroundColor))
    }
}

@BindingAdapter("drawable", "drawablePosition", "drawableTint", requireAll = true)
internal fun Button.setDrawableIcon(@DrawableRes drawable: Int, @Button.IconPositionQualifier iconPosition: Int, tint: ColorStateList?) {
    // A null tint skips the whole update, including gravity. Resource 0 clears the icon. A
    // non-zero resource is loaded only when no icon is set yet, so an existing icon is kept even
    // if the resource id changes.
    if (tint == null) return
    iconGravity = iconPosition
    when (drawable) {
        0 -> icon = null
        else -> if (icon == null) icon = AppCompatResources.getDrawable(context, drawable)
    }
    iconTint = tint
}

@BindingAdapter("drawableStartCompat")
internal fun AppCompatTextView.setDrawableStartCompat(@DrawableRes drawable: Int) {
    // Sets only the start drawable; passing 0 for the others leaves top, end and bottom empty.
    setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
}

@BindingAdapter("bind:drawableTintRes")
internal fun AppCompatImageView.setDrawableTintRes(@ColorRes colorRes: Int) {
    this.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes))
}

@BindingAdapter("android:layout_marginTop")
fun View.setTopMargin(topMargin: Float) {
    // The view must already have MarginLayoutParams, otherwise the cast throws. The float is
    // rounded to whole pixels (12.6 → 13), and reassigning layoutParams makes the new margin take
    // effect.
    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin = topMargin.roundToInt()
    this.layoutParams = layoutParams
}

/**
 * Because requireAll is false, unbound arguments arrive as 0 or null. A supplied drawableIcon
 * replaces both the default placeholder and the default error image.
 */
@BindingAdapter(
    "srcCompat",
    "bind:imageUrl",
    "bind:authToken",
    "bind:cookie",
    "bind:drawableIcon",
    "android:scaleType",
    requireAll = false,
)
internal fun AppCompatImageView.setImageWithCredentials(
    srcCompat: Int,
    imageUrl: String?,
    authToken: String?,
    cookie: String?,
    drawableIcon: Drawable?,
    scaleType: ImageView.ScaleType?,
) {
    val placeHolder = AppCompatResources.getDrawable(context, R.drawable.default_image)!!
    val error = AppCompatResources.getDrawable(context, R.drawable.default_image_error)!!

    placeHolder.let { defaultPlaceHolder ->
        error.let { defaultError ->
            val placeholder = drawableIcon ?: defaultPlaceHolder
            val errorHolder = drawableIcon ?: defaultError
            // Without an explicit scaleType, the image is aligned to the reading start: FIT_START
            // for left-to-right layouts and FIT_END for right-to-left.
            scaleType?.let {
                setScaleType(it)
            } ?: run {
                if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    setScaleType(ImageView.ScaleType.FIT_START)
                } else {
                    setScaleType(ImageView.ScaleType.FIT_END)
                }
            }
            when {
                // The branches are checked in order. A URL with a token is sent with an
                // Authorization header, which wins over a cookie. A URL with only a cookie gets a
                // Cookie header. A bare URL loads through plain Glide. Without a URL, the
                // srcCompat resource is used, then drawableIcon, then default_image.
                !imageUrl.isNullOrEmpty() && !authToken.isNullOrEmpty() -> {
                    GlideHeaders.loadImage(context, imageUrl, "Authorization", authToken, placeholder, errorHolder, this)
                }
                !imageUrl.isNullOrEmpty() && !cookie.isNullOrEmpty() -> {
                    GlideHeaders.loadImage(context, imageUrl, "Cookie", cookie, placeholder, errorHolder, this)
                }
                !imageUrl.isNullOrEmpty() -> {
                    Glide.with(context)
                        .load(imageUrl)
                        .placeholder(placeholder)
                        .error(errorHolder)
                        .into(this)
                }
                srcCompat != 0 -> {
                    setImageResource(srcCompat)
                }
                drawableIcon != null -> {
                    setImageDrawable(drawableIcon)
                }
                else -> {
                    setImageResource(R.drawable.default_image)
                }
            }
        }
    }
}

// With two actions, moves both into the bottom sheet when either label is wider than half the screen
fun layoutActionButtons(
    actionList: List<CardActionModel>,
    button: ProgressButton,
    actionNumber: CardActionType,
    branding: VisionBrandingData?,
    cardActionsViewModel: CardActionsViewModel?,
) {
    // Both labels are measured. If either action or label is missing, nothing here changes and the
    // result of setCardActions stands.
    val primaryActionWidth = actionList.getOrNull(CardActionType.PRIMARY_ACTION.ordinal)?.buttonLabel?.let { text ->
        measureTextWidth(button.context, text)
    }
    val secondaryActionWidth = actionList.getOrNull(CardActionType.SECONDARY_ACTION.ordinal)?.buttonLabel?.let { text ->
        measureTextWidth(button.context, text)
    }
    primaryActionWidth?.let { primaryWidthValue ->
        secondaryActionWidth?.let { secondaryWidthValue ->
            val totalWidth = getScreenWidth(button.context) / 2
            if (maxOf(primaryWidthValue, secondaryWidthValue) > totalWidth) {
                when (actionNumber) {
                    CardActionType.BOTTOM_SHEET -> {
                        button.visibility = View.VISIBLE
                        button.viewModel =
                            createActionViewModel(button.context, actionList.getOrNull(actionNumber.ordinal), branding, cardActionsViewModel)
                    }

                    else -> button.visibility = View.GONE
                }
            } else {
                // When both labels fit, the bottom-sheet slot is hidden and each other slot shows
                // its own action. A slot with no action at its ordinal keeps its earlier
                // visibility.
                when (actionNumber) {
                    CardActionType.BOTTOM_SHEET -> button.visibility = View.GONE

                    else -> {
                        actionList.getOrNull(actionNumber.ordinal)?.let { action ->
                            button.visibility = View.VISIBLE
                            button.viewModel = createCardActionViewModel(button.context, action, branding, cardActionsViewModel, actionNumber)
                        }
                    }
                }
            }
        }
    }
}
