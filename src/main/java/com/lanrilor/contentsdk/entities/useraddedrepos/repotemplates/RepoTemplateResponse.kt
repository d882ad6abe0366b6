/*
 * Parses a repository template XML document with SAX while it is being constructed. Each element's
 * link and repository type go into repoTemplates, keyed by link, and also into
 * repoTemplateConfigurations together with two auth flags. A SAXException is logged, and whatever
 * had been collected up to that point is kept.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates

import android.util.Xml
import app.logging.Logger2
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

internal class RepoTemplateResponse(xml: String, private val logger: Logger2) : DefaultHandler() {

    private val TAG = RepoTemplateResponse::class.java.simpleName
    var repoTemplates = HashMap<String, MutableList<String>>()
    var repoTemplateConfigurations = mutableListOf<RepoTemplateConfiguration>()

    init {
        try {
            // Xml.parse calls startElement synchronously, so both collections are complete when
            // the constructor returns.
            Xml.parse(xml, this)
        } catch (e: SAXException) {
            logger.error(TAG, "Error in parsing the response: ${e.message}")
        }
    }

    private fun parseRepoTemplateConfiguration(attributes: Attributes) {
        val link = attributes.getValue("link")
        val type = attributes.getValue("repositoryType")
        // Elements without a link or repositoryType are left out of the configurations. Missing
        // flags default to false, and toBoolean is true only for "true" in any letter case.
        if (!link.isNullOrEmpty() && !type.isNullOrEmpty()) {
            val oAuth = attributes.getValue("oAuthEnabled")
            val certificateBasedAuth = attributes.getValue("certificateBasedAuthentication")

            val repoTemplateConfiguration = RepoTemplateConfiguration(
                link, type,
                oAuth?.toBoolean() ?: false, certificateBasedAuth?.toBoolean() ?: false
            )
            repoTemplateConfigurations.add(repoTemplateConfiguration)
        }
    }

    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes
    ) {
        // Elements with fewer than two attributes are skipped for both collections.
        if (attributes.length < 2) {
            logger.warn(TAG, "Not valid attributes attached to the element")
            return
        }

        val url = attributes.getValue(0)
        val repoType = attributes.getValue(1)
        if (!repoType.isNullOrEmpty() && !url.isNullOrEmpty()) {
            if (repoTemplates.keys.contains(url)) {
                repoTemplates[url]!!.add(repoType)
            } else {
                val repoTypeList = mutableListOf<String>()
                repoTypeList.add(repoType)
                repoTemplates[url] = repoTypeList
            }
        }

        parseRepoTemplateConfiguration(attributes)
    }
}
