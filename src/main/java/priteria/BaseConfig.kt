package priteria

import annotation2.Keep2
import app.datastore.DataStore

/**
 * What [DelegatePermissionsManager] keeps in the data store: the stored permissions of every delegator,
 * as JSON under "DelegatedAccountPermissions", the key its listeners are registered for.
 */
@Keep2
@DataStore.StoreKey("DelegatedAccountPermissions")
data class BaseConfig(val permissions: ArrayList<CalendarTypeMapper>)
