/*
 * Holds optional criteria lists that CriteriaJsonMatcher fills from JSON and AppType checks
 * against the running device, app and console. AppType treats a null list as no constraint, and an
 * empty list as a failed match.
 */
package device.criteria

data class AipLabelViewModel(
    val packageName: List<String>? = null,
    val osVersions: List<Int>? = null,
    val manufacturers: List<String>? = null,
    val models: List<String>? = null,
    val architectures: List<String>? = null,
    val countries: List<String>? = null,
    val languages: List<String>? = null,
    val consoleVersions: List<String>? = null,
    val consoleUrls: List<String>? = null,
    val groupIds: List<String>? = null,
    val sdkVersions: List<String>? = null,
) {
    /**
     * Joins the text of every list into one string.
     */
    override fun toString(): String {
        return "WS1SDKDescriptor(packageName=$packageName" +
            "" + osVersions +
            "" + manufacturers +
            ", model=$models" +
            ", arch=$architectures" +
            ", country=$countries" +
            ", language=$languages" +
            ", consoleVersion=$consoleVersions" +
            ", consoleURL=$consoleUrls" +
            ", groupID=$groupIds" +
            ", sdkVersion=$sdkVersions" +
            ")"
    }
}
