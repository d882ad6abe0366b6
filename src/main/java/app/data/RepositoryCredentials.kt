/*
 * Defines the Room table row that stores one repository's login values together with token fields,
 * cookie text and a validity flag.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.lanrilor.contentsdk.entities.RepositoryLocalId

/**
 * The primary key spans repository id, user name and password, so the same user with a different
 * password is stored as a separate row rather than replacing the existing one. Every column has a
 * default: text fields start empty, expiresIn starts at Integer.MAX_VALUE and isValid starts true.
 */
@Entity(tableName = "REPOSITORY_CREDENTIALS", primaryKeys = ["REPO_ID", "USER_NAME", "PASSWORD"])
data class RepositoryCredentials(
    @ColumnInfo(name = "REPO_ID") val repoId: RepositoryLocalId = RepositoryLocalId(""),
    @ColumnInfo(name = "USER_NAME") val userName: String = "",
    @ColumnInfo(name = "PASSWORD") val password: String = "",
    @ColumnInfo(name = "ACCESS_TOKEN") val accessToken: String = "",
    @ColumnInfo(name = "REFRESH_TOKEN") val refreshToken: String = "",
    @ColumnInfo(name = "EXPIRES_IN") val expiresIn: Int = Integer.MAX_VALUE,
    @ColumnInfo(name = "TOKEN_TYPE") val tokenType: String = "",
    @ColumnInfo(name = "IS_VALID") val isValid: Boolean = true,
    @ColumnInfo(name = "COOKIES_VALUE") val cookiesValue: String = ""
)
