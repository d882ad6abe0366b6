/*
 * Holds a link share's type and scope, defaulting to view access with anonymous scope.
 */
package sharelink

import com.lanrilor.contentsdk.entityOperations.linkShare.ShareScope
import com.lanrilor.contentsdk.entityOperations.linkShare.ShareType

data class ShareSpec(var type: ShareType = ShareType.VIEW, var scope: ShareScope = ShareScope.ANONYMOUS)
