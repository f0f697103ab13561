/*
 * Room data access for the tags table. It reads all tags or one by identifier, inserts, and
 * updates or deletes rows matched by primary key.
 */
package com.welvadex.istufffinder.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface TagDao {
    @Query("SELECT * FROM tags")
    fun getTags(): List<Tag>

    @Query("SELECT * FROM tags WHERE identifier=:identifier")
    fun getTag(identifier: String): Tag

    /**
     * With no conflict strategy, inserting a tag whose identifier already exists aborts and
     * throws.
     */
    @Insert
    fun insertTag(tag: Tag)

    /**
     * Only this bulk insert suspends. The other methods are blocking calls.
     */
    @Insert
    suspend fun insertTags(vararg tags: Tag)

    @Update
    fun updateTag(tag: Tag)

    @Delete
    fun deleteTag(tag: Tag)

}
