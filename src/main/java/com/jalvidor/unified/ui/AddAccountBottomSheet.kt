package com.jalvidor.unified.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.AddAccountBottomSheetBinding
import app.extensions.applyPaddingForEdgeToEdge
import java.util.Locale

/**
 * The [BottomSheetDialogFragment] for adding accounts to the application.
 */
class AddAccountBottomSheet(
        private val listener:Listener,
        private val showAddEmailAccount: Boolean
) : BottomSheetDialogFragment() {
    /**
     * The callback interface for when an action is taken to add a mail or general account from this
     * fragment.
     *
     */
    interface Listener {
        /**
         * Add email account button clicked
         */
        fun onAddAccount()

        /**
         * Shared (delegated) account button clicked
         */
        fun onAddSharedAccount()
    }

    fun setBinding(addAccountBottomSheetBinding: AddAccountBottomSheetBinding) {
        binding = addAccountBottomSheetBinding
    }

    @VisibleForTesting
    private lateinit var binding: AddAccountBottomSheetBinding

    fun getBinding(): AddAccountBottomSheetBinding {
        return binding
    }

    /**
     * Creates the bottom sheet dialog and initializes the data binding.
     *
     * @param inflater Inflater
     * @param container The container of this fragment.
     * @param savedInstanceState The bundle that stores the state of this fragment
     *
     * @return The view associated with this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        setBinding(DataBindingUtil.inflate<AddAccountBottomSheetBinding>(inflater,
                R.layout.add_account_bottom_sheet, container, false))
        getBinding().setListener(listener)

        val addEmailAccount = getBinding().root.findViewById<View>(R.id.add_email_account)
        if(showAddEmailAccount) {
            addEmailAccount.visibility = View.VISIBLE
        }else{
            addEmailAccount.visibility = View.GONE
        }

        val currentLocal = Locale.getDefault()
        val addEmailAccountSecondaryText = getBinding().root.findViewById<TextView>(R.id.add_email_account_secondary_text)
        // RTL locales align the secondary text to the right and all others to the left. Absolute
        // gravity is used, so the side follows the locale check only.
        if(TextUtils.getLayoutDirectionFromLocale(currentLocal) == View.LAYOUT_DIRECTION_RTL) {
            addEmailAccountSecondaryText.gravity = Gravity.RIGHT
        } else {
            addEmailAccountSecondaryText.gravity = Gravity.LEFT
        }
        getBinding().addAccountBottomSheetContainer.applyPaddingForEdgeToEdge()

        return getBinding().root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme )
    }

    /**
     * Expands the bottom sheet and makes the background of its container transparent.
     */
    override fun onStart() {
        super.onStart()

        // The parent of the root is the sheet container that carries the BottomSheetBehavior.
        // BottomSheetBehavior.from throws if the view has no such behavior.
        val parent = getBinding().root.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        // The state is set in onStart, after the dialog view is attached, so the sheet opens fully
        // rather than at its peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        const val TAG = "AddAccountBottomSheet"

        /**
         * Creates a new instance of this bottom sheet.
         *
         * @param _listener
         * @return The newly created instance of [AddAccountBottomSheet]
         */
        @JvmStatic
        fun newInstance(_listener: Listener, show: Boolean):AddAccountBottomSheet{
            return AddAccountBottomSheet(_listener, show)
        }
    }

}
