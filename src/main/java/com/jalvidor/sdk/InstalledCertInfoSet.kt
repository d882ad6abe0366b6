package com.jalvidor.sdk

import com.jalvidor.common.utils.CaseInsensitiveString

/**
 * A Collection that stores the 'contains' comparison as an addresses to alias
 * mapping, instead of the equals method of just the alias
 *
 * Adding an element equal to a stored one replaces the account addresses of the
 * stored element with the ones of the added element.
 */
class InstalledCertInfoSet(initialCapacity: Int = 0) : HashSet<CertAliasAccountConfig>(initialCapacity) {

    override fun add(element: CertAliasAccountConfig): Boolean {
        // look up the stored element that equals the `element` parameter
        val existing = this.firstOrNull { it == element }
        return if (existing == null) {
            super.add(element)
        } else {
            // clear out old set, replacing with elements from the provided one
            existing.accountAddresses.clear()
            existing.accountAddresses.addAll(element.accountAddresses)
            // Returns true even when an equal element was already stored, unlike HashSet.add.
            true
        }
    }

    private fun hasSameEntries(set1: Set<CaseInsensitiveString>, set2: Set<CaseInsensitiveString>): Boolean {
        if (set1.size != set2.size) {
            return false
        } else {
            // The size check rejects cheaply; mutual containsAll then requires the same entries.
            return set1.containsAll(set2) && set2.containsAll(set1)
        }
    }

    override fun contains(element: CertAliasAccountConfig): Boolean {
        // we have to get the original element, since contains doesn't provide it via parameter
        val existing = firstOrNull { it == element } ?: return false
        return hasSameEntries(existing.accountAddresses, element.accountAddresses)
    }

    override val size: Int get() = super.size

    override fun remove(element: CertAliasAccountConfig): Boolean = super.remove(element)
}
