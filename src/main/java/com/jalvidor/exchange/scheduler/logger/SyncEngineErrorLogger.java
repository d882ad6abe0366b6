/*
 * Reports an exception to the object graph's error reporter, wrapped with a fixed prefix, but only
 * when Utils.isBetaArm7Build() returns true.
 */
package com.jalvidor.exchange.scheduler.logger;

import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.utils.Utils;

import io.reactivex.annotations.NonNull;

public class SyncEngineErrorLogger {

    private static final String PREFIX = "SyncEngineError : ";

    public static void logError(@NonNull Exception e){
        if(Utils.isBetaArm7Build()) {
            // The wrapper exception keeps e as its cause.
            String message = PREFIX + e.getMessage();
            ObjectGraphController.getObjectGraph().getErrorReporter().reportException(
                new Exception(message, e)
            );
        }
    }
}
