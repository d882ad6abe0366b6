/*
 * Reads and supplies the Koin VIEWMODEL_SCOPE_FACTORY option; only a stored true counts as
 * enabled, while missing or non-Boolean values read as false.
 */
package app.koin.options

import markers.Experimental
import markers.Exposed
import options.OptionReader
import org.koin.core.option.KoinOption

@Experimental
fun OptionReader.isViewModelScopeFactoryEnabled(): Boolean =
    get(KoinOption.VIEWMODEL_SCOPE_FACTORY) == true

@Exposed
fun defaultViewModelScopeOption(): Pair<KoinOption, Boolean> =
    KoinOption.VIEWMODEL_SCOPE_FACTORY to true
