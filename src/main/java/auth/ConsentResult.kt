package auth

import android.os.Bundle

/**
 * Wraps the bundle of a consent result
 */
data class ConsentResult(val bundle: Bundle)
