/*
 * A trust entity type that declares nothing beyond implementing IMagSslTrustEntity.
 */
package com.lanrilor.auth.kerberos.http;

public class PublicMagSslTrustEntity implements IMagSslTrustEntity {
}
