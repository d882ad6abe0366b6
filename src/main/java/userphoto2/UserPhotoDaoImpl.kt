/*
 * Room DAO for user_photos. Every query runs inside c_2.j on the database, which passes a
 * connection into the lambda. The lambda prepares the SQL on that connection, binds arguments by
 * 1-based index, runs the statement through p3(), and always closes it in a finally block. The
 * single read passes true, false to c_2.j, while every write passes false, true. Inserts go
 * through one cached EntityInsertAdapter rather than a hand-built statement.
 */
package userphoto2

import ae.c_2
import ae.p_2
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import kotlin.reflect.KClass
import le.f_2

public class UserPhotoDaoImpl(
  private val __db: RoomDatabase,
) : UserPhotoDao {
  /**
   * This adapter is built once in init and reused by every insert call.
   */
  private val __insertAdapterOfUserPhoto: EntityInsertAdapter<UserPhoto>

  init {
    this.__insertAdapterOfUserPhoto = object : EntityInsertAdapter<UserPhoto>() {
      public override fun b(): String {
        // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite assigns the next rowid. OR
        // IGNORE skips a row that clashes with the unique accountId and contactEmail index instead
        // of failing, which leaves the existing row as it was.
        return "INSERT OR IGNORE INTO `user_photos` (`id`,`photoId`,`accountId`,`contactEmail`,`recordCreated`) VALUES (nullif(?, 0),?,?,?,?)"
      }

      public override fun bind(statement: f_2, entity: UserPhoto) {
        // The bind positions must match the column order in b(). accountId is widened to Long
        // because integers are bound as 64-bit values.
        statement.bindLong(1, entity.id)
        statement.Z3(2, entity.photoId)
        statement.bindLong(3, entity.accountId.toLong())
        statement.Z3(4, entity.contactEmail)
        statement.bindLong(5, entity.recordCreated)
      }
    }
  }

  /**
   * The returned Long is whatever the adapter's f call yields for this single entity.
   */
  public override suspend fun insert(userPhoto: UserPhoto): Long {
    val _result: Long = c_2.j(__db, false, true) { _connection ->
      __insertAdapterOfUserPhoto.f(_connection, userPhoto)
    }
    return _result
  }

  public override suspend fun findByAccountAndEmail(accountId: Int, email: String): UserPhoto? {
    val _result: UserPhoto? = c_2.j(__db, true, false) { _connection ->
      val _stmtSql: String = "SELECT * FROM user_photos WHERE accountId = ? AND contactEmail = ? LIMIT 1"
      val _stmt: f_2 = _connection.w3(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId.toLong())
        _argIndex = 2
        _stmt.Z3(_argIndex, email)
        // Columns are looked up by name, so the order that SELECT * returns does not matter.
        val _columnIndexOfId: Int = p_2.d(_stmt, "id")
        val _columnIndexOfPhotoId: Int = p_2.d(_stmt, "photoId")
        val _columnIndexOfAccountId: Int = p_2.d(_stmt, "accountId")
        val _columnIndexOfContactEmail: Int = p_2.d(_stmt, "contactEmail")
        val _columnIndexOfRecordCreated: Int = p_2.d(_stmt, "recordCreated")
        val _result: UserPhoto?
        if (_stmt.p3()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhotoId: String
          _tmpPhotoId = _stmt.e6(_columnIndexOfPhotoId)
          val _tmpAccountId: Int
          // The column is read as a Long and narrowed to Int. Rows written by this DAO always
          // started as an Int, so the value fits.
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpContactEmail: String
          _tmpContactEmail = _stmt.e6(_columnIndexOfContactEmail)
          val _tmpRecordCreated: Long
          _tmpRecordCreated = _stmt.getLong(_columnIndexOfRecordCreated)
          _result = UserPhoto(_tmpId, _tmpPhotoId, _tmpAccountId, _tmpContactEmail, _tmpRecordCreated)
        } else {
          _result = null
        }
        // This value leaves the lambda only after the finally block has closed the statement.
        return@j _result
      } finally {
        _stmt.close()
      }
    }
    return _result
  }

  public override suspend fun updatePhoto(
    id: Long,
    photoId: String,
    recordCreated: Long,
  ) {
    c_2.j(__db, false, true) { _connection ->
      val _stmtSql: String = "UPDATE user_photos SET photoId = ?, recordCreated = ? WHERE id = ?"
      val _stmt: f_2 = _connection.w3(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.Z3(_argIndex, photoId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, recordCreated)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        // The update runs when p3() is called, and its Boolean result is ignored. An id that
        // matches no row changes nothing and raises no error.
        _stmt.p3()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike updatePhoto, this leaves photoId untouched and rewrites only recordCreated.
   */
  public override suspend fun updateRecordCreated(id: Long, recordCreated: Long) {
    c_2.j(__db, false, true) { _connection ->
      val _stmtSql: String = "UPDATE user_photos SET recordCreated = ? WHERE id = ?"
      val _stmt: f_2 = _connection.w3(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, recordCreated)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.p3()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An id with no matching row makes this a silent no-op.
   */
  public override suspend fun deleteById(id: Long) {
    c_2.j(__db, false, true) { _connection ->
      val _stmtSql: String = "DELETE FROM user_photos WHERE id = ?"
      val _stmt: f_2 = _connection.w3(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.p3()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Because of the unique index, this removes at most one row.
   */
  public override suspend fun deleteByAccountAndEmail(accountId: Int, email: String) {
    c_2.j(__db, false, true) { _connection ->
      val _stmtSql: String = "DELETE FROM user_photos WHERE accountId = ? AND contactEmail = ?"
      val _stmt: f_2 = _connection.w3(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId.toLong())
        _argIndex = 2
        _stmt.Z3(_argIndex, email)
        _stmt.p3()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row for the account, whatever its contactEmail.
   */
  public override suspend fun deleteByAccountId(accountId: Int) {
    c_2.j(__db, false, true) { _connection ->
      val _stmtSql: String = "DELETE FROM user_photos WHERE accountId = ?"
      val _stmt: f_2 = _connection.w3(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId.toLong())
        _stmt.p3()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    // The statement has no parameters, so nothing is bound before it runs.
    c_2.j(__db, false, true) { _connection ->
      val _stmtSql: String = "DELETE FROM user_photos"
      val _stmt: f_2 = _connection.w3(_stmtSql)
      try {
        _stmt.p3()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column is a Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
