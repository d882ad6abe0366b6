/*
 * RecyclerView row holder whose name label, checkable text view and feature container are filled
 * in by ButterKnife once, when the holder is constructed.
 */
package com.jalvidor.settings.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.jalvidor.common.ui.CheckedTextView
import com.jalvidor.email.R

class DebugFragmentViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){

    @BindView(R.id.name)
    lateinit var name : TextView

    @BindView(R.id.checkbox)
    lateinit var checkbox : CheckedTextView

    @BindView(R.id.feature)
    lateinit var feature : ViewGroup

    init {
        // Runs before any field is read, because reading a lateinit field earlier would throw.
        ButterKnife.bind(this, itemView)
    }
}
