package com.lanrilor.gateway.clients.utils

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Hands Java callers the IA credentials manager the Koin graph provides (NWLibKoinModule binds
 * a new DefaultIACredentialsManager for each request).
 */
object IACredentialsManagerFactory : KoinComponent {

    fun getIaCredentialsManager(): IACredentialsManager = get()
}
