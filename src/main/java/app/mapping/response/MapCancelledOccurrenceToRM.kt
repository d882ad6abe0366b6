/*
 * Converts cancelled-occurrence models, singly or as a whole repository result, into their
 * response form by copying each value.
 */
package app.mapping.response

import app.calendar.availability.CancelledOccurrenceRM
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.RepoResult
import outlook.sync.model.CancelledOccurrenceModel

fun CancelledOccurrenceModel.toCancelledOccurrenceRM() =
        CancelledOccurrenceRM(this.value)


/**
 * A success maps every element. Other results are returned as the same object, recast to the new
 * list type.
 */
fun BaseRepoResult<List<CancelledOccurrenceModel>>.toCancelledOccurrencesRM(): BaseRepoResult<List<CancelledOccurrenceRM>> =
        when (this) {
            is SuccessRepoResult -> {
                SuccessRepoResult(this.result.map { it.toCancelledOccurrenceRM() })
            }
            is RepoResult -> this as BaseRepoResult<List<CancelledOccurrenceRM>>
        }
