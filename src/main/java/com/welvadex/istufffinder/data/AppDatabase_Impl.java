/*
 * Builds the SQLite side of AppDatabase on Room. Its open helper, at schema version 1, creates the
 * tags and locks tables plus room_master_table; an invalidation tracker watches both tables; and
 * each DAO is created on its first call. The identity hash written at creation is the same string
 * given to RoomOpenHelper. clearAllTables empties both tables in one transaction and then compacts
 * the file.
 */
package com.welvadex.istufffinder.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database Room.databaseBuilder looks up by name. Its open helper creates the tags and locks
 * tables with the columns TagDao_Impl and LockDao_Impl bind and read; every column is nullable
 * where those DAOs bind null. Each DAO is made once, on first use.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile makes a DAO set inside the lock visible to the unlocked first check made on other
   * threads.
   */
  private volatile TagDao _tagDao;

  private volatile LockDao _lockDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version the opened database must match or migrate to.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each of the four location groups is stored flat as id, isEnabled, latitude and longitude
        // columns, all nullable, so a tag without that location keeps NULLs there; booleans are
        // stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`tag_id` TEXT NOT NULL, `name` TEXT, `isLocationEnable` INTEGER NOT NULL, `proximity` INTEGER NOT NULL, `ringtone` TEXT, `symbol` INTEGER NOT NULL, `volume` INTEGER NOT NULL, `timestamp` INTEGER, `battery` INTEGER NOT NULL, `pressCount` INTEGER NOT NULL, `isTriggered` INTEGER NOT NULL, `isNotificationSent` INTEGER NOT NULL, `isTest` INTEGER NOT NULL, `home_location_id` TEXT, `home_location_isEnabled` INTEGER, `home_location_latitude` REAL, `home_location_longitude` REAL, `office_location_id` TEXT, `office_location_isEnabled` INTEGER, `office_location_latitude` REAL, `office_location_longitude` REAL, `other_location_id` TEXT, `other_location_isEnabled` INTEGER, `other_location_latitude` REAL, `other_location_longitude` REAL, `pin_location_id` TEXT, `pin_location_isEnabled` INTEGER, `pin_location_latitude` REAL, `pin_location_longitude` REAL, PRIMARY KEY(`tag_id`))");
        // Every lock column except lock_id may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `locks` (`lock_id` TEXT NOT NULL, `name` TEXT, `keyCode` TEXT, `firmware` TEXT, `keypad_id` TEXT, `code1` TEXT, `code2` TEXT, `code3` TEXT, `code4` TEXT, `code5` TEXT, `features_id` TEXT, `keypad` INTEGER, `color_code` INTEGER, `ext_lock` INTEGER, `passcode` INTEGER, `auto_lock` INTEGER, `soft_reg` INTEGER, `can_lock` INTEGER, PRIMARY KEY(`lock_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema's identity hash, the same string that is passed to
        // RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0a4e7a3d0b5f1e2a9c8b7d6e5f4a3b2')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the two data tables; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `tags`");
        db.execSQL("DROP TABLE IF EXISTS `locks`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker starts so the tracker can reach the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Reports the schema as valid without inspecting the tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c0a4e7a3d0b5f1e2a9c8b7d6e5f4a3b2", "5e3c2f1a0b9d8c7e6f5a4b3c2d1e0f9a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to tags or locks notify observers; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tags", "locks");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `locks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL is checkpointed, and then VACUUM shrinks the file;
      // SQLite refuses VACUUM inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO lists the type converters it needs.
    _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LockDao.class, LockDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TagDao tagDao() {
    // Double-checked locking: once the DAO exists the fast path skips the lock, and the second
    // check inside the lock stops two threads from each building one.
    if (_tagDao != null) {
      return _tagDao;
    }
    synchronized (this) {
      if (_tagDao == null) {
        _tagDao = new TagDao_Impl(this);
      }
      return _tagDao;
    }
  }

  @Override
  public LockDao lockDao() {
    if (_lockDao != null) {
      return _lockDao;
    }
    synchronized (this) {
      if (_lockDao == null) {
        _lockDao = new LockDao_Impl(this);
      }
      return _lockDao;
    }
  }
}
