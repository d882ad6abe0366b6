/*
 * Static shortcuts that fetch the Scheduler from AppComponent on every call and submit work at
 * PRIORITY_HIGH or PRIORITY_LOW. The observe variants wrap a callable submission in an RxJava
 * Observable that emits the callable's result once and then completes, or passes its failure to
 * onError.
 */
package concurrency;

import annotation2.NonNull;
import app.di4.AppComponent;
import app.task.CallbackFuture;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

/**
 * Provides static access to the singleton scheduler
 */

public class Tasks {
    @NonNull
    public static CallbackFuture<Boolean> submitHighPriority(@NonNull Runnable runnable){
        // Because the scheduler is looked up on each call, AppComponent must be initialised before
        // any of these methods run.
        return AppComponent.getInstance().scheduler().submitRunnable(Scheduler.PRIORITY_HIGH, runnable);
    }

    @NonNull
    public static <T> CallbackFuture<T> callHighPriority(@NonNull Callable<T> callable){
        return AppComponent.getInstance().scheduler().submitCallable(Scheduler.PRIORITY_HIGH, callable);
    }

    @NonNull
    public static <T> Observable<T> observeHighPriority(@NonNull Callable<T> callable){
        // The submission happens inside the create lambda, so nothing runs until someone
        // subscribes, and each subscriber submits its own task.
        return Observable.create(e -> Tasks.callHighPriority(callable)
                .withSuccessCallback(item -> {
                    e.onNext(item);
                    e.onComplete();
                })
                .withFailureCallback(e::onError));
    }

    @NonNull
    public static CallbackFuture<Boolean> submitLowPriority(@NonNull Runnable runnable){
        return AppComponent.getInstance().scheduler().submitRunnable(Scheduler.PRIORITY_LOW, runnable);
    }

    @NonNull
    public static <T> CallbackFuture<T> callLowPriority(@NonNull Callable<T> callable){
        return AppComponent.getInstance().scheduler().submitCallable(Scheduler.PRIORITY_LOW, callable);
    }

    @NonNull
    public static <T> Observable<T> observeLowPriority(@NonNull Callable<T> callable){
        return Observable.create(e -> Tasks.callLowPriority(callable)
                .withSuccessCallback(item -> {
                    e.onNext(item);
                    e.onComplete();
                })
                .withFailureCallback(e::onError));
    }
}
