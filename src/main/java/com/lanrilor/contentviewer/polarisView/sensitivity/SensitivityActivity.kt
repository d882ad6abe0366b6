/*
 * Hosts the sensitivity label screens in one fragment container and picks the first screen from
 * the launch intent. Callers build that intent with one of two factories. A "sensitivity_data"
 * extra opens that label's info screen directly; otherwise the "sensitivity_selected" extra feeds
 * a label list. Each lifecycle call is forwarded to an ActivityDelegate after the matching super
 * call, so onCreate must set up the delegate before any later callback uses it.
 */
package com.lanrilor.contentviewer.polarisView.sensitivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lanrilor.contentviewer.ActivityDelegate
import com.lanrilor.contentviewer.R
import com.lanrilor.contentviewer.SensitivityActivityDelegate
import com.lanrilor.contentviewer.sensitivity.info.SensitivityInfoFragment
import kotlin.jvm.JvmStatic

open class SensitivityActivity : AppCompatActivity() {

    private lateinit var activityDelegate: ActivityDelegate
    companion object {
        @JvmStatic
        fun newDataIntent(context: Context, sensitivityData: SensitivityData): Intent {
            val intent = Intent(context, SensitivityActivity::class.java)
            intent.putExtra("sensitivity_data", sensitivityData)
            return intent
        }

        @JvmStatic
        fun newSelectedIntent(context: Context, sensitivityData: SensitivityData): Intent {
            val intent = Intent(context, SensitivityActivity::class.java)
            intent.putExtra("sensitivity_selected", sensitivityData)
            return intent
        }

        val TAG = "SensitivityActivity"
    }

    // Creates the delegate that receives the lifecycle calls
    @VisibleForTesting
    open fun createActivityDelegate(): ActivityDelegate {
        return SensitivityActivityDelegate(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps a delegate that is already set and creates one only when none exists yet on this
        // instance.
        if(!this::activityDelegate.isInitialized) {
            this.activityDelegate = this.createActivityDelegate()
        }
        this.activityDelegate.onCreate(savedInstanceState)
        setContentView(R.layout.sensitivity_activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        showInitialFragment()
    }

    private fun showInitialFragment() {
        if(intent != null) {
            val sensitivityInfo = intent.getParcelableExtra<SensitivityData>("sensitivity_data")
            if(sensitivityInfo != null) {
                onLabelSelected(sensitivityInfo)
            } else {
                val listFragment = SensitivityLabelListFragment.newInstance(intent.getParcelableExtra("sensitivity_selected")!!)
                supportFragmentManager.r().g(R.id.fragment_container, listFragment, "SensitivityListFragment")
                    .o("SensitivityListFragment").q()
            }
        }

    }

    override fun onBackPressed() {
        // Calls l1 while the value from z0 is above 1; otherwise finish() closes the activity.
        if (supportFragmentManager.z0() > 1) {
            supportFragmentManager.l1()
        } else {
            finish()
        }
    }

    public override fun onPause() {
        super.onPause()
        activityDelegate.onPause()
    }

    public override fun onResume() {
        super.onResume()
        activityDelegate.onResume()
    }

    public override fun onDestroy() {
        super.onDestroy()
        activityDelegate.onDestroy()
    }

    public override fun onStart() {
        super.onStart()
        activityDelegate.onStart()
    }

    public override fun onStop() {
        super.onStop()
        activityDelegate.onStop()
    }

    /**
     * Shows the info fragment for the chosen label in the shared container, tagged
     * "SensitivityInfoFragment"; showInitialFragment also sends a "sensitivity_data" extra here.
     */
    open fun onLabelSelected(sensitivityData: SensitivityData) {
        val infoFragment = SensitivityInfoFragment.newInstance(sensitivityData)
        supportFragmentManager.r()
            .g(R.id.fragment_container, infoFragment, "SensitivityInfoFragment")
            .o("SensitivityInfoFragment").q()
    }
}
