/*
 * Room's concrete database for MediaDataBase. It supplies the open helper, whose delegate creates,
 * drops, opens and validates the MediaParams table, plus the invalidation tracker for that table
 * and a lazily created DAO. Each SQL statement goes through NBSSQLiteInstrumentation.execSQL when
 * the database object is a framework SQLiteDatabase, and through execSQL directly otherwise, so
 * both paths run the same SQL. On open, Room compares the identity hash stored in
 * room_master_table with the one given here, and onValidateSchema checks that the live table
 * matches the entity.
 */
package com.fenrinor.player.room;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
@NBSInstrumented
public final class MediaDataBase_Impl extends MediaDataBase {
  private volatile MediaDao _mediaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the version in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        if(!((Object) _db instanceof SQLiteDatabase)){
          // Columns mirror MediaParams: path is TEXT NOT NULL and the primary key, and the three
          // numbers are NOT NULL INTEGERs.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaParams` (`path` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `video_length` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `MediaParams` (`path` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `video_length` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        }
        if(!((Object) _db instanceof SQLiteDatabase)){
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if(!((Object) _db instanceof SQLiteDatabase)){
          // Row id 42 holds the schema identity hash; OR REPLACE keeps a single row however often
          // this runs.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0bdacf8e4ac6dc6a11477950b66071d')");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0bdacf8e4ac6dc6a11477950b66071d')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if(!((Object) _db instanceof SQLiteDatabase)){
          _db.execSQL("DROP TABLE IF EXISTS `MediaParams`");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `MediaParams`");
        }
        // After the drop, each registered callback is told of the destructive migration.
        if (MediaDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MediaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MediaDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (MediaDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MediaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MediaDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database and starts invalidation tracking before user callbacks run.
        MediaDataBase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (MediaDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MediaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MediaDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers after migration; this schema declares no
        // full-text tables of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMediaParams = new HashMap<String, TableInfo.Column>(4);
        // The fourth argument is the primary-key position: 1 for path, 0 for columns outside the
        // key.
        _columnsMediaParams.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaParams.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaParams.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaParams.put("video_length", new TableInfo.Column("video_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaParams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaParams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaParams = new TableInfo("MediaParams", _columnsMediaParams, _foreignKeysMediaParams, _indicesMediaParams);
        final TableInfo _existingMediaParams = TableInfo.read(_db, "MediaParams");
        // Any difference in columns, types, nullability, keys or indices yields a failed result
        // whose message lists the expected and found tables.
        if (! _infoMediaParams.equals(_existingMediaParams)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaParams(com.fenrinor.player.been.MediaParams).\n"
                  + " Expected:\n" + _infoMediaParams + "\n"
                  + " Found:\n" + _existingMediaParams);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d0bdacf8e4ac6dc6a11477950b66071d", "30bb5e4d2c2ef16f42d2f9453d9eadf7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only MediaParams is watched; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MediaParams");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs in a transaction; the checkpoint and VACUUM run in finally, after it ends.
      super.beginTransaction();
      if(!((Object) _db instanceof SQLiteDatabase)){
        _db.execSQL("DELETE FROM `MediaParams`");
      }else{
        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `MediaParams`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before it is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        if(!((Object) _db instanceof SQLiteDatabase)){
          _db.execSQL("VACUUM");
        }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
        }
      }
    }
  }

  @Override
  public MediaDao mediaDao() {
    // Double-checked locking on the volatile field creates the DAO at most once, even with
    // concurrent callers.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }
}
