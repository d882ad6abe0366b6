/*
 * Runs a SCEP enrollment or poll for the caller and records its outcome. enroll and poll each
 * create a fresh native wrapper with this object as its listener. The wrapper's callbacks land in
 * onSuccess, onFailure or onPending, which store the key store, the error or the pending data and
 * set the status. Callers read the result through the getters, choosing which one by
 * getEnrollmentStatus.
 */
package com.lanrilor.sdk.certificate.scep;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLog;

import java.util.List;

import v.k1_2;
import v.l1_2;
import v.p0_2;

public class SCEPEnrollmentHelper implements SCEPEnrollmentStatusListener {

    private static final String TAG ="SCEPEnrollmentHelper";
    /**
     * Null until the first callback. Each callback overwrites only its own result field, so the
     * status shows which getter holds the current result.
     */
    private SCEPEnrollmentStatus enrollmentStatus;
    private SCEPKeyStore scepKeyStore;
    private SCEPError scepError;
    private SCEPPendingInfo pendingInfo;
    private SCEPEnrollmentSWIGWrapper scepEnrollmentWrapper;

    public SCEPEnrollmentHelper() {
        SCEPLog.d(TAG, "SCEP Library version: 26.06-SNAPSHOT");
    }

    @l1_2
    public void enroll(final SCEPEnrollmentDataModel enrollmentInfo, final char[] pkcs12Password) {

        SCEPLog.i(TAG, "::SCEP:: enroll.");
        // A new wrapper is made for every call and replaces any earlier one held in the field.
        this.scepEnrollmentWrapper = new SCEPEnrollmentSWIGWrapper(enrollmentInfo, this, pkcs12Password);
        this.scepEnrollmentWrapper.enroll();

    }

    public SCEPEnrollmentStatus getEnrollmentStatus() {
        return this.enrollmentStatus;
    }

    public SCEPError getSCEPError() {
        return this.scepError;
    }

    public SCEPKeyStore getSCEPKeyStore() {
        return this.scepKeyStore;
    }

    @p0_2
    public SCEPPendingInfo getSCEPPendingInfo()
    {
        return this.pendingInfo;
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        SCEPLog.e(TAG, "Error retrieving SCEP certificate. Error Code: " + errorCode + ", Desc: " + errorDesc);
        this.scepError = new SCEPError(errorCode, errorDesc);
        this.enrollmentStatus = SCEPEnrollmentStatus.FAILURE;

    }

    @Override
    public void onPending(List<String> certChain, String pkey)
    {
        // Keeps the chain and key so the caller can later pass this object back to poll.
        this.pendingInfo = new SCEPPendingInfo(certChain, pkey);
        this.enrollmentStatus=SCEPEnrollmentStatus.PENDING;
    }

    @Override
    public void onSuccess(final SCEPKeyStore scepKeyStore) {

        // The key store arrives already loaded by the wrapper, together with its password.
        this.scepKeyStore = scepKeyStore;
        this.enrollmentStatus = SCEPEnrollmentStatus.SUCCESS;

    }

    /**
     * Resumes a pending enrollment. pendingInfo should come from getSCEPPendingInfo after a
     * PENDING status, and the same enrollment data and password should be used.
     */
    public void poll(SCEPEnrollmentDataModel enrollmentInfo,char []pkcs12Password,SCEPPendingInfo pendingInfo)
    {
        SCEPLog.i(TAG, "scep polling in helper on swig wrapper");
        this.scepEnrollmentWrapper=new SCEPEnrollmentSWIGWrapper(enrollmentInfo,this, pkcs12Password);
        this.scepEnrollmentWrapper.poll(pendingInfo);
    }

    /**
     * Replaces the held wrapper, but enroll and poll overwrite it again, so the value lasts only
     * until the next of those calls.
     */
    @k1_2(otherwise = 5)
    public void setSCEPEnrollmentWrapper(SCEPEnrollmentSWIGWrapper scepEnrollmentWrapper) {
        this.scepEnrollmentWrapper = scepEnrollmentWrapper;
    }
}
