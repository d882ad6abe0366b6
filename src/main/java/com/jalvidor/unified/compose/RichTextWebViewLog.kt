/*
 * Holds the LogTags-prefixed log tag shared by the rich-text web view code.
 */
package com.jalvidor.unified.compose

import com.jalvidor.common.logging.LogTags

val richTextWebViewLogTag: String = LogTags.prefixTag("CRichTextWebView")
