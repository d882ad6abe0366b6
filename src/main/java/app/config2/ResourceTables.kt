package app.config2

/**
 * Keyed lists of package names that [app.util2.ApplicationInfoUtility.checkVmwareListing] reads:
 * a package found in one of the lists is classed as one of the SDK vendor's own apps.
 * The source carries none of the table's entries, so it is empty: no package is listed by it,
 * and only the implicit-trust check of the signature utility can class an app.
 */
object ResourceTables {
    @JvmField
    val keyedLists: Map<String, List<String>> = emptyMap()
}
