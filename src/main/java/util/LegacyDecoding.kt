// Stand-in for the string-hiding runtime's legacy decoder (the inverse of app.util2.toLegacyString,
// which runs a hidden method of that runtime). The runtime is not in this tree, so this decodes
// nothing: it hands back the UTF-8 bytes of what it is given (the form app.util2.encodeLegacy reads).
package util

fun String.decodeLegacy(): ByteArray = toByteArray(Charsets.UTF_8)
