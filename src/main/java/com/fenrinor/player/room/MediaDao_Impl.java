/*
 * Implements MediaDao against a RoomDatabase. insert binds an entity's four fields into a prepared
 * INSERT run inside a transaction. findByPath binds the path into a pooled query and maps the
 * first row back into a new MediaParams.
 */
package com.fenrinor.player.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrinor.player.been.MediaParams;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaDao_Impl implements MediaDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaParams> __insertionAdapterOfMediaParams;

  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaParams = new EntityInsertionAdapter<MediaParams>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate path fail with a constraint error instead of replacing the
        // stored row.
        return "INSERT OR ABORT INTO `MediaParams` (`path`,`width`,`height`,`video_length`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaParams value) {
        // A null path is bound as NULL, which the NOT NULL path column rejects, so such an insert
        // fails.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        // Indices 1 to 4 follow the column order in the INSERT above; the int fields are widened
        // to long for binding.
        stmt.bindLong(2, value.getWidth());
        stmt.bindLong(3, value.getHeight());
        stmt.bindLong(4, value.getVideoLength());
      }
    };
  }

  @Override
  public void insert(MediaParams mediaParams) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaParams.insert(mediaParams);
      // Marked successful only if insert did not throw; otherwise endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MediaParams findByPath(String path) {
    final String _sql = "SELECT * FROM mediaparams WHERE path=?";
    // The pooled statement has one argument slot and is returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "video_length");
      final MediaParams _result;
      // path is the primary key, so at most one row matches; no match returns null rather than an
      // empty object.
      if(_cursor.moveToFirst()) {
        _result = new MediaParams();
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final long _tmpVideoLength;
        _tmpVideoLength = _cursor.getLong(_cursorIndexOfVideoLength);
        _result.setVideoLength(_tmpVideoLength);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
