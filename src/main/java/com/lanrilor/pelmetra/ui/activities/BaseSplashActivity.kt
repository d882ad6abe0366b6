package com.lanrilor.pelmetra.ui.activities

import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.window.SplashScreen
import android.window.SplashScreenView
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lanrilor.pelmetra.core.R
import util.isTablet

/**
 * Base for splash activities. It applies the splash theme and layout and locks non-tablets to
 * portrait. On API 31 and above it also copies the system splash icon onto the app logo.
 */
abstract class BaseSplashActivity : AppCompatActivity() {

    private var splashScreenView: SplashScreenView? = null
    private lateinit var appSplashLogo: AppCompatImageView

    /**
     * Implementation of the splash screen theme to be used for the splash screen
     * This will be to override AppTheme.Splash with the theme
     */
    abstract fun getSplashTheme(): Int

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the exit listener before the layout exists. On API levels below 31 this
        // returns without doing anything.
        setupExitAnimation()
        // A zero from getSplashTheme means the subclass gives no theme, so the library's
        // AppTheme.Splash is used.
        if (getSplashTheme() != 0) {
            setTheme(getSplashTheme())
        } else {
            setTheme(R.style.AppTheme_Splash)
        }
        setContentView(R.layout.activity_splash)
        if (!isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Must follow setContentView, because it looks up the progress bar in this layout.
        setProgressColor()
        // appSplashLogo is lateinit. applySplashIcon reads it and would throw if it ran before
        // this assignment.
        appSplashLogo = findViewById<AppCompatImageView>(R.id.splash_image)!!
    }

    fun setupExitAnimation() {
        if (!isDefaultSplashScreenSupported()) {
            return
        }

        // Keeps the system splash view, copies its icon to the app logo and lets subclasses react
        getSystemSplashScreen().setOnExitAnimationListener { splashScreenView ->
            this.splashScreenView = splashScreenView
            // The icon is copied before onSplashScreenExit, which hides the splash view, so the
            // logo is already in place when the splash view disappears.
            applySplashIcon(splashScreenView)
            onSplashScreenExit(splashScreenView)
        }
    }

    /**
     * Determines whether the default system SplashScreen is available on the current device.
     *
     * On Android 12 (API level 31) and later, the [android.window.SplashScreen] / [getSystemSplashScreen]
     * APIs are available.
     */
    @VisibleForTesting
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    open fun isDefaultSplashScreenSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    /**
     * Returns the system Android 12+ [SplashScreen] handle for this activity.
     *
     * This method is **only safe to call** when [isDefaultSplashScreenSupported] is `true`.
     *
     */
    @VisibleForTesting
    @RequiresApi(Build.VERSION_CODES.S)
    open fun getSystemSplashScreen(): SplashScreen {
        return getSplashScreen()
    }

    /**
     * Called when the system splash screen exits. Hides the splash view and clears the
     * exit listener; subclasses may override it for customizations.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    open fun onSplashScreenExit(splashScreenView: SplashScreenView) {
        // An override that skips super keeps the splash view visible and the exit listener
        // registered.
        splashScreenView.visibility = View.GONE
        getSystemSplashScreen().clearOnExitAnimationListener()
    }

    /**
     * Applies the splash icon from the SplashScreenView to the app logo
     * Only execute this if the Android Build version is S (12) or greater
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun applySplashIcon(view: SplashScreenView) {
        // Only an icon that is an ImageView is copied. A null icon or any other view type leaves
        // the logo unchanged. The logo takes the icon's current pixel width and height.
        view.iconView?.let { icon ->
            val imageView = icon as? ImageView
            imageView?.let {
                val params = appSplashLogo.layoutParams as ConstraintLayout.LayoutParams
                params.width = it.width
                params.height = it.height
                appSplashLogo.layoutParams = params
                appSplashLogo.setImageDrawable(it.drawable)
            }
        }
    }

    public override fun onDestroy() {
        if (isDefaultSplashScreenSupported()) {
            // Removes the splash view kept by the exit listener and drops the reference before the
            // activity is destroyed.
            splashScreenView?.remove()
            splashScreenView = null
        }
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        if (isDefaultSplashScreenSupported()) {
            // The system splash on later launches of this app uses AppTheme.SystemSplash.
            getSystemSplashScreen().setSplashScreenTheme(R.style.AppTheme_SystemSplash)
        }
    }

    @VisibleForTesting
    fun setProgressColor() {
        // Uses R.color.splash_progress_color when the current theme sets no progressColor. The
        // typed array is recycled as soon as the id is read.
        val typedArray = obtainStyledAttributes(R.styleable.AppBranding)
        val color = ContextCompat.getColor(applicationContext, typedArray.getResourceId(
            R.styleable.AppBranding_progressColor,
            R.color.splash_progress_color))
        typedArray.recycle()
        val progressBar = findViewById<ProgressBar>(R.id.splash_progress)
        progressBar?.progressTintList = ColorStateList.valueOf(color)
    }
}
