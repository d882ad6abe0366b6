package com.jalvidor.common.database.insecure

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import solsazo.SolsaZo
import solsazo.SolsaZoDao
import solsazo.SolsaZoStatusConverter

/**
 * The app's unencrypted Room database ("insecure-boxer-db", built by solsazo.DatabaseModule): the
 * tracked-message table SolsaZo, at schema version 2 (InsecureBoxerDatabase_Impl is its generated
 * implementation).
 */
@Database(entities = [SolsaZo::class], version = 2)
@TypeConverters(SolsaZoStatusConverter::class)
abstract class InsecureBoxerDatabase : RoomDatabase() {

    abstract fun solsaZoDao(): SolsaZoDao
}
