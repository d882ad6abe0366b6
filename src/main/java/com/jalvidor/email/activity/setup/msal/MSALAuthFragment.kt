/*
 * Fragment that drives the MSAL auth screen through MSALViewModel. onCreateCompat reads the
 * account and mode, from saved state if present or else from arguments. It then obtains the view
 * model and initializes it with this fragment as the ActivityProvider. onViewCreatedCompat binds
 * the inflated layout to that model. onSaveInstanceState writes the account and mode under the
 * same keys, so a recreated fragment reads back what it saved.
 */
package com.jalvidor.email.activity.setup.msal

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import analytics.fragment.ContextAnalyticsFragment
import androidx.core.os.bundleOf
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.getParcelableFromBundle
import app.ui.binding.FragmentMsalBinding
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.msal.MSALAuthActivity.Companion.EXTRA_ACCOUNT
import com.jalvidor.email.activity.setup.msal.MSALAuthActivity.Companion.EXTRA_MODE
import com.jalvidor.emailcommon.provider.Account

class MSALAuthFragment : ContextAnalyticsFragment(),
        MSALViewModel.ActivityProvider {

    override fun isWatermarkReviewed(): Boolean = true

    private lateinit var viewModel: MSALViewModel

    @VisibleForTesting
    var account: Account? = null

    private var mode: Int = 0

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)

        // Saved state is preferred over arguments, because after recreation both exist.
        val bundle = savedInstanceState ?: arguments
        account = bundle?.let { it.getParcelableFromBundle(EXTRA_ACCOUNT, Account::class.java) }
        if (bundle != null) {
            mode = bundle.getInt(EXTRA_MODE)
        }

        // These locals shadow the fields and check only the arguments. mode is null only when
        // arguments is null, since getInt returns 0 for a missing key.
        val account = arguments?.let { it.getParcelableFromBundle(EXTRA_ACCOUNT, Account::class.java) }
        val mode = arguments?.getInt(EXTRA_MODE)

        if (account == null || mode == null) {
            // The host activity is closed, and viewModel stays unassigned on this path.
            requireActivity().finish()
        } else {
            // ViewModelProvider(this) scopes the model to this fragment, so the same instance
            // returns after configuration changes.
            viewModel = ViewModelProvider(this).get(MSALViewModel::class.java)
            if (this.account != null) {
                // The account comes from the field, which may have come from saved state. mode is
                // the local value read from the arguments.
                viewModel.initialize(this.account!!, mode, this, MSALHelper.DEFAULT)
            }
        }
    }

    @VisibleForTesting
    lateinit var binding: FragmentMsalBinding

    override fun onCreateViewCompat(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment manager attaches the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_msal, container, false)
        return binding.root
    }

    override fun provideActivity(): ComponentActivity {
        // requireActivity throws if the fragment is not attached.
        return requireActivity()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_ACCOUNT, account)
        outState.putInt(EXTRA_MODE, mode)
    }

    override fun onViewCreatedCompat(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)
        binding.let {
            it.model = viewModel
            it.lifecycleOwner = viewLifecycleOwner

            // LinkMovementMethod makes links in the error text clickable.
            it.errorText.movementMethod = LinkMovementMethod.getInstance()
            it.msalAuthView.applyPaddingForEdgeToEdge()
        }
    }

    companion object {
        const val TAG5 = "MSALAuthFragment"

        /**
         * The argument keys match the activity's extras, so onCreateCompat reads them with the
         * same constants.
         */
        fun newInstance(account: Account, mode: Int): MSALAuthFragment = MSALAuthFragment().apply {
            arguments = bundleOf(
                    MSALAuthActivity.EXTRA_ACCOUNT to account,
                    MSALAuthActivity.EXTRA_MODE to mode)
        }
    }
}
