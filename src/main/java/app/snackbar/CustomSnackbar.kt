/*
 * Wraps a material Snackbar and swaps its default children for an inflated text view, a fade
 * animation and custom padding. Before showing, it sends one accessibility announcement that
 * combines the message and the action text. The factories create an instance and call show(parent,
 * text, duration) first, because every other member reads the lateinit materialSnackbar. The
 * action setters reassign materialSnackbar from the builder's return value and return this, so
 * calls can be chained before showSnackbar.
 */
package app.snackbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import com.lanrilor.pelmetra.core.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

/**
 * Create or delegate to a material Snackbar for the sake of applying an accessibility announcement
 * feature.
 */
class CustomSnackbar {
    /**
     * Set only by show(parent, text, duration), so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var materialSnackbar: Snackbar

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun announceForAccessibility() {
        val actionButton = materialSnackbar.view.findViewById<Button>(R.id.snackbar_action)!!
        val contentTextView =
            materialSnackbar.view.findViewById<TextView>(R.id.snackbar_text)!!
        // The override applies only when the action button shows non-empty text; otherwise the
        // view keeps its default accessibility handling and no event is sent.
        if (actionButton.text != null && actionButton.text.isNotEmpty() && actionButton.visibility == View.VISIBLE) {
            // Override Accessibility
            materialSnackbar.view.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            materialSnackbar.view.contentDescription = ""
            val manager = accessibilityManager
            // If the service is disabled, the view stays hidden from accessibility but nothing is
            // announced.
            if (manager.isEnabled) {
                val event = AccessibilityEvent
                    .obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                // This fills the event's source details from the text view; the spoken text is
                // then added separately.
                contentTextView.onInitializeAccessibilityEvent(event)
                event.text
                    .add(
                        materialSnackbar.context.getString(
                            R.string.snackbar_announcement,
                            contentTextView.text,
                            actionButton.text
                        )
                    )
                // The description is nulled so the service reads the added text rather than a
                // description.
                event.contentDescription = null
                manager.sendAccessibilityEvent(event)
            }
        }
    }

    @VisibleForTesting
    fun applyLayoutPadding(layout: Snackbar.SnackbarLayout) {
        val padding =
            layout.context.resources.getDimensionPixelSize(R.dimen.custom_snackbar_padding)
        // The material background is dropped, so only the inflated content view is drawn.
        layout.background = null
        // Padding goes on the left, right and bottom but not the top; a 16px dimension gives (16,
        // 0, 16, 16).
        layout.setPadding(padding, 0, padding, padding)
    }

    @VisibleForTesting
    fun createContentView(layout: Snackbar.SnackbarLayout, text: String): View {
        // Inflated with attachToRoot false so the caller adds it. snackbar_text is the same id that
        // announceForAccessibility reads.
        val view: View = LayoutInflater.from(layout.context)
            .inflate(R.layout.design_layout_snackbar_include, layout, false)
        val textView: TextView = view.findViewById<TextView>(R.id.snackbar_text)!!
        textView.text = text
        return view
    }

    fun setAction(@StringRes actionResId: Int, listener: View.OnClickListener?): CustomSnackbar {
        materialSnackbar = materialSnackbar.setAction(
            actionResId,
            listener,
        )
        return this
    }

    /**
     * The lambda is wrapped in a click listener that ignores the clicked view.
     */
    fun setActionWithCallback(
        @StringRes actionResId: Int,
        action: () -> Unit
    ): CustomSnackbar {
        materialSnackbar = materialSnackbar.setAction(
            actionResId
        ) {
            action.invoke()
        }
        return this
    }

    fun setActionText(actionText: CharSequence, listener: View.OnClickListener?): CustomSnackbar {
        materialSnackbar = materialSnackbar.setAction(
            actionText,
            listener,
        )
        return this
    }

    fun setActionTextWithCallback(
        actionText: CharSequence,
        action: () -> Unit
    ): CustomSnackbar {
        materialSnackbar = materialSnackbar.setAction(
            actionText
        ) {
            action.invoke()
        }
        return this
    }

    /**
     * Announces the snackbar for accessibility and shows it.
     */
    fun showSnackbar() {
        // The announcement is sent before show(), while the snackbar is not yet on screen.
        announceForAccessibility()
        materialSnackbar.show()
    }

    /**
     * Looked up again from the snackbar's context on each read.
     */
    @get:VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val accessibilityManager: AccessibilityManager
        get() {
            val context = materialSnackbar.context
            return context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        }

    fun dismiss() {
        materialSnackbar.dismiss()
    }

    companion object {
        /**
         * These values match Snackbar's own LENGTH_* constants and are passed unchanged to
         * Snackbar.make.
         */
        const val LENGTH_INDEFINITE = -2
        const val LENGTH_SHORT = -1
        const val LENGTH_LONG = 0

        @JvmStatic
        fun makeWithResId(
            view: View,
            resId: Int,
            @Duration duration: Int
        ): CustomSnackbar {
            val text =
                view.context.getString(resId)
            return makeWithText(
                view, text, duration
            )
        }

        @JvmStatic
        fun makeWithText(
            parent: View,
            text: String,
            @Duration duration: Int
        ): CustomSnackbar {
            val snackbar = CustomSnackbar()
            // With an explicit receiver, this resolves to the member show(parent, text, duration),
            // not the companion's show(view, resId, duration).
            snackbar.show(parent, text, duration)
            return snackbar
        }

        /** [makeWithResId] under the name FeatureToggles calls. */
        fun show(view: View, resId: Int, @Duration duration: Int): CustomSnackbar =
            makeWithResId(view, resId, duration)

        /**
         * Display duration of the snackbar, used only in source code.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Duration
    }

    @VisibleForTesting
    fun show(parent: View, text: String, @Duration duration: Int) {
        // The steps must run in this order: make the snackbar, set the fade, clear the default
        // children, add the new content, then pad the layout.
        materialSnackbar = Snackbar.make(
            parent, text, duration
        )
        materialSnackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
        val snackbarLayout =
            materialSnackbar.view as Snackbar.SnackbarLayout
        // This removes the default children without requesting a layout pass; the addView call
        // that follows triggers one.
        snackbarLayout.removeAllViewsInLayout()
        val content = createContentView(snackbarLayout, text)
        snackbarLayout.addView(content)
        applyLayoutPadding(snackbarLayout)
    }

}
