package app.attachment4

/** Told when an entity that was asked for has been loaded. */
interface EntityCallback<T> {
    fun onEntityLoaded(entity: T)
}
