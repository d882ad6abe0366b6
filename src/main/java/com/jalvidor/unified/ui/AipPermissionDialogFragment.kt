/*
 * Full-screen dialog that lists accounts and starts the consent flow for any account not yet
 * granted. newInstance stores the list in the arguments under "email_pair", onCreate reads it
 * back, onCreateView inflates the data-binding layout, and onActivityCreated then builds the
 * RecyclerView, which needs both the list and the binding. Each row is bound to a PermissionItem
 * together with the adapter, and row clicks travel from the adapter to onItemClick. onItemClick
 * skips granted accounts and otherwise launches consent after a background credential lookup.
 */
package com.jalvidor.unified.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity
import app.ui.binding.AccountItemBinding
import app.ui.binding.AipPermissionLayoutBinding
import app.di4.AppComponent
import java.io.Serializable

class AipPermissionDialogFragment : DialogFragment() {
    @VisibleForTesting
    lateinit var binding: AipPermissionLayoutBinding
    /**
     * Filled in onCreate from the arguments and read only by buildItems.
     */
    private lateinit var triples: MutableList<Triple<Long, String, Boolean>>
    @VisibleForTesting
    lateinit var adapter: PermissionAdapter

    companion object {
        @JvmStatic
        fun newInstance(list: List<Triple<Long, String, Boolean>>): AipPermissionDialogFragment {
            val fragment = AipPermissionDialogFragment()
            val bundle = Bundle().apply {
                // The caller's list object must be Serializable at runtime, because it is cast and
                // stored as is.
                putSerializable("email_pair", list as Serializable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the list stored by newInstance; if the arguments or the entry are missing,
        // casting null to this non-null type throws, so the fragment has to be created through
        // newInstance.
        @Suppress("UNCHECKED_CAST")
        triples = arguments?.getSerializable("email_pair") as MutableList<Triple<Long, String, Boolean>>
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the binding used by setUpRecyclerView is already
        // initialised.
        setUpRecyclerView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.aip_permission_layout, container, false)
        // The fragment itself is the layout's viewModel, so layout expressions can reach its
        // members.
        binding.viewModel = this
        return binding.root
    }

    /**
     * Each triple maps by position: first to accountId, second to email, third to
     * isPermissionGranted, so (7, x, true) becomes PermissionItem(7, x, true).
     */
    @VisibleForTesting
    fun buildItems(): List<PermissionItem> =
        triples.mapTo(mutableListOf()) { (id, email, granted) ->
            PermissionItem(id, email, granted)
        }

    @VisibleForTesting
    fun setUpRecyclerView() {
        // Every call builds a new adapter and replaces the field, which the recycler view then
        // uses.
        adapter = PermissionAdapter(this, buildItems())
        with(binding.recyclerView) {
            // The qualified this is needed because, inside with, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@AipPermissionDialogFragment.adapter
            layoutManager = LinearLayoutManager(this@AipPermissionDialogFragment.context)
            addItemDecoration(
                DividerItemDecoration(this@AipPermissionDialogFragment.context, DividerItemDecoration.HORIZONTAL)
            )
        }
    }

    @VisibleForTesting
    fun onItemClick(item: PermissionItem) {
        // Stops when the host activity is going away, so neither the credential lookup nor the
        // consent screen is started for it.
        if (requireActivity().isFinishing || requireActivity().isDestroyed) return
        // Rows already granted do nothing, so only accounts without permission reach the consent
        // screen.
        if (item.isPermissionGranted) return

        // A missing credential or provider id ends the lookup without launching anything.
        AppComponent.get().backgroundExecutor().execute(0) {
            val credential = ProviderConfig.getCredentialForAccount(requireActivity(), item.accountId)
            credential?.providerId?.let { config ->
                startActivity(Auth2UserConsentActivity.createIntent(
                    requireActivity(), config, item.email, false
                ))
            }
        }
    }

    class PermissionAdapter(
        private val fragment: AipPermissionDialogFragment,
        @VisibleForTesting var list: List<PermissionItem>
    ) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

        /**
         * The adapter is bound into each row as its account variable, and this method is the path
         * from a row back to the fragment's onItemClick.
         */
        fun onItemClicked(item: PermissionItem) {
            fragment.onItemClick(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
            val binding = AccountItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return PermissionViewHolder(binding)
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
            holder.bind(list[position])
        }

        inner class PermissionViewHolder(
            val binding: AccountItemBinding
        ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

            fun bind(item: PermissionItem) {
                // executePendingBindings applies the new item at once, so a recycled row never
                // shows its previous account.
                binding.mailbox = item
                binding.account = this@PermissionAdapter
                binding.executePendingBindings()
            }
        }
    }

    data class PermissionItem(
        val accountId: Long = -1L,
        val email: String = "",
        val isPermissionGranted: Boolean = false
    ) {
        /**
         * Prints the type as Item instead of the data class's default PermissionItem label.
         */
        override fun toString(): String {
            return "Item(accountId=$accountId, email=$email, isPermissionGranted=$isPermissionGranted)"
        }
    }
}
