/*
 * Turns a CSV of colors into an Android color resource XML file. generateColorPalette keeps the
 * first and fourth columns as name and hex, then sorts entries by name. writeColorPalette clears
 * the file, writes the header, appends each entry and closes the resources element.
 */
package unnamed

import android.annotation.SuppressLint
import java.io.File
import java.util.Locale

fun clearFile(file: File) {
    file.writeText("")
}

@SuppressLint("DefaultLocale")
fun generateColorPalette() {
    // Paths are relative to the working directory. Each data line needs at least four
    // comma-separated fields, or the indexing throws.
    val colors = readCsvLines("../../../../../assets/vision_colors.csv")
        .map { line -> line.split(",") }
        .map {
            ColorEntry(
                name = it[0].trim().lowercase(Locale.getDefault()),
                hex = it[3].trim()
            )
        }
        .asSequence()
        .sortedBy { it.name }
        .toList()

    writeColorPalette(colors)
}

fun main(args: Array<String>) {
    generateColorPalette()
}

fun writeColorPalette(colors: List<ColorEntry>) {
    val file = File("../../../../../res/values/color_palette.xml")

    writeHeader(file)

    colors.forEach {

        // A name without digits opens a new commented family group. For example, blue opens a
        // group and blue100 joins it, because sorting puts blue first.
        val hasNumber = "[0-9]".toRegex().containsMatchIn(it.name)

        if (!hasNumber) {
            file.appendText("\n    <!-- ${it.name} family -->\n")
        }

        file.appendText("    $it\n")
        println(it)
    }

    writeClosingTag(file)
}

/**
 * Drops the first line as the CSV header.
 */
fun readCsvLines(path: String): List<String> = File(path).readLines().drop(1)

fun writeClosingTag(file: File) {
    file.appendText("</resources>\n")
}

fun writeHeader(file: File) {
    clearFile(file)
    file.appendText("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
    file.appendText("\n" +
            "<!--\n" +
            "  ~ Copyright (c) Example Labs. All rights reserved.\n" +
            "  ~ This product is protected by copyright and intellectual property laws in\n" +
            "  ~ the United States and other countries as well as by international treaties.\n" +
            "  ~ -- Example Labs Restricted\n" +
            "  -->\n\n")
    file.appendText("<resources xmlns:tools=\"http://schemas.android.com/tools\">\n")
}
