package consent

/**
 * The Graph scope sets the consent state log reports against: the required scopes (without
 * which no consent is evaluated) and the optional ones (a missing one leaves it partial). The
 * same two lists as [CoreScopes].
 */
object ScopeCatalog {

    val requiredScopes: Set<String> = CoreScopes.coreScopes().toSet()

    val optionalScopes: Set<String> = CoreScopes.requiredScopes().toSet()
}
