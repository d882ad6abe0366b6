package com.lanrilor.solleno

import app.solleno.PinnedKeyStore

/**
 * Describes where trusted certificates come from and whether the leaf or the whole chain is checked.
 */
sealed class TrustSpecs(
    val source: Source,
    val depth: Depth = Depth.LEAF,
    val strict: Boolean
) {

    /**
     * LOCAL_ASSET specs name the asset through assetId; SYSTEM and PIN carry no asset.
     */
    enum class Source {
        SYSTEM,
        PIN,
        LOCAL_ASSET
    }

    enum class Depth {
        LEAF,
        CHAIN
    }

    /**
     * depth defaults to LEAF, but every subclass passes it explicitly.
     */
    open class PinTrustSpecs(depth: Depth, strict: Boolean) : TrustSpecs(Source.PIN, depth, strict)

    open class AssetTrustSpecs(val assetId: String, depth: Depth, strict: Boolean) :
        TrustSpecs(Source.LOCAL_ASSET, depth, strict)

    /**
     * The password unlocks the asset, as with the .p12 keystore below.
     */
    open class PasswordAssetTrustSpecs(val assetId: String, val password: String, depth: Depth, strict: Boolean) :
        TrustSpecs(Source.LOCAL_ASSET, depth, strict)

    /**
     * The root certificate is checked against the whole chain and strictly.
     */
    object RootCertTrustSpecs :
        AssetTrustSpecs("AWTrustServiceRoot.cer", Depth.CHAIN, strict = true)

    object PinLeafTrustSpecs : PinTrustSpecs(Depth.LEAF, strict = false)

    object AutoDiscoveryTrustSpecs : PasswordAssetTrustSpecs(
        "AutoDiscoveryTrust.p12",
        "<keystore-password>",
        Depth.LEAF,
        strict = false
    )

    object SystemChainTrustSpecs : TrustSpecs(Source.SYSTEM, Depth.CHAIN, false)

    /**
     * Trust in the SDK's own public keys (SdkPublicKeyInfo, read from the app's assets), which
     * CertificatePinningVerifier checks the chain against.
     */
    open class RemoteSpecs(val pins: PinnedKeyStore, depth: Depth, strict: Boolean) :
        TrustSpecs(Source.LOCAL_ASSET, depth, strict)
}
