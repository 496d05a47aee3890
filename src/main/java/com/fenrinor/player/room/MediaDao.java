/*
 * Room data-access contract for MediaParams: insert one row, or look one up by its path key.
 */
package com.fenrinor.player.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.fenrinor.player.been.MediaParams;

@Dao
public interface MediaDao {
    @Insert
    void insert(MediaParams mediaParams);

    @Query("SELECT * FROM mediaparams WHERE path=:path")
    MediaParams findByPath(String path);
}
