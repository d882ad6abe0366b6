package app.parameters

import app.parameters.a_2

/**
 * Crée un [a_2] vide
 */
fun createEmpty(): a_2 = a_2()

/**
 * Crée un [a_2] contenant les [parameters] spécifiés, avec l'indicateur à `true`
 */
fun createOfSafe(vararg parameters: Any?): a_2 =
    a_2(parameters.toList(), true)

/**
 * Crée un [a_2] contenant les [parameters] spécifiés, avec l'indicateur à `false`
 */
fun createOfUnsafe(vararg parameters: Any?): a_2 =
    a_2(parameters.toList(), false)

/**
 * Crée un [a_2] contenant les [parameters] spécifiés, sans préciser l'indicateur.
 */
fun createOfValues(vararg parameters: Any?): a_2 =
    a_2(parameters.toList())
