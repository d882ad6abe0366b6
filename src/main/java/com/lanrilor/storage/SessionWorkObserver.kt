/*
 * Watches the WorkInfo of one WorkManager request and, once the work leaves the enqueued and
 * running states, hands the work's output data to SessionDataService.replyData together with the
 * given listener. The companion observe method registers a fresh observer on the request's
 * LiveData from a main-dispatcher coroutine, tied to the process lifecycle, and onChanged then
 * runs for each WorkInfo update. Log tags and messages are built at runtime from character codes
 * shifted by keys derived from seed values. One output entry supplies the first argument of
 * replyData, and all other entries form the reply bundle.
 */
package com.lanrilor.storage

import android.content.Context
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loader.CharCodec
import loader.ClassNameSeed
import loader.EncodedCursor
import loader.KeyTable
import loader.MessageSeed
import loader.MethodNameSeed
import loader.PairKeyDecoder
import loader.PrefixSeed
import loader.SingleKeyDecoder
import loader.StateSeed
import loader.TagSeed
import util.ErrorReporter
import util.Logger
import util.mapToBundle
import java.lang.reflect.InvocationTargetException
import java.util.HashMap

/**
 * Keeps the request so that a null WorkInfo can still be logged with its id, and keeps workManager
 * so the observer can look up the request's LiveData again to detach itself.
 */
class SessionWorkObserver(
  private val context: Context,
  private val request: WorkRequest,
  private val listener: SessionDataService.DataCallbackHandler,
  private val workManager: WorkManager
) : Observer<WorkInfo?> {

  /**
   * LiveData delivers each update here on the main thread. A null WorkInfo only logs an error,
   * ENQUEUED and RUNNING only log, and every other state leads on to the reply path.
   */
  override fun onChanged(workInfo: WorkInfo?) {
    val looper = Looper.myLooper()

    // Resolve the reference looper reflectively from encoded class and method names.
    val classKey = (ClassNameSeed.seed() xor 0xffff8ea2.toInt()).toShort().toInt()
    val classCodes = IntArray(17)
    val classCursor = EncodedCursor("")
    var classLength = 0
    while (classCursor.hasNext()) {
      val code = classCursor.next()
      val codec = CharCodec.of(code)
      classCodes[classLength] = codec.encode(codec.decode(code) - (classKey xor classLength))
      classLength++
    }
    // Class.forName throws ClassNotFoundException if the assembled name matches no loadable class.
    val looperClass = Class.forName(String(classCodes, 0, classLength))

    val methodKey = (MethodNameSeed.seed() xor 0xfffffcdd.toInt()).toShort().toInt()
    val methodStep = (MethodNameSeed.seed() xor 0xffffbaa0.toInt()).toShort().toInt()
    val methodCodes = IntArray(13)
    val methodCursor = EncodedCursor("")
    var methodLength = 0
    while (methodCursor.hasNext()) {
      val code = methodCursor.next()
      val codec = CharCodec.of(code)
      methodCodes[methodLength] = codec.encode(((methodLength * methodStep) xor methodKey) + codec.decode(code))
      methodLength++
    }
    // The method is looked up with no parameter types and invoked with a null receiver, so it must
    // be a static method that takes no arguments.
    val looperMethod = looperClass.getDeclaredMethod(String(methodCodes, 0, methodLength))
    val referenceLooper: Any?
    try {
      looperMethod.isAccessible = true
      referenceLooper = looperMethod.invoke(null)
    } catch (e: InvocationTargetException) {
      // Rethrows the exception raised inside the invoked method instead of the reflection wrapper
      // around it.
      throw e.cause!!
    }
    // This is true only when onChanged runs on the thread that owns the looper returned above.
    // Looper.myLooper() returns null on a thread without a looper.
    val isReferenceLooper = looper == referenceLooper as Looper?
    val workId = workInfo?.id

    val prefixKey = (PrefixSeed.seed() xor 0x57d0).toShort().toInt()
    val prefixCodes = IntArray(10)
    val prefixCursor = EncodedCursor("")
    var prefixLength = 0
    while (prefixCursor.hasNext()) {
      val code = prefixCursor.next()
      val codec = CharCodec.of(code)
      prefixCodes[prefixLength] = codec.encode(codec.decode(code) - (prefixKey + prefixLength))
      prefixLength++
    }
    val separator = PairKeyDecoder.decode(
      "",
      (ClassNameSeed.seed() xor 0xfffffe49.toInt()).toShort(),
      (ClassNameSeed.seed() xor 0xffff8c4d.toInt()).toShort()
    )
    val threadMessage = StringBuilder()
      .append(String(prefixCodes, 0, prefixLength))
      .append(isReferenceLooper)
      .append(separator)
      .append(workId)
      .toString()

    val tagKey = (TagSeed.seed() xor 0xffffc60f.toInt()).toShort().toInt()
    val tagStep = (TagSeed.seed() xor 0xffffe1c2.toInt()).toShort().toInt()
    val tagCodes = IntArray(19)
    val tagCursor = EncodedCursor("")
    var tagLength = 0
    while (tagCursor.hasNext()) {
      val code = tagCursor.next()
      val codec = CharCodec.of(code)
      val decoded = codec.decode(code)
      val shifts = KeyTable.shifts
      // The shift combines a KeyTable.shifts entry, chosen by the index modulo the table size,
      // with twice tagKey plus the index times tagStep. With a table of four entries, index 5 uses
      // entry 1.
      tagCodes[tagLength] = codec.encode((shifts[tagLength % shifts.size].toInt() xor (tagKey + tagKey + tagLength * tagStep)) + decoded)
      tagLength++
    }
    val tag = String(tagCodes, 0, tagLength)
    Logger.debug(tag, threadMessage)

    // Without a WorkInfo there is no state or output to act on, so only the request id is logged
    // and the observer stays registered.
    if (workInfo == null) {
      val requestId = request.id
      Logger.error(
        tag,
        SingleKeyDecoder.decode("", (MessageSeed.seed() xor 0xffffb920.toInt()).toShort()) + requestId
      )
      return
    }

    // BLOCKED is neither ENQUEUED, RUNNING nor finished, so it also reaches the reply path below,
    // but without detaching the observer.
    if (workInfo.state != WorkInfo.State.ENQUEUED && workInfo.state != WorkInfo.State.RUNNING) {
      // isFinished holds for SUCCEEDED, FAILED and CANCELLED.
      if (workInfo.state.isFinished) {
        val finishedId = workInfo.id
        val state = workInfo.state
        val finishedKey = (StateSeed.seed() xor 0xffffde75.toInt()).toShort().toInt()
        val finishedOffset = (StateSeed.seed() xor 0xffffb036.toInt()).toShort().toInt()
        val finishedCodes = IntArray(15)
        val finishedCursor = EncodedCursor("")
        var finishedLength = 0
        while (finishedCursor.hasNext()) {
          val code = finishedCursor.next()
          val codec = CharCodec.of(code)
          finishedCodes[finishedLength] = codec.encode(codec.decode(code) - (finishedKey + finishedLength) + finishedOffset)
          finishedLength++
        }
        Logger.debug(
          tag,
          StringBuilder()
            .append(String(finishedCodes, 0, finishedLength))
            .append(finishedId)
            .append(separator)
            .append(state)
            .toString()
        )
        // Detaches this observer so that no further updates for the finished work reach it.
        workManager.getWorkInfoByIdLiveData(request.id)?.removeObserver(this)
      }

      // A failure is reported to ErrorReporter, and the reply is still attempted afterwards with
      // whatever output data the work produced.
      if (workInfo.state == WorkInfo.State.FAILED) {
        val errorKey = (MethodNameSeed.seed() xor 0xffffccfd.toInt()).toShort().toInt()
        val errorCodes = IntArray(37)
        val errorCursor = EncodedCursor("")
        var errorLength = 0
        while (errorCursor.hasNext()) {
          val code = errorCursor.next()
          val codec = CharCodec.of(code)
          errorCodes[errorLength] = codec.encode(errorKey + errorKey + errorKey + errorLength + codec.decode(code))
          errorLength++
        }
        ErrorReporter.report(
          context,
          PreferenceErrorListener.PreferenceErrorCode.AW_HUB_SERVICE_ERROR,
          String(errorCodes, 0, errorLength)
        )
      }

      val doneId = workInfo.id
      val doneKey = (TagSeed.seed() xor 0xffffb547.toInt()).toShort().toInt()
      val doneCodes = IntArray(21)
      val doneCursor = EncodedCursor("")
      var doneLength = 0
      while (doneCursor.hasNext()) {
        val code = doneCursor.next()
        val codec = CharCodec.of(code)
        doneCodes[doneLength] = codec.encode(doneKey + doneLength + codec.decode(code))
        doneLength++
      }
      Logger.debug(tag, StringBuilder().append(String(doneCodes, 0, doneLength)).append(doneId).toString())

      // The work's output data must hold the entry named by callbackEntryKey. Its value is passed
      // to replyData as a String.
      val outputValues = workInfo.outputData.keyValueMap
      val callbackKey = (MessageSeed.seed() xor 0xfffff267.toInt()).toShort().toInt()
      val callbackOffset = (MessageSeed.seed() xor 0xffff9d36.toInt()).toShort().toInt()
      val callbackCodes = IntArray(4)
      val callbackCursor = EncodedCursor("")
      var callbackLength = 0
      while (callbackCursor.hasNext()) {
        val code = callbackCursor.next()
        val codec = CharCodec.of(code)
        callbackCodes[callbackLength] = codec.encode(callbackKey + callbackLength + codec.decode(code) - callbackOffset)
        callbackLength++
      }
      val callbackEntryKey = String(callbackCodes, 0, callbackLength)
      val callbackValue = outputValues[callbackEntryKey]
      // Without that entry no reply can be sent, so the method logs an error and stops. If the
      // work had finished, the observer was already removed above.
      if (callbackValue == null) {
        val missingKey = (MessageSeed.seed() xor 0xffffee1f.toInt()).toShort().toInt()
        val missingCodes = IntArray(42)
        val missingCursor = EncodedCursor("")
        var missingLength = 0
        while (missingCursor.hasNext()) {
          val code = missingCursor.next()
          val codec = CharCodec.of(code)
          val decoded = codec.decode(code)
          val shifts = KeyTable.shifts
          missingCodes[missingLength] = codec.encode(decoded - (shifts[missingLength % shifts.size].toInt() xor (missingKey + missingLength)))
          missingLength++
        }
        Logger.error(tag, String(missingCodes, 0, missingLength))
        return
      }

      val service = SessionDataService.getInstance()
      // Forward every output value except the callback entry itself.
      val resultData = HashMap<String, Any?>()
      // The map is read again from outputData rather than reused from outputValues. Only the
      // callback entry is skipped, and all other entries pass into the reply unchanged.
      for (entry in workInfo.outputData.keyValueMap.entries) {
        if (callbackEntryKey != entry.key) {
          resultData[entry.key] = entry.value
        }
      }
      // mapToBundle turns the copied entries into a Bundle, and replyData delivers it through the
      // SessionDataService instance together with the listener.
      service.replyData(callbackValue as String, mapToBundle(resultData), listener)
      return
    }

    // ENQUEUED and RUNNING updates only log the work id, and the observer stays attached for later
    // updates.
    val pendingId = workInfo.id
    val pendingKey = (MessageSeed.seed() xor 0xffffbb40.toInt()).toShort().toInt()
    val pendingOffset = (MessageSeed.seed() xor 0xffffc787.toInt()).toShort().toInt()
    val pendingCodes = IntArray(20)
    val pendingCursor = EncodedCursor("")
    var pendingLength = 0
    while (pendingCursor.hasNext()) {
      val code = pendingCursor.next()
      val codec = CharCodec.of(code)
      pendingCodes[pendingLength] = codec.encode(codec.decode(code) - (pendingKey + pendingLength) - pendingOffset)
      pendingLength++
    }
    Logger.debug(tag, StringBuilder().append(String(pendingCodes, 0, pendingLength)).append(pendingId).toString())
  }

  companion object {
    @JvmStatic
    fun observe (
      context: Context,
      request: WorkRequest,
      listener: SessionDataService.DataCallbackHandler,
      workManager: WorkManager
    ) {
      // LiveData.observe must be called on the main thread, so registration is launched on
      // Dispatchers.Main. Because ProcessLifecycleOwner is used, the observer lasts for the
      // process lifetime unless onChanged removes it.
      CoroutineScope(Dispatchers.Main).launch {
        workManager.getWorkInfoByIdLiveData(request.id)
          .observe(
            ProcessLifecycleOwner.get(),
            SessionWorkObserver(context, request, listener, workManager)
          )
      }
    }
  }
}
