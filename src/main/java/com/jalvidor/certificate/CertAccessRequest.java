/*
 * Holds one account ID as an immutable value; equality, hash code and text form all depend only on
 * that ID, so two requests for the same account are interchangeable, for example as map keys.
 */
package com.jalvidor.certificate;

import annotations.NonNull2;
import annotations.Nullable;
import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Represents a request to access a certificate
 */

@StabilityInferred(parameters = 1)
public final class CertAccessRequest {

  public static final int FLAG_DEFAULT = 0;

  /**
   * The ID of the account the certificate is requested for.
   */
  public final long accountId;

  public CertAccessRequest(long accountId) {
    this.accountId = accountId;
  }

  public static CertAccessRequest copy$default(CertAccessRequest request, long accountId, int mask,
      Object marker) {
    // If bit 0 of mask is set, the request's own accountId is kept and the argument is ignored;
    // for example, mask 1 with accountId 9 on a request for 4 yields a request for 4.
    return request.copy((mask & 1) != 0 ? request.accountId : accountId);
  }

  public final long component1() {
    return accountId;
  }

  @NonNull2
  public final CertAccessRequest copy(long accountId) {
    return new CertAccessRequest(accountId);
  }

  public final long getAccountId() {
    return accountId;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof CertAccessRequest)) {
      return false;
    }
    CertAccessRequest request = (CertAccessRequest) other;
    return accountId == request.accountId;
  }

  @Override
  public int hashCode() {
    // Hashes only accountId, so it stays consistent with equals.
    return Long.hashCode(accountId);
  }

  @NonNull2
  @Override
  public String toString() {
    return "CertAccessRequest(accountId=" + accountId + ")";
  }

}
