package availability

/**
 * Reduces the editor's availability choices to those the calendar allows: allowed is the calendar's
 * allowedAvailability column, a comma-separated list of availability values (CalDavSyncAdapterService
 * writes "0,1"). Each value not in it is removed with its label at the same position; values is
 * reduced too where the list can change (the editor re-reads both before each filtering).
 */
fun filterAvailability(values: List<Int>, labels: MutableList<String>, allowed: String) {
    val allowedValues = allowed.split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
    val mutableValues = values as? MutableList<Int>
    for (i in values.indices.reversed()) {
        if (values[i] !in allowedValues) {
            if (i < labels.size) labels.removeAt(i)
            mutableValues?.removeAt(i)
        }
    }
}
