package com.lanrilor.privacy.ui.features.pdf

/**
 * The outcome of opening a PDF for the in-app viewer (the privacy policy documents).
 */
enum class PdfStatus {
    SUCCESS_PDF_FILE_OPEN,
    ERROR_PASSWORD_PROTECTED,
    ERROR_READING_PDF,
    ERROR_UNKNOWN,
}
