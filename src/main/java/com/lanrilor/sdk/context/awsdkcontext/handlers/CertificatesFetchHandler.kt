/*
 * Chain step that reports progress, asks the Koin-provided CertificateManager to fetch all
 * certificates, then passes the data model on.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import app.util2.Logger2
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CertificatesFetchHandler : SdkBaseHandler(), KoinComponent {
    private val tag = "CertFetchHandler"
    override fun handle(dataModel: SDKDataModel) {
        reportProgress(dataModel)
        Logger2.info(tag, "fetch certs");
        get<CertificateManager>().fetchAllCertificates()
        handleNextHandler(dataModel)
    }
}
