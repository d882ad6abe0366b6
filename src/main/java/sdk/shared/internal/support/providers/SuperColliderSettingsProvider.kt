package sdk.shared.internal.support.providers

import com.ws1.xsw.settings.providers.DefaultProvider

/**
 * The provider attached at "services.supercollider._": the node under which the app's own
 * SuperCollider settings are set (OperationalDataStartup sets httpproviderkeypath there). It adds
 * no values of its own and passes every request through to the settings store.
 */
class SuperColliderSettingsProvider : DefaultProvider()
