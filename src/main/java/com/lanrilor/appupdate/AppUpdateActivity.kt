/*
 * Shows the in-app update prompt. On creation it applies a style resource through a method invoked
 * by reflection, sets its layout, reads a ResultReceiver from the launching intent and asks
 * AppUpdateManager to start the Play update flow. It finishes at once if that flow can't start.
 * The flow's outcome comes back through onActivityResult, which reports a cancel to the receiver,
 * defers the next prompt, clears the held update info and finishes.
 */
package com.lanrilor.appupdate

import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import androidx.appcompat.app.AppCompatActivity
import annotations.Keep
import codec.CodeCursor
import codec.CodeMapper
import codec.SaltTable
import codec.SeedTable
import codec.StringDecoder
import codec.TextDecoder
import logging.Logger
import app.network.ResourceIds
import java.lang.reflect.InvocationTargetException

open class AppUpdateActivity : AppCompatActivity() {

    var resultReceiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val styleId = ResourceIds.Styles.appUpdateStyle
        // Class and method names are decoded at runtime, the style id is passed through reflection
        val classKey = (SeedTable.seed() xor 0x73fe).toShort()
        val classCodes = IntArray(23)
        val classCursor = CodeCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val code = classCursor.next()
            val mapper = CodeMapper.of(code)
            classCodes[classLength] = mapper.encode(classKey + classLength + mapper.decode(code))
            classLength++
        }
        val targetClass = Class.forName(String(classCodes, 0, classLength))
        val method = targetClass.getMethod(
            StringDecoder.decode(
                "",
                (SaltTable.seed() xor 0xffffcd32.toInt()).toShort(),
                (SaltTable.seed() xor 0xffffaa53.toInt()).toShort()
            ),
            Int::class.javaPrimitiveType
        )
        // Unwrapping InvocationTargetException rethrows the invoked method's own exception, so
        // callers see the real failure instead of the reflection wrapper.
        try {
            method.isAccessible = true
            method.invoke(this, styleId)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        setContentView(ResourceIds.Layout.appUpdateLayout)
        // The receiver is stored before the flow starts because onActivityResult sends to it; if
        // the extra is absent it stays null and the cancel report is skipped.
        resultReceiver = intent?.getParcelableExtra(TextDecoder.decode("", (SeedTable.seed() xor 0x5348).toShort()))
        startUpdateOrFinish()
    }

    /**
     * Finishing on false keeps an empty screen from staying open when no update info is held or no
     * activity is available.
     */
    fun startUpdateOrFinish() {
        if (!startUpdateFlow()) {
            Logger.info(TAG, "Failed to show update")
            finish()
        }
    }

    /**
     * Open so a subclass can replace how the flow is launched; AppUpdateManager returns false when
     * it holds no update info.
     */
    @Keep
    open fun startUpdateFlow(): Boolean = AppUpdateManager.startUpdateFlow(
        this,
        AppUpdateManager.UPDATE_REQUEST_CODE
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(TAG, "onActivityResult: $resultCode $requestCode")

        // Only a cancel of this activity's own request is reported and deferred; every other
        // outcome still clears the info and finishes.
        if (requestCode == AppUpdateManager.UPDATE_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            resultReceiver?.send(RESULT_CANCELED, null)
            deferUpdate()
        }
        AppUpdateManager.clearUpdateInfo()
        finish()
    }

    @Keep
    fun deferUpdate() {
        AppUpdateManager.deferNotification()
    }

    companion object {
        private const val TAG = "AppUpdateActivity"
    }

}
