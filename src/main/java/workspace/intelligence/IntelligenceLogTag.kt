package workspace.intelligence

import com.jalvidor.common.logging.LogTags

/**
 * File in which our Intelligence log tags reside
 */
object IntelligenceLogTag {
    /**
     * Shared tag for every user flow log line written by BradaRiaIntelligence.
     */
    val tag = LogTags.prefixTag("WS1Intelligence")
}
