package com.ws1.chameleon

/**
 * Configuration details for Chameleon
 */
class Configuration(
    val pin: CharArray,
    val driverLoc: String = "default.js",
    var keyStoreLoc : String? = null,
    var keyStorePass : CharArray? = null,
    var trustStoreLoc : String? = null,
    var trustStorePass : CharArray? = null,
    var bypassCryptoInitialization : Boolean =false
    ) {

    /**
     * Names of modules to load when Chameleon starts.
     */
    internal val moduleLibNames: MutableList<String> = mutableListOf()

    /**
     * Add a module to be loaded when Chameleon starts.
     *
     * For modules loaded at runtime, see [ChameleonContext.loadModule].
     */
    fun addModule(moduleLibName: String) {
        // Names are appended in call order, and duplicates are kept.
        moduleLibNames += moduleLibName
    }
}
