/*
 * Keeps two in-memory lookup tables between MIME types and file extensions, filled once when the
 * object is first used. A long built-in list goes through addMapping, then optional extra pairs
 * are read from a properties file found by openTypesFile. Registration keeps the first value in
 * each direction, so the earliest pair for a key decides its lookup, and later duplicates only
 * fill the other table where it is still empty. getMimeType derives a lower-cased extension from a
 * file name, and getMimeTypeForExtension takes the extension exactly as given.
 */
package app.content3

import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.Properties

/**
 * As an object, both tables are shared by every caller in the process; they are plain HashMaps
 * exposed as public fields, so any code can add or change entries after initialization.
 */
object MimeTypes {

    /**
     * MIME types (keys) used with file extensions (values)
     */
    @JvmField
    val extensionsByMime: HashMap<String, String> = HashMap()

    /**
     * File extensions (keys) in their MIME types (values)
     */
    @JvmField
    val mimeTypesByExtension: HashMap<String, String> = HashMap()

    /**
     * Runs once, on first access to the object, and must stay below the two map declarations,
     * because Kotlin runs property initializers and init blocks in textual order and addMapping
     * would otherwise touch maps not yet created.
     */
    init {
        // Each call pairs one MIME type with one extension, so a type with several extensions
        // takes several calls, and the order of the calls matters because addMapping never
        // overwrites.
        addMapping("application/andrew-inset", "ez")
        addMapping("application/dsptype", "tsp")
        addMapping("application/hta", "hta")
        addMapping("application/mac-binhex40", "hqx")
        addMapping("application/mathematica", "nb")
        addMapping("application/msaccess", "mdb")
        addMapping("application/oda", "oda")
        // After these two lines extensionsByMime maps "application/ogg" to "ogg", since the "oga"
        // call finds the key already present, while mimeTypesByExtension maps both "ogg" and "oga"
        // to "application/ogg".
        addMapping("application/ogg", "ogg")
        addMapping("application/ogg", "oga")
        addMapping("application/pdf", "pdf")
        addMapping("application/pgp-keys", "key")
        addMapping("application/pgp-signature", "pgp")
        addMapping("application/pics-rules", "prf")
        addMapping("application/pkix-cert", "cer")
        addMapping("application/rar", "rar")
        addMapping("application/rdf+xml", "rdf")
        addMapping("application/rss+xml", "rss")
        addMapping("application/zip", "zip")
        addMapping("application/vnd.android.package-archive", "apk")
        addMapping("application/vnd.cinderella", "cdy")
        addMapping("application/vnd.ms-pki.stl", "stl")
        addMapping("application/vnd.oasis.opendocument.database", "odb")
        addMapping("application/vnd.oasis.opendocument.formula", "odf")
        addMapping("application/vnd.oasis.opendocument.graphics", "odg")
        addMapping("application/vnd.oasis.opendocument.graphics-template", "otg")
        addMapping("application/vnd.oasis.opendocument.image", "odi")
        addMapping("application/vnd.oasis.opendocument.spreadsheet", "ods")
        addMapping("application/vnd.oasis.opendocument.spreadsheet-template", "ots")
        addMapping("application/vnd.oasis.opendocument.text", "odt")
        addMapping("application/vnd.oasis.opendocument.text-master", "odm")
        addMapping("application/vnd.oasis.opendocument.text-template", "ott")
        addMapping("application/vnd.oasis.opendocument.text-web", "oth")
        addMapping("application/vnd.google-earth.kml+xml", "kml")
        addMapping("application/vnd.google-earth.kmz", "kmz")
        addMapping("application/msword", "doc")
        addMapping("application/msword", "dot")
        addMapping("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx")
        addMapping("application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx")
        addMapping("application/vnd.ms-excel", "xls")
        addMapping("application/vnd.ms-excel", "xlt")
        addMapping("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx")
        addMapping("application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx")
        // Three extensions share this type: "ppt" is the one stored in extensionsByMime, and "pot"
        // and "pps" are reachable only in the extension-to-type direction.
        addMapping("application/vnd.ms-powerpoint", "ppt")
        addMapping("application/vnd.ms-powerpoint", "pot")
        addMapping("application/vnd.ms-powerpoint", "pps")
        addMapping(
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "pptx"
        )
        addMapping(
            "application/vnd.openxmlformats-officedocument.presentationml.template",
            "potx"
        )
        addMapping(
            "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "ppsx"
        )
        addMapping("application/vnd.rim.cod", "cod")
        addMapping("application/vnd.smaf", "mmf")
        addMapping("application/vnd.stardivision.calc", "sdc")
        addMapping("application/vnd.stardivision.draw", "sda")
        addMapping("application/vnd.stardivision.impress", "sdd")
        addMapping("application/vnd.stardivision.impress", "sdp")
        addMapping("application/vnd.stardivision.math", "smf")
        addMapping("application/vnd.stardivision.writer", "sdw")
        addMapping("application/vnd.stardivision.writer", "vor")
        addMapping("application/vnd.stardivision.writer-global", "sgl")
        addMapping("application/vnd.sun.xml.calc", "sxc")
        addMapping("application/vnd.sun.xml.calc.template", "stc")
        addMapping("application/vnd.sun.xml.draw", "sxd")
        addMapping("application/vnd.sun.xml.draw.template", "std")
        addMapping("application/vnd.sun.xml.impress", "sxi")
        addMapping("application/vnd.sun.xml.impress.template", "sti")
        addMapping("application/vnd.sun.xml.math", "sxm")
        addMapping("application/vnd.sun.xml.writer", "sxw")
        addMapping("application/vnd.sun.xml.writer.global", "sxg")
        addMapping("application/vnd.sun.xml.writer.template", "stw")
        addMapping("application/vnd.visio", "vsd")
        addMapping("application/x-abiword", "abw")
        addMapping("application/x-apple-diskimage", "dmg")
        addMapping("application/x-bcpio", "bcpio")
        addMapping("application/x-bittorrent", "torrent")
        addMapping("application/x-cdf", "cdf")
        addMapping("application/x-cdlink", "vcd")
        addMapping("application/x-chess-pgn", "pgn")
        addMapping("application/x-cpio", "cpio")
        addMapping("application/x-debian-package", "deb")
        addMapping("application/x-debian-package", "udeb")
        addMapping("application/x-director", "dcr")
        addMapping("application/x-director", "dir")
        addMapping("application/x-director", "dxr")
        addMapping("application/x-dms", "dms")
        addMapping("application/x-doom", "wad")
        addMapping("application/x-dvi", "dvi")
        addMapping("application/x-font", "pfa")
        addMapping("application/x-font", "pfb")
        addMapping("application/x-font", "gsf")
        addMapping("application/x-font", "pcf")
        // The key "pcf.Z" contains a dot, but getFileExtension keeps only the text after the last
        // dot, so "font.pcf.Z" yields "z"; this entry matches only when "pcf.Z" is passed to
        // getMimeTypeForExtension.
        addMapping("application/x-font", "pcf.Z")
        addMapping("application/x-freemind", "mm")
        addMapping("application/x-futuresplash", "spl")
        // The previous line already claimed "spl", so this line adds only the extensionsByMime
        // entry, and looking up "spl" still returns "application/x-futuresplash".
        addMapping("application/futuresplash", "spl")
        addMapping("application/x-gnumeric", "gnumeric")
        addMapping("application/x-go-sgf", "sgf")
        addMapping("application/x-graphing-calculator", "gcf")
        addMapping("application/x-gtar", "tgz")
        addMapping("application/x-gtar", "gtar")
        addMapping("application/x-gtar", "taz")
        addMapping("application/x-hdf", "hdf")
        addMapping("application/x-ica", "ica")
        addMapping("application/x-internet-signup", "ins")
        addMapping("application/x-internet-signup", "isp")
        addMapping("application/x-iphone", "iii")
        addMapping("application/x-iso9660-image", "iso")
        addMapping("application/x-jmol", "jmz")
        addMapping("application/x-kchart", "chrt")
        addMapping("application/x-killustrator", "kil")
        addMapping("application/x-koan", "skp")
        addMapping("application/x-koan", "skd")
        addMapping("application/x-koan", "skt")
        addMapping("application/x-koan", "skm")
        addMapping("application/x-kpresenter", "kpr")
        addMapping("application/x-kpresenter", "kpt")
        addMapping("application/x-kspread", "ksp")
        addMapping("application/x-kword", "kwd")
        addMapping("application/x-kword", "kwt")
        addMapping("application/x-latex", "latex")
        addMapping("application/x-lha", "lha")
        addMapping("application/x-lzh", "lzh")
        addMapping("application/x-lzx", "lzx")
        addMapping("application/x-maker", "frm")
        addMapping("application/x-maker", "maker")
        addMapping("application/x-maker", "frame")
        addMapping("application/x-maker", "fb")
        addMapping("application/x-maker", "book")
        addMapping("application/x-maker", "fbdoc")
        addMapping("application/x-mif", "mif")
        addMapping("application/x-ms-wmd", "wmd")
        addMapping("application/x-ms-wmz", "wmz")
        addMapping("application/x-msi", "msi")
        addMapping("application/x-ns-proxy-autoconfig", "pac")
        addMapping("application/x-nwc", "nwc")
        addMapping("application/x-object", "o")
        addMapping("application/x-oz-application", "oza")
        addMapping("application/x-pem-file", "pem")
        addMapping("application/x-pkcs12", "p12")
        addMapping("application/x-pkcs12", "pfx")
        addMapping("application/x-pkcs7-certreqresp", "p7r")
        addMapping("application/x-pkcs7-crl", "crl")
        addMapping("application/x-quicktimeplayer", "qtl")
        addMapping("application/x-shar", "shar")
        addMapping("application/x-shockwave-flash", "swf")
        addMapping("application/x-stuffit", "sit")
        addMapping("application/x-sv4cpio", "sv4cpio")
        addMapping("application/x-sv4crc", "sv4crc")
        addMapping("application/x-tar", "tar")
        addMapping("application/x-texinfo", "texinfo")
        addMapping("application/x-texinfo", "texi")
        addMapping("application/x-troff", "t")
        addMapping("application/x-troff", "roff")
        addMapping("application/x-troff-man", "man")
        addMapping("application/x-ustar", "ustar")
        addMapping("application/x-wais-source", "src")
        addMapping("application/x-wingz", "wz")
        addMapping("application/x-webarchive", "webarchive")
        addMapping("application/x-webarchive-xml", "webarchivexml")
        // All three certificate types use "crt". Each gets its own extensionsByMime entry, but the
        // extension resolves to "application/x-x509-ca-cert" because that pair is registered
        // first.
        addMapping("application/x-x509-ca-cert", "crt")
        addMapping("application/x-x509-user-cert", "crt")
        addMapping("application/x-x509-server-cert", "crt")
        addMapping("application/x-xcf", "xcf")
        addMapping("application/x-xfig", "fig")
        addMapping("application/xhtml+xml", "xhtml")
        // This line comes before the video/3gpp lines below, so "3gpp" resolves to "audio/3gpp",
        // while "3gp" has no earlier owner and resolves to "video/3gpp".
        addMapping("audio/3gpp", "3gpp")
        addMapping("audio/aac", "aac")
        addMapping("audio/aac-adts", "aac")
        addMapping("audio/amr", "amr")
        addMapping("audio/amr-wb", "awb")
        addMapping("audio/basic", "snd")
        addMapping("audio/flac", "flac")
        addMapping("application/x-flac", "flac")
        addMapping("audio/imelody", "imy")
        addMapping("audio/midi", "mid")
        addMapping("audio/midi", "midi")
        addMapping("audio/midi", "ota")
        addMapping("audio/midi", "kar")
        addMapping("audio/midi", "rtttl")
        addMapping("audio/midi", "xmf")
        addMapping("audio/mobile-xmf", "mxmf")
        addMapping("audio/mpeg", "mp3")
        addMapping("audio/mpeg", "mpga")
        addMapping("audio/mpeg", "mpega")
        addMapping("audio/mpeg", "mp2")
        addMapping("audio/mpeg", "m4a")
        addMapping("audio/mpegurl", "m3u")
        addMapping("audio/prs.sid", "sid")
        addMapping("audio/x-aiff", "aif")
        addMapping("audio/x-aiff", "aiff")
        addMapping("audio/x-aiff", "aifc")
        addMapping("audio/x-gsm", "gsm")
        addMapping("audio/x-matroska", "mka")
        // "m3u" stays with "audio/mpegurl" from above; this line only records "m3u" as the
        // extension of "audio/x-mpegurl".
        addMapping("audio/x-mpegurl", "m3u")
        addMapping("audio/x-ms-wma", "wma")
        addMapping("audio/x-ms-wax", "wax")
        addMapping("audio/x-pn-realaudio", "ra")
        addMapping("audio/x-pn-realaudio", "rm")
        addMapping("audio/x-pn-realaudio", "ram")
        addMapping("audio/x-realaudio", "ra")
        addMapping("audio/x-scpls", "pls")
        addMapping("audio/x-sd2", "sd2")
        addMapping("audio/x-wav", "wav")
        // Listed before "image/bmp", so ".bmp" files get "image/x-ms-bmp"; the same ordering gives
        // ".ico" the type "image/x-icon" a few lines down.
        addMapping("image/x-ms-bmp", "bmp")
        addMapping("image/bmp", "bmp")
        addMapping("image/gif", "gif")
        addMapping("image/x-icon", "ico")
        addMapping("image/ico", "cur")
        addMapping("image/ico", "ico")
        addMapping("image/ief", "ief")
        addMapping("image/jpeg", "jpeg")
        addMapping("image/jpeg", "jpg")
        addMapping("image/jpeg", "jpe")
        addMapping("image/pcx", "pcx")
        addMapping("image/png", "png")
        addMapping("image/svg+xml", "svg")
        addMapping("image/svg+xml", "svgz")
        addMapping("image/tiff", "tiff")
        addMapping("image/tiff", "tif")
        addMapping("image/vnd.djvu", "djvu")
        addMapping("image/vnd.djvu", "djv")
        addMapping("image/vnd.wap.wbmp", "wbmp")
        addMapping("image/webp", "webp")
        addMapping("image/x-cmu-raster", "ras")
        addMapping("image/x-coreldraw", "cdr")
        addMapping("image/x-coreldrawpattern", "pat")
        addMapping("image/x-coreldrawtemplate", "cdt")
        addMapping("image/x-corelphotopaint", "cpt")
        addMapping("image/x-jg", "art")
        addMapping("image/x-jng", "jng")
        addMapping("image/x-photoshop", "psd")
        addMapping("image/x-portable-anymap", "pnm")
        addMapping("image/x-portable-bitmap", "pbm")
        addMapping("image/x-portable-graymap", "pgm")
        addMapping("image/x-portable-pixmap", "ppm")
        addMapping("image/x-rgb", "rgb")
        addMapping("image/x-xbitmap", "xbm")
        addMapping("image/x-xpixmap", "xpm")
        addMapping("image/x-xwindowdump", "xwd")
        addMapping("model/iges", "igs")
        addMapping("model/iges", "iges")
        addMapping("model/mesh", "msh")
        addMapping("model/mesh", "mesh")
        addMapping("model/mesh", "silo")
        addMapping("text/calendar", "ics")
        addMapping("text/calendar", "icz")
        addMapping("text/comma-separated-values", "csv")
        addMapping("text/css", "css")
        addMapping("text/html", "htm")
        addMapping("text/html", "html")
        addMapping("text/h323", "323")
        addMapping("text/iuls", "uls")
        addMapping("text/mathml", "mml")
        addMapping("text/plain", "txt")
        addMapping("text/plain", "asc")
        addMapping("text/plain", "text")
        addMapping("text/plain", "diff")
        addMapping("text/plain", "po")
        addMapping("text/richtext", "rtx")
        addMapping("text/rtf", "rtf")
        addMapping("text/text", "phps")
        addMapping("text/tab-separated-values", "tsv")
        addMapping("text/xml", "xml")
        addMapping("text/x-bibtex", "bib")
        addMapping("text/x-boo", "boo")
        addMapping("text/x-c++hdr", "hpp")
        addMapping("text/x-c++hdr", "h++")
        addMapping("text/x-c++hdr", "hxx")
        addMapping("text/x-c++hdr", "hh")
        addMapping("text/x-c++src", "cpp")
        addMapping("text/x-c++src", "c++")
        addMapping("text/x-c++src", "cc")
        addMapping("text/x-c++src", "cxx")
        addMapping("text/x-chdr", "h")
        addMapping("text/x-component", "htc")
        addMapping("text/x-csh", "csh")
        addMapping("text/x-csrc", "c")
        addMapping("text/x-dsrc", "d")
        addMapping("text/x-haskell", "hs")
        addMapping("text/x-java", "java")
        addMapping("text/x-literate-haskell", "lhs")
        addMapping("text/x-moc", "moc")
        addMapping("text/x-pascal", "p")
        addMapping("text/x-pascal", "pas")
        addMapping("text/x-pcs-gcd", "gcd")
        addMapping("text/x-setext", "etx")
        addMapping("text/x-tcl", "tcl")
        addMapping("text/x-tex", "tex")
        addMapping("text/x-tex", "ltx")
        addMapping("text/x-tex", "sty")
        addMapping("text/x-tex", "cls")
        addMapping("text/x-vcalendar", "vcs")
        addMapping("text/x-vcard", "vcf")
        addMapping("video/3gpp", "3gpp")
        addMapping("video/3gpp", "3gp")
        addMapping("video/3gpp2", "3gpp2")
        addMapping("video/3gpp2", "3g2")
        addMapping("video/avi", "avi")
        addMapping("video/dl", "dl")
        addMapping("video/dv", "dif")
        addMapping("video/dv", "dv")
        addMapping("video/fli", "fli")
        addMapping("video/m4v", "m4v")
        addMapping("video/mp2ts", "ts")
        addMapping("video/mpeg", "mpeg")
        addMapping("video/mpeg", "mpg")
        addMapping("video/mpeg", "mpe")
        addMapping("video/mp4", "mp4")
        // The key is stored in upper case, but getMimeType lower-cases what it extracts, so
        // "clip.VOB" looks up "vob" and returns an empty string; this key matches only
        // getMimeTypeForExtension("VOB"). extensionsByMime is unchanged because "video/mpeg"
        // already has "mpeg".
        addMapping("video/mpeg", "VOB")
        addMapping("video/quicktime", "qt")
        addMapping("video/quicktime", "mov")
        addMapping("video/vnd.mpegurl", "mxu")
        addMapping("video/webm", "webm")
        addMapping("video/x-la-asf", "lsf")
        addMapping("video/x-la-asf", "lsx")
        addMapping("video/x-matroska", "mkv")
        addMapping("video/x-mng", "mng")
        addMapping("video/x-ms-asf", "asf")
        addMapping("video/x-ms-asf", "asx")
        addMapping("video/x-ms-wm", "wm")
        addMapping("video/x-ms-wmv", "wmv")
        addMapping("video/x-ms-wmx", "wmx")
        addMapping("video/x-ms-wvx", "wvx")
        addMapping("video/x-sgi-movie", "movie")
        addMapping("video/x-webex", "wrf")
        addMapping("x-conference/x-cooltalk", "ice")
        addMapping("x-epoc/x-sisx-app", "sisx")
        addMapping("application/vnd.ms-word.document.macroEnabled.12", "docm")
        addMapping("message/rfc822", "eml")
        // Called last so that file entries cannot replace built-in pairs; under first-wins
        // registration they only add extensions and MIME types not listed above.
        loadTypesFile()
    }


    /**
     * Fills each direction on its own: the MIME type's entry is set only if it has none, and the
     * extension's entry likewise, so one call may update both tables, one or neither. Keys are
     * compared exactly, with no case folding or trimming.
     */
    fun addMapping(mimeType: String, extension: String) {
        if (!extensionsByMime.containsKey(mimeType)) {
            extensionsByMime[mimeType] = extension
        }
        if (!mimeTypesByExtension.containsKey(extension)) {
            mimeTypesByExtension[extension] = mimeType
        }
    }

    /**
     * Reads a Java properties file whose keys are extensions and whose values are MIME types,
     * hence the swapped arguments to addMapping. A null stream does nothing, use closes the stream
     * afterwards, and an IOException is swallowed, leaving the tables with whatever was registered
     * before.
     */
    fun loadTypesFile() {
        try {
            openTypesFile()?.use {
                Properties().apply {
                    load(it)
                    // The entries are copied to an array first, so the loop walks a snapshot of
                    // the loaded properties.
                    for (entry in entries.toTypedArray()) {
                        val key = entry.key as String
                        val value = entry.value as String
                        addMapping(value, key)
                    }
                }
            }
        } catch (ioe: IOException) {
        }
    }

    /**
     * Returns a stream for the first file it can open. It tries the path in the
     * "content.types.user.table" system property if that is set and the file exists, then
     * lib/content-types.properties under "java.home". It returns null when neither opens, and the
     * caller must close what it gets.
     */
    fun openTypesFile(): InputStream? {
        System.getProperty("content.types.user.table")?.let { userTable ->
            File(userTable).also {
                if (it.exists()) {
                    try {
                        // This return leaves openTypesFile itself, because let and also are
                        // inline; a failed open falls through to the java.home location.
                        return FileInputStream(it)
                    } catch (ignored: IOException) {
                    }
                }
            }
        }

        File(
                System.getProperty("java.home"), "lib" + File.separator + "content-types.properties"
        ).also {
            return if (it.exists()) {
                try {
                    FileInputStream(it)
                } catch (ignored: IOException) {
                    null
                }
            } else {
                null
            }
        }
    }

    fun getFileExtension(fileName: String): String {
        if (TextUtils.isEmpty(fileName)) {
            return ""
        }

        // The dot must exist and must not be the last character. "Report.PDF" has lastDot 6,
        // inside 0 until 9, and returns "pdf"; "notes." has lastDot 5, outside 0 until 5, and
        // returns ""; "README" returns ""; ".bashrc" returns "bashrc". The whole string is
        // searched, so "dir.v2/readme" gives "v2/readme".
        val lastDot = fileName.lastIndexOf('.')
        return if (lastDot in 0 until fileName.length - 1) {
            fileName.substring(lastDot+1).lowercase()
        } else {
            ""
        }
    }

    /**
     * Looks the extension up exactly as given, with no lower-casing or dot stripping, so "PDF" or
     * ".pdf" return null while "pdf" returns "application/pdf". Null, empty and unknown extensions
     * all return null.
     */
    fun getMimeTypeForExtension(extension: String?): String? {
        return if (extension == null || extension.isEmpty()) {
            null
        } else mimeTypesByExtension[extension]
    }

    /**
     * Unlike getMimeTypeForExtension, this never returns null: a name with no usable or no known
     * extension gives an empty string. Upper-case names still match lower-case keys because the
     * extracted extension is lower-cased before the lookup.
     */
    fun getMimeType(fileName: String): String {
        return mimeTypesByExtension[getFileExtension(fileName)] ?: ""
    }
}
