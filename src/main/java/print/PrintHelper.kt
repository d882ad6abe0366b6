/*
 * Gates Android printing on SDK data-loss-prevention settings: every entry point checks
 * isPrintingEnabled first, then hands off either to PrintManager or to a configured BitmapPrinter.
 * When printing is blocked, print, printBitmap and printUri show a short toast, while getPrintJobs
 * just returns null. Each check re-reads the settings through Koin, so a settings change takes
 * effect on the next call.
 */
package print

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.widget.Toast
import app.network.ResourceIds
import com.lanrilor.sdk.context.SDKContext
import imageprint.BitmapPrinter
import java.io.FileNotFoundException
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object PrintHelper: KoinComponent {

    @JvmStatic
    fun getPrintJobs(context: Activity): List<PrintJob>? {
        // Returns null rather than an empty list when printing is blocked, and shows no toast.
        if (isPrintingEnabled) {
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            return printManager.printJobs
        }
        return null
    }

    @JvmStatic
    fun print(
        context: Activity,
        printJobName: String,
        documentAdapter: PrintDocumentAdapter,
        attributes: PrintAttributes?
    ): PrintJob? {
        if (isPrintingEnabled) {
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            return printManager.print(printJobName, documentAdapter, attributes)
        }
        Toast.makeText(context, ResourceIds.Ids.printing_disabled, Toast.LENGTH_SHORT).show()
        return null
    }

    @JvmStatic
    @JvmOverloads
    fun printBitmap(
        context: Activity,
        printJobName: String,
        bitmap: Bitmap,
        listener: BitmapPrinter.PrintCallback? = null,
        colorMode: Int = 1,
        mediaInfo: Int = 2,
        orientation: Int = 1,
    ) {
        if (isPrintingEnabled) {
            val bitmapPrinter = BitmapPrinter(context).also { printer ->
                printer.setOrientation(orientation)
                printer.setColorMode(colorMode)
                printer.setMediaInfo(mediaInfo)
            }
            bitmapPrinter.printBitmap(printJobName, bitmap, listener)
        } else Toast.makeText(context, ResourceIds.Ids.printing_disabled, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    @JvmOverloads
    @Throws(FileNotFoundException::class)
    fun printUri(
        context: Activity,
        printJobName: String,
        imageUri: Uri,
        listener: BitmapPrinter.PrintCallback? = null,
        colorMode: Int = 1,
        mediaInfo: Int = 2,
        orientation: Int = 1,
    ) {
        if (isPrintingEnabled) {
            val bitmapPrinter = BitmapPrinter(context).also { printer ->
                printer.setOrientation(orientation)
                printer.setColorMode(colorMode)
                printer.setMediaInfo(mediaInfo)
            }
            bitmapPrinter.printUri(printJobName, imageUri, listener)
        } else Toast.makeText(context, ResourceIds.Ids.printing_disabled, Toast.LENGTH_SHORT).show()
    }

    val isPrintingEnabled: Boolean
        get() {
            // Printing is allowed only when p() reports something other than IDLE, the
            // "DataLossPreventionV2" settings are non-null, and both "EnableDataLossPrevention"
            // and "EnablePrinting" read as true; any other path returns false.
            val sdkContext = get<SDKContext>()
            if (sdkContext.p() != SDKContext.State.IDLE) {
                val dlpSettings = sdkContext.v().a("DataLossPreventionV2")
                if (dlpSettings != null) {
                    // Flags are strings, and toBoolean accepts only "true" ignoring case, so
                    // "TRUE" enables while "yes" or a missing key (default "false") does not.
                    val isDataLossPreventionEnabled =
                        dlpSettings.getString("EnableDataLossPrevention", "false")
                            .toBoolean()
                    if (isDataLossPreventionEnabled) {
                        return dlpSettings.getString("EnablePrinting", "false")
                            .toBoolean()
                    }
                }
            }
            return false
        }
}
