package androidx.core.app

/**
 * The app's base for its work services (LockSafeJobIntentService, EnsStateManager's
 * RequestHandlerService): a [JobIntentService] that its subclasses extend under this name.
 */
abstract class BoxerJobIntentService : JobIntentService()
