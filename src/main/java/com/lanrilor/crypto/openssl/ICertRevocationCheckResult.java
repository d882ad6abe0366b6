package com.lanrilor.crypto.openssl;

// Receives the results of a certificate revocation check
public interface ICertRevocationCheckResult
{
    void setCertRevocation(int revocationStatus);
    void setNonceVerified(boolean nonceVerified);
    void setThisUpdate(String thisUpdate);
    void setNextUpdate(String nextUpdate);
    void setRevocationTime(String revocationTime);
    void setResponseVerificationStatus(boolean responseVerificationStatus);

    // Bit flag values
    int FLAG_BIT_1 = 1;
    /**
     * Each flag is a distinct power of two, so flags can be combined with OR and tested with AND.
     */
    int FLAG_BIT_2 = 2;
    int FLAG_BIT_4 = 4;
}
