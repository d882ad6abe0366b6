package app.restrictions2

/**
 * The app's deployment-type question asked by compose (ComposeEmailUtils.richTextMode).
 * The tree builds no Work Folders deployment (nothing sets or names one), so the answer is no
 * (the branch for the plain mail deployment).
 */
object DepTypeE {
    @JvmStatic
    fun isWorkFolders(): Boolean = false
}
