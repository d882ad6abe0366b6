/*
 * Sets up text-to-speech reading on the action bar. The constructor picks the ribbon title and the
 * read/stop menu items, creates the player, switches the engine view mode and chooses the player's
 * starting mode from the caret. A Bluetooth key listener on the toolbar sends key 79 to
 * stopReading or toggleReading, depending on whether the read item is showing. release() frees the
 * player and returns the editor and ribbon to normal mode.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import com.privenex.office.InteractionMode
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R

class TtsMenuController(
    private val context: Context,
    private val ribbon: ActionBarMenuManager?,
    selection: AttendeeTORTERO,
    private val editorHolder: EditorHolder?,
    isCreateMode: Boolean?
) : BTKeyListener {

    private var readFromHere = false
    private var ttsPlayer: TtsPlayer? = null
    private var stopItem: MenuItem? = null
    private var readItem: MenuItem? = null

    init {
        val listener = BluetoothKeyListener(this)
        val ei = EvInterface.getInterface()

        ribbon?.setMode(5, context)

        when (selection) {
            AttendeeTORTERO.CURRENT_PAGE_READING -> {
                ribbon?.setMarqueeTitle(R.string.ribbon_tts_read_from_here)
                readFromHere = true
            }
            AttendeeTORTERO.ALL_PAGE_READING -> {
                ribbon?.setMarqueeTitle(R.string.ribbon_tts_read_all)
                readFromHere = false
            }
            else -> {
            }
        }

        // Create mode uses menu ids 86/87, otherwise 82/83. A null ribbon leaves both items null,
        // so later visibility changes do nothing.
        if (isCreateMode == true) {
            readItem = ribbon?.let { ActionBarMenuManager.findMenuItem(it.menu, 86) }
            stopItem = ribbon?.let { ActionBarMenuManager.findMenuItem(it.menu, 87) }
        } else {
            readItem = ribbon?.let { ActionBarMenuManager.findMenuItem(it.menu, 82) }
            stopItem = ribbon?.let { ActionBarMenuManager.findMenuItem(it.menu, 83) }
        }

        readItem?.isVisible = false
        ribbon?.toolbar?.setOnKeyListener(listener)

        val fromHere = readFromHere
        if (ttsPlayer == null) {
            ttsPlayer = TtsPlayer(context).also {
                it.host = TtsPlayerListener(this)
            }
            if (ei.IsWebMode() != 1) {
                ei.ISetViewMode(1)
            }
        }

        val caretInfo = ei.IGetCaretInfo_Editor()
        val editorCaret = caretInfo.bCaret
        // Example: reading from here with caret state 2 gives mode 3, and any other caret state
        // gives 2. Reading all gives 1. ICaretMark below is skipped only in the first case.
        ttsPlayer?.initMode = when {
            fromHere -> if (editorCaret == 2) 3 else 2
            else -> 1
        }

        if (!fromHere || editorCaret != 2) {
            ei.ICaretMark(4, 0)
        }
    }

    fun release() {
        ttsPlayer?.let {
            it.release()
            ttsPlayer = null
        }
        editorHolder?.restoreNormalMode()
        ribbon?.setMode(1, context)
    }

    /**
     * The two items always get opposite visibility: true shows read and hides stop.
     */
    fun updateMenuVisibility(display: Boolean) {
        readItem?.isVisible = display
        stopItem?.isVisible = !display
    }

    /**
     * Acts only in TTS interaction mode with a player present. It pauses the player, then shows
     * the read item only when stopPlayback(true) returns true.
     */
    fun toggleReading() {
        val holder = editorHolder
        if (holder?.fragment?.actionMode == InteractionMode.TTS) {
            ttsPlayer?.let {
                it.pause()
                var moved = false
                ttsPlayer?.let { player ->
                    if (player.stopPlayback(true)) moved = true
                }
                updateMenuVisibility(moved)
                return
            }
        }
    }

    fun stopReading() {
        val holder = editorHolder
        if (holder?.fragment?.actionMode == InteractionMode.TTS) {
            updateMenuVisibility(false)
            ttsPlayer?.let { p ->
                p.requestAudioFocus()
                p.state = 3
                p.pendingText?.let { txt -> p.speak(txt) }
            }
        }
    }

    override fun onBTKey(v: View, keyCode: Int, ke: KeyEvent): Boolean {
        // Only key-down events (action 0) are handled; any other action is reported as not
        // handled.
        if (ke.action != 0) return false
        return if (79 == keyCode) {
            if (readItem?.isVisible == true) {
                stopReading()
            } else {
                toggleReading()
            }
            true
        } else {
            false
        }
    }
}
