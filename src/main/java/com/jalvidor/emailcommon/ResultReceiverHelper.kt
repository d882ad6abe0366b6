/*
 * Turns a ResultReceiver callback into an Rx stream: the receiver runs on the main looper and
 * pushes one Result into a PublishSubject, which observableResults exposes. Subscribe before
 * handing out asResultReceiver, because a PublishSubject does not replay a result sent earlier.
 */
package com.jalvidor.emailcommon

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Wraps a [ResultReceiver] and publishes the received result, observed on the main thread.
 */
class ResultReceiverHelper {
    private val resultSubject = PublishSubject.create<Result>()
    private val resultReceiver = BResultReceiver(
            Handler(Looper.getMainLooper())
    ).also {
        it.setReceiver { resultCode, data ->
            resultSubject.onNext(Result(resultCode, data))
            // Completing after the first result makes the subject ignore any later callback, so
            // each helper delivers at most one result.
            resultSubject.onComplete()
        }
    }

    val observableResults: Observable<Result>
        get() = resultSubject.observeOn(AndroidSchedulers.mainThread())

    val asResultReceiver: ResultReceiver
        get() = resultReceiver

    data class Result(val resultCode: Int, val data: Bundle? = null)

}
