/*
 * Room-generated access to Lock rows keyed by identifier; only insertLocks is suspend, so the
 * other calls block and must run off the main thread.
 */
package com.welvadex.istufffinder.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
// Database operations for Lock
interface LockDao {
    @Query("SELECT * FROM Lock")
    fun getLocks(): List<Lock>

    /**
     * Returns null when no lock matches.
     */
    @Query("SELECT * FROM Lock WHERE identifier = :identifier")
    fun getLock(identifier: String): Lock?

    @Insert
    fun insertLock(lock: Lock)

    @Insert
    suspend fun insertLocks(locks: Array<Lock>)

    @Delete
    fun deleteLock(lock: Lock)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLock(lock: Lock)
}
