package app.diagnostic2

/**
 * Receives the device-integrity verdicts for the diagnostics: the compromise checker
 * (com.lanrilor.core.security.CompromiseChecker) looks it up through the SDK module and reports
 * each code the console flags the device compromised with, and the result code of an attestation
 * that found nothing.
 */
interface ErrorRecorder {

    /** The console reported the device compromised with [compromisedCode]. */
    fun recordTamper(compromisedCode: Int)

    /** An attestation finished with [resultCode] without a compromise. */
    fun recordClear(resultCode: Int)
}
