package com.lanrilor.privacy.ui

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.privacy.binding.FramePlaceholderBinding
import com.lanrilor.privacy.R

class AWPrivacyLegalActivity : AppCompatActivity() {

    lateinit var binding: FramePlaceholderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.frame_placeholder)
        enableEdgeToEdge()
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would create a duplicate.
        if (savedInstanceState != null) {
            return
        }
        // Text selection defaults to true when the extra is absent, and both years default to 0.
        val enableTextSelection = intent?.getBooleanExtra(
            "enable_legal_text_selection",
            true
        ) ?: false
        val startYear = intent?.getIntExtra("copyrightStartYear", 0) ?: 0
        val endYear = intent?.getIntExtra("copyrightEndYear", 0) ?: 0
        val legalFragment =
            PrivacyLegalFragment.newInstance(enableTextSelection, startYear, endYear)
        supportFragmentManager.beginTransaction()
            .replace(binding.frameLayout.id, legalFragment)
            .commit()
    }
}
