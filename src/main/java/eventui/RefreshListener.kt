package eventui

/** A screen part that can be asked to show its data again (RedesignedEditEventFragment refreshes its online-meeting row). */
interface RefreshListener {
    fun refresh()
}
