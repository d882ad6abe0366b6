@file:JvmName("ParametersHolderFactory")

package app.parameters

import org.koin.core.parameter.ParametersHolder

/**
 * Crée un [ParametersHolder] vide
 */
fun createEmpty(): ParametersHolder = ParametersHolder()

/**
 * Crée un [ParametersHolder] contenant les [parameters] spécifiés, avec l'indicateur à `true`
 */
fun createOfSafe(vararg parameters: Any?): ParametersHolder =
    ParametersHolder(parameters.toMutableList(), true)

/**
 * Crée un [ParametersHolder] contenant les [parameters] spécifiés, avec l'indicateur à `false`
 */
fun createOfUnsafe(vararg parameters: Any?): ParametersHolder =
    ParametersHolder(parameters.toMutableList(), false)

/**
 * Crée un [ParametersHolder] contenant les [parameters] spécifiés, sans préciser l'indicateur.
 */
fun createOfValues(vararg parameters: Any?): ParametersHolder =
    ParametersHolder(parameters.toMutableList())
