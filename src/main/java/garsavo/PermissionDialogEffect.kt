/*
 * Effect carrying what a permission dialog needs: its name, the delegator email, a timestamp and a
 * permission level.
 */
package garsavo

import com.jalvidor.settings.delegatedaccounts.delegatedinfo.PermissionLevel
import mvvm.BaseCardBinding

class PermissionDialogEffect(val dialogName: String, val delegatorEmail: String, val timestamp: Long, val permissionLevel: PermissionLevel): BaseCardBinding()
