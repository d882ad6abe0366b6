/*
 * Shows a bottom-sheet dialog offering account-adding options and routes its clicks to the
 * caller's listener through the data-binding layout. The add-email option is shown or removed from
 * a flag given at construction, and once the dialog starts, the sheet is forced fully open with a
 * see-through container. The binding is created in onCreateView and is read again in onStart.
 */
package com.jalvidor.unified.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.jalvidor.databinding.AddAccountBottomSheetBinding
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddAccountBottomSheetFragment constructor(private val listener: AddAccountClickListener,
    private val policyAllowsAddAccount: Boolean) : BottomSheetDialogFragment() {

    private lateinit var binding: AddAccountBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.add_account_bottom_sheet, container, false)
        // The layout's binding variable receives the listener, so option clicks go straight to the
        // caller.
        binding.listener = listener
        // Add Email Account is only shown when the policy allows adding accounts
        val addEmailAccount = binding.root.findViewById<TextView>(R.id.add_email_account)
        if(policyAllowsAddAccount) {
            addEmailAccount.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden option also leaves no empty gap.
            addEmailAccount.visibility = View.GONE
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The bottom-sheet behavior sits on the container that wraps the inflated root, not on the
        // root itself.
        val parent = binding.root.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // Expanded at start so every option is visible without dragging the sheet up.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val view = view
        // The fragment's view is the root returned by onCreateView, so this is the same container
        // found above.
        val parentView = view?.parent as View
        parentView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Click callbacks for the options of the add account sheet.
     */
    interface AddAccountClickListener {
        fun onEmailAccountClicked()
        fun onCancelClicked()
    }

    companion object {
        const val TAG = "AddAccountBottomSheet"

        @JvmStatic
        fun newInstance(listener: AddAccountClickListener, policyAllowsAddAccount: Boolean):
            AddAccountBottomSheetFragment {
            // Only forwards both arguments to the constructor.
            return AddAccountBottomSheetFragment(listener, policyAllowsAddAccount)
        }
    }
}
