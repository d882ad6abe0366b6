/*
 * Lets the user edit an event's description in either HTML or plain-text mode and returns the
 * result to the caller. createIntent packs the description, toolbar color, HTML flag and account
 * name. On a first start onCreateSecure takes these from the intent; after recreation it takes
 * them from the saved state. It then styles the toolbar and builds the EditEventDescriptionView
 * from those values. The check menu item reads the text back through getDescriptionText and
 * finishes with RESULT_OK, while the home arrow goes back without a result. onSaveInstanceState
 * writes the same keys that onCreateSecure reads, so the extras and the saved state share one set
 * of keys.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.view.BToolbar
import com.jalvidor.common.utils.Utils
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity
import app.ui.binding.ActivityDescriptionBinding
import app.ui.util.dpToPx
import kotlin.jvm.JvmStatic
import app.calendar.ui.ToolbarProvider
import app.calendar.ui.ToolbarTitleController
import app.extensions.applyBottomInsets
import app.extensions.applyButtonBarInsets
import app.extensions.applyToolbarInsets
import app.extensions.bindClickListener
import activities.ControllableActivity
import androidx.core.view.WindowCompat
import androidx.core.content.res.ResourcesCompat
import app.calendar.event.EditEventDescriptionView

/**
 * Activity to manage/display description html for editing UI
 */
class DescriptionActivity : AnalyticsActivity(), ControllableActivity {

    companion object {
        const val EXTRA_DESCRIPTION = "key_description"
        const val EXTRA_TOOLBAR_COLOR = "key_toolbar_color"
        const val EXTRA_CALENDAR_ACCOUNT_NAME = "key_calendar_account_name"
        const val EXTRA_IS_HTML = "key_is_description_body_type_html"

        @JvmStatic
        fun createIntent(context : Context, description: String?, toolbarColor : Int?, isHtml: Boolean, calendarAccountName: String): Intent {
            return Intent(context,DescriptionActivity::class.java).apply {
                putExtra(EXTRA_DESCRIPTION, description)
                putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor)
                putExtra(EXTRA_IS_HTML, isHtml)
                putExtra(EXTRA_CALENDAR_ACCOUNT_NAME, calendarAccountName)
            }
        }
    }

    lateinit var binding: ActivityDescriptionBinding
    private lateinit var boxerController: ToolbarTitleController
    lateinit var toolbar : BToolbar
    /**
     * Holds the description as loaded. After recreation this may already be the edited text that
     * onSaveInstanceState stored.
     */
    private var description: String? = null
    var isBodyHtml: Boolean = false
    lateinit var eventDescriptionView: EditEventDescriptionView
    /**
     * The default is overwritten in onCreateSecure and is written to the saved state so the color
     * survives recreation.
     */
    var toolbarColor : Int = Color.WHITE
    var calendarAccountName:String = ""

    /**
     * Must run after toolbar is assigned. It sets the toolbar as the support action bar before the
     * title, up arrow and elevation are configured.
     */
    fun applyToolbarColor(color:Int){
        toolbar.setBackgroundColor(color)
        Utils.applyStatusBarColor(this, CalendarUtils.getStatusBarColor(color))
        WindowCompat.getInsetsController(window, toolbar).setAppearanceLightStatusBars(false)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setTitle(getString(R.string.redesigned_description_label))
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_redesigned_event_back)
            elevation = this@DescriptionActivity.dpToPx(4f)
        }
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_description)
        boxerController = ToolbarTitleController(this)
        toolbar = boxerController.toolbar
        // A null bundle means a first start, so the values come from the launch intent. Otherwise
        // they come from the bundle filled by onSaveInstanceState.
        if (savedInstanceState == null) {
            toolbarColor = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, ResourcesCompat.getColor(resources, com.ws1.wha.R.color.backgroundDialog, null))
            description = intent.getStringExtra(EXTRA_DESCRIPTION)
            isBodyHtml = intent.getBooleanExtra(EXTRA_IS_HTML, false)
            calendarAccountName = intent.getStringExtra(EXTRA_CALENDAR_ACCOUNT_NAME).toString()
        } else {
            toolbarColor = savedInstanceState.getInt(EXTRA_TOOLBAR_COLOR)
            description = savedInstanceState.getString(EXTRA_DESCRIPTION)
            isBodyHtml = savedInstanceState.getBoolean(EXTRA_IS_HTML)
            calendarAccountName = savedInstanceState.getString(EXTRA_CALENDAR_ACCOUNT_NAME).toString()
        }
        applyToolbarColor(toolbarColor)
        // Builds the editor only when it is not built yet, seeding it with the description, the
        // HTML mode and the account name as its title.
        if (!::eventDescriptionView.isInitialized) {
            eventDescriptionView = EditEventDescriptionView(binding.rootLayout, this, isBodyHtml).apply {
                setCustomBackground("var backgroundColor = { r: 34, g: 34, b: 34 };")
                setDescription(description)
                setTitle(calendarAccountName)
                requestDescriptionFocus()
            }
        }
        // Tells the compose web view whether this is a fresh start or a recreation from saved
        // state.
        binding.editableDescriptionComposeWebView.setIsFirstStart(savedInstanceState == null)
        toolbar.applyToolbarInsets(true, true)
        binding.nestedLinearLayout.applyBottomInsets(true)
        binding.richTextButtonsWebView.applyButtonBarInsets(true, true, true)
    }

    /**
     * Supplies the ToolbarTitleController created in onCreateSecure as this activity's toolbar
     * provider.
     */
    override fun getToolbarProvider(): ToolbarProvider {
        return boxerController
    }

    override fun requiresWatermark(): Boolean = true

    override fun usesCustomTheme(): Boolean {
        return false
    }

    /**
     * In HTML mode this returns the editor's content, otherwise its plain text. Both the check
     * action and onSaveInstanceState read the text through here.
     */
    fun getDescriptionText() : String? {
        return if (isBodyHtml) {
            eventDescriptionView.getDescriptionContent()
        } else{
            eventDescriptionView.getDescriptionText()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.redesigned_check_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            R.id.check -> {
                val description = getDescriptionText()
                // The result carries the text under EXTRA_DESCRIPTION, and the value may be null.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_DESCRIPTION, description))
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // findItem can return null if the menu lacks the check item, so the call is guarded.
        menu.findItem(R.id.check)?.bindClickListener(this)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(EXTRA_TOOLBAR_COLOR, toolbarColor)
        outState.putString(EXTRA_CALENDAR_ACCOUNT_NAME, calendarAccountName)
        outState.putBoolean(EXTRA_IS_HTML, isBodyHtml)
        // Store the description text data if it has changed
        if (::eventDescriptionView.isInitialized && eventDescriptionView.hasDescriptionChanged()) {
            outState.putString(EXTRA_DESCRIPTION, getDescriptionText())
        } else {
            // Otherwise keep the original description
            outState.putString(EXTRA_DESCRIPTION, description)
        }
        // The activity's own keys are written before the superclass saves its state.
        super.onSaveInstanceState(outState)
    }

}
