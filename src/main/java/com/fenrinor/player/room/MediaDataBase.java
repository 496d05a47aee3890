/*
 * Single app-wide Room database holding the MediaParams table, built once in "MediaDataBase.db"
 * and handing out the DAO.
 */
package com.fenrinor.player.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenrinor.player.been.MediaParams;

@Database(entities = MediaParams.class, version = 1, exportSchema = false)
public abstract class MediaDataBase extends RoomDatabase {
    private static final String DATABASE_NAME = "MediaDataBase.db";
    private static volatile MediaDataBase instance;

    private static MediaDataBase buildDatabase(Context context) {
        // allowMainThreadQueries lets DAO calls run on the main thread, where Room would otherwise
        // throw.
        return Room.databaseBuilder(context, MediaDataBase.class, DATABASE_NAME).allowMainThreadQueries()
                .build();
    }

    public static synchronized MediaDataBase getInstance(Context context) {
        // The first caller's context builds the database; contexts passed in later are ignored.
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    public abstract MediaDao mediaDao();
}
