@file:JvmName("DelegatedFolderPropertiesConverter")

package conversion

import app.availability.DelegatedFolderProperties

/**
 * The same two properties of a delegated folder as the delegation model holds them.
 */
fun DelegatedFolderProperties.convert(): app.delegation.DelegatedFolderProperties =
    app.delegation.DelegatedFolderProperties(canViewPrivateItems, permission)
