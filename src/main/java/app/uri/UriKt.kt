package app.uri

import android.content.ContentResolver
import android.net.Uri
import java.io.File

/** Converts a `file://` [Uri] back into a [File]. */
fun Uri.toFile(): File {
	// Any other scheme, such as content, throws IllegalArgumentException instead of yielding a
	// path.
	require(scheme == ContentResolver.SCHEME_FILE) { "Uri lacks '${ContentResolver.SCHEME_FILE}' scheme: $this" }
	val path = requireNotNull(path) { "Uri path is null: $this" }
	return File(path)
}

/** Converts a [File] into a file:// [Uri]. */
fun File.toUri(): Uri {
	return Uri.fromFile(this)
}

fun parse(uri: String): Uri {
	return Uri.parse(uri)
}
