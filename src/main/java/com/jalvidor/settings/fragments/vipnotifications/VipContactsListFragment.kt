/*
 * Shows the rows of an adapter that is assigned from outside in a vertical RecyclerView with
 * dividers between rows. The layout is inflated first, then the bound views are wired up once the
 * content view exists, so the adapter must already be set by that point.
 */
package com.jalvidor.settings.fragments.vipnotifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.jalvidor.email.R
import com.jalvidor.settings.adapters.VipContactListAdapter
import com.jalvidor.ui.fragment.BaseFragment3
import app.recurrence.ListDividerDecoration

class VipContactsListFragment : BaseFragment3() {

    var adapter: VipContactListAdapter? = null

    @BindView(R.id.vip_recycler_view) lateinit var recyclerView: RecyclerView

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.vip_contacts_list_fragment, container, false)
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onContentViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // The adapter is read only here, so assigning the field after the view is created does not
        // reach the RecyclerView.
        recyclerView.adapter = adapter
        // The context is read once and shared by the layout manager and the decoration; the
        // decoration's non-null assertion throws if the fragment has no context.
        val context = context
        recyclerView.layoutManager = LinearLayoutManager(context)
        // draws the dividers between the list rows
        recyclerView.addItemDecoration(ListDividerDecoration(context!!))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun shouldRetainState() = true

    companion object {

        const val TAG = "VipContactsListFragment"

        const val MAX_VIP_CONTACTS = 50
    }
}
