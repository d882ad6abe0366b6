/*
 * Maps a document-type filter option to the list of FileType values it covers. Each call builds a
 * new list, so a caller that changes its result does not affect later calls. Options are not
 * exclusive, because some types appear under more than one option. Any option not named in the
 * when reaches the empty else branch.
 */
package app.ui

import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions
import com.lanrilor.contentsdk.enums.FileType

object FileTypeFilter {
    /**
     * Types come back in the order they are added below. The declared type is the read-only List,
     * but the object is the mutable list built here.
     */
    fun getFileTypes(filterOption: DocumentTypeFilterOptions) : List<FileType> {
        val fileTypeList = mutableListOf<FileType>()

        when(filterOption) {
            // AUDIO yields six entries. For example, contains(FileType.MP3) is true for this
            // result and false for the list of every other option.
            DocumentTypeFilterOptions.AUDIO -> {
                fileTypeList.add(FileType.AAC)
                fileTypeList.add(FileType.ALAC)
                fileTypeList.add(FileType.M4A)
                fileTypeList.add(FileType.WAV)
                fileTypeList.add(FileType.MP3)
                fileTypeList.add(FileType.WMA)
            }
            // ARCHIVE yields seven entries, from ZIP to TBZ.
            DocumentTypeFilterOptions.ARCHIVE -> {
                fileTypeList.add(FileType.ZIP)
                fileTypeList.add(FileType.TAR)
                fileTypeList.add(FileType.BZ2)
                fileTypeList.add(FileType.TBZ2)
                fileTypeList.add(FileType.GZ)
                fileTypeList.add(FileType.TGZ)
                fileTypeList.add(FileType.TBZ)
            }
            DocumentTypeFilterOptions.BOOKS -> {
                fileTypeList.add(FileType.EPUB)
                fileTypeList.add(FileType.IBOOKS)
            }
            // DOCUMENTS yields nine entries and ends with PPDF and PDF. A PDF therefore matches
            // DOCUMENTS as well as the narrower PDF option.
            DocumentTypeFilterOptions.DOCUMENTS -> {
                fileTypeList.add(FileType.WORD)
                fileTypeList.add(FileType.RTF)
                fileTypeList.add(FileType.DOC)
                fileTypeList.add(FileType.DOCX)
                fileTypeList.add(FileType.DOTX)
                fileTypeList.add(FileType.TXT)
                fileTypeList.add(FileType.TEXT)
                fileTypeList.add(FileType.PPDF)
                fileTypeList.add(FileType.PDF)
            }
            DocumentTypeFilterOptions.IMAGES -> {
                fileTypeList.add(FileType.PNG)
                fileTypeList.add(FileType.GIF)
                fileTypeList.add(FileType.JPEG)
                fileTypeList.add(FileType.JPG)
                fileTypeList.add(FileType.TIF)
                fileTypeList.add(FileType.TIFF)
            }
            // These are the same two entries, in the same order, that close the DOCUMENTS list, so
            // this result is a subset of that one.
            DocumentTypeFilterOptions.PDF -> {
                fileTypeList.add(FileType.PPDF)
                fileTypeList.add(FileType.PDF)
            }
            // PRESENTATIONS yields eight entries, and SPREADSHEETS below yields seven. No type is
            // shared between the two.
            DocumentTypeFilterOptions.PRESENTATIONS -> {
                fileTypeList.add(FileType.POWERPOINT)
                fileTypeList.add(FileType.PPT)
                fileTypeList.add(FileType.PPTX)
                fileTypeList.add(FileType.PPM)
                fileTypeList.add(FileType.PPTM)
                fileTypeList.add(FileType.POTX)
                fileTypeList.add(FileType.PPSX)
                fileTypeList.add(FileType.KEYNOTE)
            }
            DocumentTypeFilterOptions.SPREADSHEETS -> {
                fileTypeList.add(FileType.EXCEL)
                fileTypeList.add(FileType.XLS)
                fileTypeList.add(FileType.XLSX)
                fileTypeList.add(FileType.XLM)
                fileTypeList.add(FileType.XLSM)
                fileTypeList.add(FileType.XLTX)
                fileTypeList.add(FileType.CSV)
            }
            // VIDEO is the largest set, with thirteen entries. OGG is listed here and under no
            // other option, so an OGG file matches only VIDEO.
            DocumentTypeFilterOptions.VIDEO -> {
                fileTypeList.add(FileType.MPEG3)
                fileTypeList.add(FileType.QUICKTIME)
                fileTypeList.add(FileType.MPEG4)
                fileTypeList.add(FileType._3GP)
                fileTypeList.add(FileType.MP4)
                fileTypeList.add(FileType.MPG)
                fileTypeList.add(FileType.OGG)
                fileTypeList.add(FileType._3GPP)
                fileTypeList.add(FileType._3GPP2)
                fileTypeList.add(FileType.MOV)
                fileTypeList.add(FileType.QT)
                fileTypeList.add(FileType.M4V)
                fileTypeList.add(FileType.WMV)
            }
            else -> {

            }
        }

        // An option that reached the else branch still gets a valid empty list, not null or an
        // exception. Callers must treat an empty result as matching no file type.
        return fileTypeList
    }

}
