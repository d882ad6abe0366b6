package workspace.intelligence

/**
 * User flows (named spans of work that begin and then end, fail or are cancelled) sent to the
 * monitoring service. BradaRiaIntelligence is the implementation the graph hands out
 * (IntelligenceModule).
 */
interface ExceptionRecorder {
    fun beginFlow(name: String?)

    fun failFlow(name: String?)

    fun endFlow(name: String?)

    fun cancelFlow(name: String?)

    /**
     * @return the value kept for the flow [key], or -1 when flow reporting is off.
     */
    fun getValue(key: String?): Int

    fun setFlowValue(key: String?, value: Int)
}
