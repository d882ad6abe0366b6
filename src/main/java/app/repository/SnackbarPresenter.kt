package app.repository

import android.content.Context
import android.view.View
import android.widget.TextView
import annotation2.Keep2
import com.google.android.material.snackbar.Snackbar
import common.delivery.StringResources
import androidx.core.content.ContextCompat

class SnackbarPresenter(
    private val context: Context,
    private val parentView: View
) : Snackbar.Callback(), View.OnClickListener {

    @Keep2
    lateinit var snackBar: Snackbar
    @Keep2
    var actionId: Int = 0
    var duration: Int = Snackbar.LENGTH_SHORT
    var actionTextColor: Int = StringResources.color.snackbar_text_color
    var backgroundColor: Int = StringResources.color.snackbar_background

    var listener: ProgressCallback? = null


    /**
     * Fires on every dismissal, whatever the event, including a dismissal that follows an action
     * click.
     */
    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        listener?.onFinished()
    }

    @Keep2
    fun isSnackBarShown(): Boolean {
        // The lateinit property throws if read before the first buildAndShow, so the initialized
        // check must come first.
        return ::snackBar.isInitialized && snackBar.isShown
    }

    fun dismissIfShown() {
        if (::snackBar.isInitialized && isSnackBarShown()) {
            snackBar.dismiss()
        }
    }

    fun showMessage(message: Int, actionText: Int, actionId: Int) {
        val message = context.resources.getString(message)
        // A zero resource id skips the string lookup.
        val action = if (actionText == 0) "" else context.resources.getString(actionText)
        buildAndShow(message, action, actionId)
    }

    fun buildAndShow(
        message: String,
        action: String,
        actionId: Int
    ) {
        // Each call replaces snackBar with a new instance. The previous one is not dismissed here.
        snackBar = Snackbar.make(parentView, message, duration)
        snackBar.setAction(action, this )
        snackBar.addCallback(this)
        // Stored so that onClick reports the id of the most recently built snackbar.
        this.actionId = actionId
        val layout = snackBar.view
        // A zero color id keeps the default background.
        if (backgroundColor  != 0) {
            layout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        }
        // A zero color id leaves both the message text and the action color unchanged.
        if (actionTextColor  != 0) {
            val tv = layout.findViewById<TextView>(StringResources.id.snackbar_text)
            tv.setTextColor(ContextCompat.getColor(context, actionTextColor ))
            snackBar.setActionTextColor(ContextCompat.getColor(context, actionTextColor ))
        }
        snackBar.show()
    }



    override fun onClick(p0: View?) {
        listener?.setProgress(actionId)
    }

}
