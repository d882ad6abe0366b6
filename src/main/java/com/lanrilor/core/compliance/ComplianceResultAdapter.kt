/*
 * Fills a RecyclerView with compliance task results, one row per result. onCreateViewHolder
 * inflates a single row layout, and onBindViewHolder binds it through view binding to show the
 * task name, the status and optional sections. The results list is fetched again from
 * ComplianceResults and sorted each time it is read.
 */
package com.lanrilor.core.compliance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import app.compliance.ComplianceResults
import databinding.ComplianceResultItemBinding

/**
 * The Class [ComplianceResultAdapter] is responsible to provide created views with data.
 */
class ComplianceResultAdapter : RecyclerView.Adapter<ComplianceResultAdapter.ComplianceResultViewHolder>()
 {

  /**
   * Overwritten with whichever holder was bound last.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  lateinit var complianceVHolder: ComplianceResultViewHolder

  // Compliance results sorted by status.
  private val results: List<ComplianceTaskResult>
    get() = ComplianceResults.getAllResults().sortedBy { it.status.name }.toList()

  /**
   * Sorting is alphabetical by status enum name, not by ordinal.
   */
  override fun getItemCount(): Int = results.size

  override fun onBindViewHolder(viewHolder: ComplianceResultViewHolder, i: Int) {
    complianceVHolder = viewHolder
    val taskResult: ComplianceTaskResult? = results[i]
    if (taskResult != null) {
      val view = ComplianceResultItemBinding.bind(viewHolder.itemView)
      view.taskName.text = taskResult.complianceTaskName
      view.status.text = taskResult.status.name

      val uiString = taskResult.uiString

      // The else branch hides the section so a recycled row does not keep the previous item's
      // text.
      if (uiString != null && !uiString.isBlank()) {
        view.uiStringLayout.visibility = View.VISIBLE
        view.uiString.text = uiString
      } else {
        view.uiStringLayout.visibility = View.GONE
      }
      // Failure action
      val failureAction = taskResult.failureAction?.name
      if (failureAction != null && !failureAction.isBlank()) {
        view.failureActionLayout.visibility = View.VISIBLE
        view.failureAction.text = taskResult.failureAction?.name
      } else {
        view.failureActionLayout.visibility = View.GONE
      }

      // If results are unknown display details in the list itself.
      if (taskResult.status == ComplianceStatus.UNKNOWN) {
        // The payload is shown only for UNKNOWN status, and a null payload leaves the text empty.
        view.payloadLayout.visibility = View.VISIBLE
        view.payload.text = taskResult.payload?.toString()
      } else {
        view.payloadLayout.visibility = View.GONE
      }
    }
  }

  /**
   * The view type i is ignored because every row uses the same layout, and attachToRoot is false
   * because RecyclerView attaches rows itself.
   */
  override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ComplianceResultViewHolder {
    val layoutView =
      LayoutInflater.from(viewGroup.context)
        .inflate(com.lanrilor.core.R.layout.item_compliance_result, viewGroup, false)
    return ComplianceResultViewHolder(layoutView)
  }

  /**
   * The holder only wraps the row, and its child views are reached through the binding in
   * onBindViewHolder.
   */
  class ComplianceResultViewHolder(view: View) :
    RecyclerView.ViewHolder(view)
}
