package app.logging7

data class LogDomain(
        val domain: String
) {
    /**
     * This prints only the bare domain, which formatLine wraps in brackets.
     */
    override fun toString(): String = domain

    /**
     * Returns true if the specified 'other' domain matches this domain using a suffix matching algorithm.
     */
    fun matchesSuffix(other: LogDomain) = other.domain.endsWith(domain)
}
