package com.lanrilor.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.privacy.binding.PrivacyScreenBinding
import com.lanrilor.privacy.R
import app.utils.InsetsUtil

class PrivacyLegalFragment : Fragment() {
  /**
   * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the destroyed
   * view tree.
   */
  private var binding: PrivacyScreenBinding? = null
  /**
   * These defaults equal onCreate's fallbacks and stay in effect when the fragment is created
   * without arguments.
   */
  private var enableTextSelection = true
  private var copyrightStartYear = 0
  private var copyrightEndYear = 0

  companion object {
    const val KEY_ENABLE_TEXT_SELECTION = "arg_enable_text_selection"
    const val KEY_COPYRIGHT_START_YEAR = "arg_legal_copyright_start_year"
    const val KEY_COPYRIGHT_END_YEAR = "arg_legal_copyright_end_year"

    /**
     * Creates a new instance of PrivacyLegalFragment
     */
    fun newInstance(
      enableTextSelection: Boolean = true,
      copyrightStartYear: Int,
      copyrightEndYear: Int
    ): PrivacyLegalFragment =
      PrivacyLegalFragment().apply {
        // Kept in arguments rather than only in fields, so the values come back when the system
        // recreates the fragment.
        arguments = Bundle().apply {
          putBoolean(KEY_ENABLE_TEXT_SELECTION, enableTextSelection)
          putInt(KEY_COPYRIGHT_START_YEAR, copyrightStartYear)
          putInt(KEY_COPYRIGHT_END_YEAR, copyrightEndYear)
        }
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With missing arguments or keys, selection stays enabled and both years are 0.
    arguments?.let {
      enableTextSelection = it.getBoolean(KEY_ENABLE_TEXT_SELECTION, true)
      copyrightStartYear = it.getInt(KEY_COPYRIGHT_START_YEAR, 0)
      copyrightEndYear = it.getInt(KEY_COPYRIGHT_END_YEAR, 0)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val fragmentBinding = DataBindingUtil.inflate<PrivacyScreenBinding>(
      inflater, R.layout.privacy_screen, container, false
    )

    binding = fragmentBinding
    setupToolbar(fragmentBinding)
    bindLegalText(fragmentBinding)
    InsetsUtil.applyInsets(fragmentBinding.root)

    return fragmentBinding.root
  }

  private fun bindLegalText(binding: PrivacyScreenBinding) {
    // The two years are substituted in order into the resource's format specifiers, e.g. 2019 then
    // 2024.
    val copyright = getString(
      R.string.privacy_legal_copyright,
      copyrightStartYear,
      copyrightEndYear
    )

    binding.titleText.text = copyright
    binding.summaryText.text = getString(R.string.privacy_legal_summary)
    binding.detailText.text = getString(R.string.privacy_legal_detail)
    binding.footerText.text = getString(R.string.privacy_legal_footer)

    binding.actionText.text = getString(R.string.privacy_legal_action)
    binding.primaryText.text = getString(R.string.privacy_legal_primary)
    binding.secondaryText.text = getString(R.string.privacy_legal_secondary)

    binding.labelText.text = getString(R.string.privacy_legal_label)
    binding.valueText.text = getString(R.string.privacy_legal_value)
    binding.infoText.text = getString(R.string.privacy_legal_info)

    // Only these four texts lose selectability; title, summary, footer, primary, label and info
    // keep whatever the layout sets.
    if (!enableTextSelection) {
      listOf(
        binding.detailText,
        binding.actionText,
        binding.secondaryText,
        binding.valueText
      ).forEach { textView ->
        textView.setTextIsSelectable(false)
      }
    }
  }

  private fun setupToolbar(binding: PrivacyScreenBinding) {
    // The layout's divider view is cast to the toolbar type, and the cast throws if the layout
    // supplies a different view class.
    val toolbar = (binding.divider as AWPrivacyToolbar).apply {
      InsetsUtil.applyTopInset(this)
    }

    (activity as? AppCompatActivity)?.let { activity ->
      activity.setSupportActionBar(toolbar)
      // Hides the action bar's own title and shows the up arrow; the visible title is set instead
      // on the toolbar's toolbar_title view below.
      activity.supportActionBar?.apply {
        setTitle("")
        setDisplayHomeAsUpEnabled(true)
        setHomeButtonEnabled(true)
        setDisplayShowTitleEnabled(false)
      }
    }

    // Nothing is set when the toolbar has no view with this id.
    toolbar.findViewById<TextView>(R.id.toolbar_title)?.text =
      getString(R.string.privacy_legal_title)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Tied to viewLifecycleOwner, so the callback is removed with the view. It is always enabled,
    // so it replaces the default back behaviour while this screen is shown.
    requireActivity().onBackPressedDispatcher.addCallback(
      viewLifecycleOwner,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = navigateBack()
      }
    )
    // The provider is active only while the view lifecycle is at least RESUMED, so home presses
    // are handled only when this screen is in front.
    requireActivity().addMenuProvider(object : MenuProvider {
      override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater
      ) {
        // no menu items required for back navigation.
      }

      override fun onMenuItemSelected(
        menuItem: MenuItem
      ): Boolean =
        when (menuItem.itemId) {
          // This is the up button enabled in setupToolbar, and it takes the same path as the
          // system back button.
          android.R.id.home -> {
            navigateBack()
            true
          }

          else -> false
        }
    }, viewLifecycleOwner, Lifecycle.State.RESUMED)
  }

  private fun navigateBack() {
    // Pops the parent manager's back stack when it has entries; otherwise there is nothing to
    // return to there, so the host activity is finished.
    if (parentFragmentManager.backStackEntryCount > 0) {
      parentFragmentManager.popBackStack()
    } else {
      requireActivity().finish()
    }
  }
}
