/*
 * Converts Outlook categories into CategoryRM values that carry a numeric colour index. The
 * list-result mapper applies the single-category mapper to each element, and that mapper uses the
 * colour mapper.
 */
package app.mapping.response

import app.calendar.availability.CategoryRM
import com.microsoft.graph.models.OutlookCategory as Category
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.RepoResult
import com.microsoft.graph.models.CategoryColor

fun BaseRepoResult<List<Category>>.toCategoriesRM(): BaseRepoResult<List<CategoryRM>> =
        when (this) {
            is SuccessRepoResult -> {
                // A success with a null list becomes a success with an empty list. Other results
                // are returned unchanged, recast to the new type.
                SuccessRepoResult(this.result?.map { it.toCategoryRM() } ?: listOf())
            }
            is RepoResult -> this as BaseRepoResult<List<CategoryRM>>
        }

/**
 * A missing id or displayName becomes "", so CategoryRM always receives non-null text.
 */
fun Category.toCategoryRM() =
        CategoryRM(
                id = this.id ?: "",
                displayName = this.displayName ?: "",
                colorPreset = this.color.toCategoryColorIndex())

/**
 * Gives the preset number from the constant name, for example Preset7 gives 7. A null colour and
 * None both give -1, so -1 means no preset colour.
 */
fun CategoryColor?.toCategoryColorIndex() =
        when (this) {
            null -> -1
            CategoryColor.None -> -1
            CategoryColor.Preset0 -> 0
            CategoryColor.Preset1 -> 1
            CategoryColor.Preset2 -> 2
            CategoryColor.Preset3 -> 3
            CategoryColor.Preset4 -> 4
            CategoryColor.Preset5 -> 5
            CategoryColor.Preset6 -> 6
            CategoryColor.Preset7 -> 7
            CategoryColor.Preset8 -> 8
            CategoryColor.Preset9 -> 9
            CategoryColor.Preset10 -> 10
            CategoryColor.Preset11 -> 11
            CategoryColor.Preset12 -> 12
            CategoryColor.Preset13 -> 13
            CategoryColor.Preset14 -> 14
            CategoryColor.Preset15 -> 15
            CategoryColor.Preset16 -> 16
            CategoryColor.Preset17 -> 17
            CategoryColor.Preset18 -> 18
            CategoryColor.Preset19 -> 19
            CategoryColor.Preset20 -> 20
            CategoryColor.Preset21 -> 21
            CategoryColor.Preset22 -> 22
            CategoryColor.Preset23 -> 23
            CategoryColor.Preset24 -> 24
        }
