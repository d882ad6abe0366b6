package app.solleno

/**
 * The pin-failure time store (sslPinningFailureTimeTable) that UnSecureDB hands out; its Room
 * implementation is RoomSslPinningFailureDao. Only the members that implementation provides.
 */
interface SslPinningFailureDao {
    fun insert(record: FailureTimeRecord): Long

    fun deleteAll()

    fun deleteByHostId(hostId: Long): Int

    fun deleteByIds(ids: List<Long>)

    fun deleteOlderThan(time: Long)

    fun getByHostId(hostId: Long): List<FailureTimeRecord>
}
