/*
 * Connects the SDK to the native library loaded as "scep". It turns an SCEPEnrollmentDataModel and
 * a PKCS12 password into the native request struct, then starts an enrollment or poll through
 * inherited native methods. It overrides the native callbacks to pass results to a
 * SCEPEnrollmentStatusListener. Success bytes are reloaded as a PKCS12 KeyStore with the same
 * password, pending certificate vectors become string lists, and failure codes 1 and 2 are mapped
 * to SDK errors.
 */
package com.lanrilor.sdk.certificate.scep;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLog;
import com.lanrilor.sdk.certificate.scep.network.UCharVectorInputStream;
import com.lanrilor.sdk.certificate.scep.swiggenerated.SCEPCertificateVector;
import com.lanrilor.sdk.certificate.scep.swiggenerated.SCEPEnrollment;
import com.lanrilor.sdk.certificate.scep.swiggenerated.UCharVector;
import com.lanrilor.sdk.certificate.scep.swiggenerated.scep_enrollment;
import com.lanrilor.sdk.certificate.scep.swiggenerated.scep_string;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

public class SCEPEnrollmentSWIGWrapper extends SCEPEnrollment  {

    private static final String TAG = "SCEPEnrollmentWrapper";
    private SCEPEnrollmentStatusListener statusListener;
    private SCEPEnrollmentDataModel enrollmentInfo;
    private char[] pkcs12Password;

    static {
        System.loadLibrary("scep");
    }

    public SCEPEnrollmentSWIGWrapper(SCEPEnrollmentDataModel enrollmentInfo, SCEPEnrollmentStatusListener statusListener, char[] pkcs12Password) {
        // The superclass receives only the URL; the other request fields are filled later, by
        // getScepEnrollmentParams.
        super(enrollmentInfo.getEnrollmentUrl());
        this.enrollmentInfo = enrollmentInfo;
        this.statusListener = statusListener;
        this.pkcs12Password = pkcs12Password;
    }

    /**
     * Copies the native vector into a Java list in index order; an empty vector gives an empty
     * list.
     */
    private List<String> getCertificateList(SCEPCertificateVector scepCertificateChain) {
        List<String> list = new ArrayList<>();

        for(int i = 0; i < scepCertificateChain.size(); i++) {
            list.add(scepCertificateChain.get(i));
        }

        return list;
    }

    /**
     * Built anew for each enroll or poll. Every string passes through toSCEPString, so null model
     * values become empty strings.
     */
    private scep_enrollment getScepEnrollmentParams() {

        scep_enrollment scepEnrollment = new scep_enrollment();
        scepEnrollment.setSubject_name(toSCEPString(this.enrollmentInfo.getSubjectName()));
        scepEnrollment.setSubject_alt_name(toSCEPString(this.enrollmentInfo.getSubjectAlternativeName()));
        scepEnrollment.setCsr_challenge_password(toSCEPString(this.enrollmentInfo.getChallenge()));
        scepEnrollment.setPkcs12_password(toSCEPString(new String(this.pkcs12Password)));
        scepEnrollment.setKey_usage_flags(this.enrollmentInfo.getKeyUsageFlags());
        scepEnrollment.setKey_size(this.enrollmentInfo.getKeySize());

        return scepEnrollment;
    }

    /**
     * Null becomes "" so the native side always gets data with a length. The length is the Java
     * char count: "CN=a" gives 4.
     */
    private scep_string toSCEPString(String string) {

        if(string == null) {
            string = "";
        }

        scep_string swigString = new scep_string();
        swigString.setData(string);
        swigString.setData_len(intToUint64(string.length()));

        return swigString;
    }

    /**
     * Logs around the inherited native enroll call. The outcome arrives through the overridden
     * callbacks below, not through a return value.
     */
    public void enroll() {
        scep_enrollment enrollmentParams = getScepEnrollmentParams();
        SCEPLog.i(TAG, "SCEP Enrollment Initiated.");
        enroll(enrollmentParams);
        SCEPLog.i(TAG, "SCEP Enrollment completed.");

    }

    /**
     * Code 1 maps to NETWORK_ERROR and code 2 to CERT_NOT_FOUND_ERROR. Each keeps the SDK code and
     * appends the native description to the SDK one. Any other code and description pass through
     * unchanged.
     */
    @Override
    public void onFailure(int errorCode, String errorDesc) {
        SCEPLog.e(TAG, "SCEP Enrollment failed");

        if (errorCode == 1) {
            statusListener.onFailure(SCEPError.NETWORK_ERROR.getErrorCode(),
                    SCEPError.NETWORK_ERROR.getErrorDescription() + errorDesc);
        } else if (errorCode == 2) {
            statusListener.onFailure(SCEPError.CERT_NOT_FOUND_ERROR.getErrorCode(),
                    SCEPError.CERT_NOT_FOUND_ERROR.getErrorDescription() + errorDesc);
        } else {
            statusListener.onFailure(errorCode,errorDesc);
        }
    }

    @Override
    public void onPending(SCEPCertificateVector certChain, String pkey)
    {
        SCEPLog.d(TAG, "SCEP Enrollment pending.");
        List<String> certList=getCertificateList(certChain);
        this.statusListener.onPending(certList,pkey);
    }

    @Override
    public void onSuccess(UCharVector scepKeyStoreArray) {
        UCharVectorInputStream keyStoreIs = new UCharVectorInputStream(scepKeyStoreArray);

        // The native bytes are read as a PKCS12 store using the password from the request. If the
        // store type is unavailable or loading fails, the listener gets KEYSTORE_ERROR instead of
        // success.
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(keyStoreIs, this.pkcs12Password);
            SCEPLog.d(TAG, "SCEP Enrollment succeeded..");
            statusListener.onSuccess(new SCEPKeyStore(keyStore, pkcs12Password));
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            SCEPLog.e(TAG, "Error reading PKCS12 Keystore after successful SCEP enrollment", e);
            statusListener.onFailure(SCEPError.KEYSTORE_ERROR.getErrorCode(),
                    SCEPError.KEYSTORE_ERROR.getErrorDescription());
        }
    }

    /**
     * Rebuilds the request and copies the saved chain back into a native vector in the same order.
     * It then calls the inherited native poll with the saved private key.
     */
    public void poll(SCEPPendingInfo pendingInfo)
    {
        scep_enrollment enrollmentParams = getScepEnrollmentParams();
        SCEPCertificateVector certChainList= new SCEPCertificateVector();
        for(String cert:pendingInfo.getCertificateChain())
        {
            certChainList.add(cert);
        }
        SCEPLog.i(TAG, "initiate Polling");

        poll(enrollmentParams,certChainList,pendingInfo.getPrivateKey());
    }
}
