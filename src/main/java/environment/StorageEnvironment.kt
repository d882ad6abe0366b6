package environment

/**
 * Where UnSecureDB keeps its tables. Nothing in the tree asks for an in-memory store (the tree
 * builds one only from test code), so the database is the file-backed one.
 */
object StorageEnvironment {
    @JvmStatic
    fun useInMemoryDatabase(): Boolean = false
}
