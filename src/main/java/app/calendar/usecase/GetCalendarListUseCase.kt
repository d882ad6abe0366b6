/*
 * Loads a mailbox's categories for the signed-in account and returns the repository's Result2 list
 * without mapping or filtering it.
 */
package app.calendar.usecase

import app.calendar.model.CategoryDM
import repository.AppDependencies
import results.Result2
import javax.inject.Inject

class GetCalendarListUseCase @Inject constructor(private val calendarRepo: AppDependencies) {
    suspend operator fun invoke(
        loginAccountEmail: String,
        mailAddress: String,
    ): Result2<List<CategoryDM>> {
        return calendarRepo.getCategories(loginAccountEmail, mailAddress)
    }
}
