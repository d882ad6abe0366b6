package app.compliance

import android.content.Context
import java.io.File
import java.io.FileNotFoundException

/**
 * Utility class which stores compliance reports on the device.
 * There are two files storing reports, the current and archive. Once the current report
 * holds 29 or more lines, it is moved into the archive, replacing the older archive.
 */
class ReportFileUtils {

    private val context: Context = ComplianceManager.context!!

    fun hasReport(): Boolean {
        val reportFolder = File(context.filesDir, "compliance_reports")
        return reportFolder.exists() && File(reportFolder, "currentReport.txt").exists()
    }

    @Throws(FileNotFoundException::class)
    fun readReport(): List<String> {

        // read the current report, then add lines from the archive if the current report is short

        val reports = ArrayList<String>()
        val reportFolder = File(context.filesDir, "compliance_reports")
        val currentReport = File(reportFolder, "currentReport.txt")
        if (reportFolder.exists() && currentReport.exists()) {
            // Starts at 1, so after reading n lines linesRead is n + 1. For example, 10 lines give
            // 11.
            var linesRead = 1
            currentReport.reader().buffered().use {
                ComplianceLogger.logVerbose("ReportFileUtils", "uses lines")
                val lines = it.lineSequence().iterator()
                while (lines.hasNext()) {
                    reports.add(lines.next())
                    linesRead++
                }
            }

            // This is true when the current report holds 27 lines or fewer. In that case up to as
            // many archive lines as current lines are appended.
            if (linesRead < 29) {
                val archiveReport = File(reportFolder, "archive.txt")
                if (archiveReport.exists()) {
                    val remainingLines = linesRead - 1
                    archiveReport.reader().buffered().use {
                        it.lineSequence().take(remainingLines).forEach { line -> reports.add(line) }
                    }
                }
            }
        }
        return reports
    }

    fun clearReports() {
        val reportFolder = File(context.filesDir, "compliance_reports")
        if (reportFolder.exists()) {
            // to delete a directory, one must first delete all contained files and folders
            ComplianceLogger.logTrace("ReportFileUtils", "Report folder exists")
            // Only direct children are removed, so the folder delete succeeds only if it has no
            // subfolders.
            for (file in reportFolder.listFiles()) {
                file.delete()
            }
        }
        reportFolder.delete()
    }

    fun writeReport(payload: String) {
        if (payload.isBlank()) {
            return
        }
        val reportFolder = File(context.filesDir, "compliance_reports")
        if (!reportFolder.exists()) {
            reportFolder.mkdirs()
        }

        val currentReport = File(reportFolder, "currentReport.txt")
        // Ensures the file exists so the line count below does not fail on the first write.
        currentReport.createNewFile()
        currentReport.reader().buffered().use {
            // At 29 lines the current file becomes archive.txt. The appendText below then creates
            // a fresh currentReport.txt holding only this payload.
            if (it.lineSequence().count() >= 29) {
                // time to start a new report and archive this one
                val archiveReport = File(reportFolder, "archive.txt")
                if (archiveReport.exists()) {
                    // delete the older archive
                    archiveReport.delete()
                }
                // convert current file into archived file
                currentReport.renameTo(archiveReport)
            }
        }
        // append report and finish with a newline
        ComplianceLogger.logVerbose("ReportFileUtils", "write result to file")
        currentReport.appendText("$payload\n")
    }
}
