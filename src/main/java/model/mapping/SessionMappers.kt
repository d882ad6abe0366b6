/*
 * Builds a SessionInfo carrying only an AipLabelViewModel's id.
 */
package model.mapping

import model.label.AipLabelViewModel
import model.core.SessionInfo

fun AipLabelViewModel.toSession(): SessionInfo =
    SessionInfo(id = id)
