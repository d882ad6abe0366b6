package melmemex

/**
 * A map of the signing certificates of the Purebred registration packages.
 */
internal object PurebredAppSigningKeyRegistry {
    /**
     * The base64-encoded certificate used to sign all of the apps listed here.
     */
    const val signingCertificate = "MIIDEzCCAfugAwIBAgIEKARB4jANBgkqhkiG9w0BAQsFADA6MQswCQYDVQQGEwJVUzENMAsGA1UEChMERElTQTEcMBoGA1UEAxMTUHVyZWJyZWQgQVBLIFNpZ25lcjAeFw0xNjA5MDkxMzE2MzJaFw00NjA5MTAxMzE2MzJaMDoxCzAJBgNVBAYTAlVTMQ0wCwYDVQQKEwRESVNBMRwwGgYDVQQDExNQdXJlYnJlZCBBUEsgU2lnbmVyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw2Gvuu7CSfYTq7zXZ7q3g8WrSdJqP+ir6Qn/z+dk1NDPfG79c1c8fTTRNOeErxIj9IHQsl819RX8Zdk5L4VtdXdvK0Yj3hV22m7y6NKiohMEmxWsWs9mYrfVNuE5ZhIWJ1TKEOt4qGcQmlYpkg9kNMbOCewJ8NU0u7sPjd2YpquHJX3TDEOj4UZhwTI/fbv8wmRE0pARsEz5fW2immxyC+gsOBoVrxfZ2oJAEkbVkr5H7cDY79q41kW9Zcg4SUVeHNeOoo4PMnvDk97YmjVD0erad5I+RWbRv0xHskXHrf+Hm2nfqvTCKiPnZ8uE3o7rmLOmiIsjYGbNc8ndIln1SwIDAQABoyEwHzAdBgNVHQ4EFgQUVmYDPpSZYfAGpZEtYi2jzoQDXmQwDQYJKoZIhvcNAQELBQADggEBABBtHm/BL36DVYnMwELqYYDVpbW+uyQQkyoaa7qaNeGsXM74aXYhkGqf9vT8YvVqse6Bn8WLJItx8/y7cRBmdZOfXBjtg2sY/UZnPvH3NMjnk1nvialeMEN8RvF4DB0qvGdjp9X6UUYcpTRcLBqbPXwLEhrubBjMjPlvx6oiMNwdYQPQNnEi9FsffP1rEgKTwEzVGJcC2kiJdhzTCfV2TZ5W/Y63Qs4zhY7Sm6qPuLAtLlZ/UR6Lp35DgDPwvR26uJRQDDbUEaNCYPSnh2QD+xDJucutddEYN1poGxCzf7wlhbrAQF+LZzPfkKSvWZ0RpSG5/fE++DnZnzjyjR8LvvA="

    /**
     * The base Purebred registration package name.
     */
    const val purebredRegistrationPackage = "registration.purebred.hound.red.purebredregistration"

    /**
     * The DISA package name.
     */
    const val disaPackage = "registration.purebred.hound.red.purebredregistration.disa"

    /**
     * The DISA2 package name.
     */
    const val disa2Package = "registration.purebred.hound.red.purebredregistration.disa2"

    /**
     * The DISA AWS1 package name.
     */
    const val disaAws1Package = "registration.purebred.hound.red.purebredregistration.disa.aws1"

    /**
     * The DISA2 AWS1 package name.
     */
    const val disa2Aws1Package = "registration.purebred.hound.red.purebredregistration.disa2.aws1"

    /**
     * The DISA AWS2 package name.
     */
    const val disaAws2Package = "registration.purebred.hound.red.purebredregistration.disa.aws2"

    /**
     * The DISA2 AWS2 package name.
     */
    const val disa2Aws2Package = "registration.purebred.hound.red.purebredregistration.disa2.aws2"

    /**
     * The DISA OM package name.
     */
    const val disaOmPackage = "registration.purebred.hound.red.purebredregistration.disa.om"

    /**
     * The DISA2 OM package name.
     */
    const val disa2OmPackage = "registration.purebred.hound.red.purebredregistration.disa2.om"

    /**
     * The DISA DEV package name.
     */
    const val disaDevPackage = "registration.purebred.hound.red.purebredregistration.disa.dev"

    /**
     * The DISA2 DEV package name.
     */
    const val disa2DevPackage = "registration.purebred.hound.red.purebredregistration.disa2.dev"

    /**
     * The map of all packages and their signing certificates. This is a map with the package name
     * as the key and the signing certificate as the value.
     */
    val signingKeys = listOf(
            disaPackage,
            disa2Package,
            disaAws1Package,
            disa2Aws1Package,
            disaAws2Package,
            disa2Aws2Package,
            disaOmPackage,
            disa2OmPackage,
            disaDevPackage,
            disa2DevPackage
    ).associateBy({ it }, { signingCertificate })
}
