/*
 * Describes one debug toggle: a label resource plus lambdas for its default, checkbox visibility,
 * and reading and writing its state, which default to boolean preferences keyed by featureKey.
 */
package app.features

import app.di4.AppComponent

data class DebugFeature(
    val nameResId: Int,
    val defaultEnabled: () -> Boolean = { false },
    val showFeatureCheckbox: () -> Boolean = { true },
    val isEnabled: (featureKey: String) -> Boolean = { featureKey ->
        AppComponent.get().preferences.getBooleanPref(featureKey, defaultEnabled())
    },
    val onChecked: (featureKey: String, checked: Boolean) -> Unit = { featureKey, checked ->
        AppComponent.get().preferences.putBoolean(featureKey, checked)
    },
)
