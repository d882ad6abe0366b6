package app.restrictions

import com.jalvidor.common.logging.LogTags

/**
 * Constant for this package's log tag.
 */
public object RestrictionsLogTag
{
    /**
     * The tag with the shared log prefix prepended.
     */
    public val logTag: String = LogTags.prefixTag("AggrAccRestrct")

}
