package app.archive

/**
 * The archive reader's name for [AttachmentStore] (loads and saves the entries of a file), under
 * which the zip file view model types its reader; ZipFileExtractor implements it.
 */
typealias ArchiveExtractor = AttachmentStore
