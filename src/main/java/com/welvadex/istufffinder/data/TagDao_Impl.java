/*
 * Stores and loads Tag rows in the SQLite table `tags` through a Room database, flattening each
 * tag and its four optional locations (home, office, other and pin) into 29 columns. The
 * constructor builds four statement adapters that share one column order and one binding scheme:
 * two inserts that differ only in conflict policy, a delete keyed on tag_id, and an update that
 * rewrites every column of the row matching tag_id. Each write method wraps its adapter call in a
 * transaction. The two read methods map cursor rows back into Tag objects by applying the same
 * column-to-field rules in reverse. Dates pass through the shared Converters instance in both
 * directions, and booleans are stored as 0 or 1.
 */
package com.welvadex.istufffinder.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TagDao_Impl implements TagDao {
  /**
   * Database that every adapter and query runs against. It also supplies the beginTransaction,
   * setTransactionSuccessful and endTransaction calls that the write methods use.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter using OR REPLACE, used only by insertTags. A batch entry that conflicts with an
   * existing row overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

  /**
   * Single Converters instance shared by all three full-row binders and both read methods, turning
   * a Date into a Long timestamp and back. It is created here directly rather than obtained from
   * the database.
   */
  private final Converters __converters = new Converters();

  /**
   * Insert adapter using OR ABORT, used only by insertTag. A conflicting row makes the statement
   * fail instead of replacing what is already stored.
   */
  private final EntityInsertionAdapter<Tag> __insertionAdapterOfTag_1;

  /**
   * Delete adapter that binds only the tag_id. No other field of the passed Tag affects which row
   * is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Tag> __deletionAdapterOfTag;

  /**
   * Update adapter that binds all 29 columns, then binds tag_id a second time for the WHERE
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter<Tag> __updateAdapterOfTag;

  /**
   * Receives the database and builds all four adapters once, up front. For each adapter,
   * createQuery supplies the SQL and bind fills its placeholders from one Tag.
   */
  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholder count must stay in step with bind below: 29 columns,
        // 29 question marks, and bind index n fills the nth listed column. Adding a field means
        // changing the list, the placeholders and every binder together.
        return "INSERT OR REPLACE INTO `tags` (`tag_id`,`name`,`isLocationEnable`,`proximity`,`ringtone`,`symbol`,`volume`,`timestamp`,`battery`,`pressCount`,`isTriggered`,`isNotificationSent`,`isTest`,`home_location_id`,`home_location_isEnabled`,`home_location_latitude`,`home_location_longitude`,`office_location_id`,`office_location_isEnabled`,`office_location_latitude`,`office_location_longitude`,`other_location_id`,`other_location_isEnabled`,`other_location_latitude`,`other_location_longitude`,`pin_location_id`,`pin_location_isEnabled`,`pin_location_latitude`,`pin_location_longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        // A null identifier is bound as SQL NULL rather than skipped, so every index from 1 to 29
        // gets a value on each call.
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Booleans are stored as integers, with true as 1 and false as 0. The read methods treat
        // any nonzero value as true.
        final int _tmp = value.isLocationEnable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Proximity, symbol and volume are plain ints widened to long for binding. They cannot be
        // null, so they have no null branch.
        stmt.bindLong(4, value.getProximity());
        if (value.getRingtone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingtone());
        }
        stmt.bindLong(6, value.getSymbol());
        stmt.bindLong(7, value.getVolume());
        // The converter may return null for the date, and that null is written as SQL NULL. On the
        // read side the value goes back through fromTimestamp.
        final Long _tmp_1 = __converters.dateToTimestamp(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // pressCount is bound here like any other column. On the read side, however, it is applied
        // through a setter after construction rather than through the Tag constructor.
        stmt.bindLong(9, value.getBattery());
        stmt.bindLong(10, value.getPressCount());
        final int _tmp_2 = value.isTriggered() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3 = value.isNotificationSent() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4 = value.isTest() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        // Each embedded location takes four fixed columns: id, isEnabled, latitude and longitude.
        // The home location fills indices 14 to 17.
        final HomeLocation _tmpHomeLocation = value.getHomeLocation();
        if (_tmpHomeLocation != null) {
          if (_tmpHomeLocation.getIdentifier() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpHomeLocation.getIdentifier());
          }
          final int _tmp_5 = _tmpHomeLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(15, _tmp_5);
          stmt.bindDouble(16, _tmpHomeLocation.getLatitude());
          stmt.bindDouble(17, _tmpHomeLocation.getLongitude());
        } else {
          // When the tag has no home location, all four of its columns become NULL. The read side
          // maps a row to a null HomeLocation only when all four are NULL, so a missing location
          // stays missing after a round trip.
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // The office location fills indices 18 to 21, using the same rule as home: present means
        // all four are bound, absent means all four are NULL.
        final OfficeLocation _tmpOfficeLocation = value.getOfficeLocation();
        if (_tmpOfficeLocation != null) {
          if (_tmpOfficeLocation.getIdentifier() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpOfficeLocation.getIdentifier());
          }
          final int _tmp_6 = _tmpOfficeLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(19, _tmp_6);
          stmt.bindDouble(20, _tmpOfficeLocation.getLatitude());
          stmt.bindDouble(21, _tmpOfficeLocation.getLongitude());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // The other location fills indices 22 to 25 under the same null-versus-present rule.
        final OtherLocation _tmpOtherLocation = value.getOtherLocation();
        if (_tmpOtherLocation != null) {
          if (_tmpOtherLocation.getIdentifier() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpOtherLocation.getIdentifier());
          }
          final int _tmp_7 = _tmpOtherLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(23, _tmp_7);
          stmt.bindDouble(24, _tmpOtherLocation.getLatitude());
          stmt.bindDouble(25, _tmpOtherLocation.getLongitude());
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // The pin location fills the last four indices, 26 to 29, completing the 29 placeholders.
        final PinLocation _tmpPinLocation = value.getPinLocation();
        if (_tmpPinLocation != null) {
          if (_tmpPinLocation.getIdentifier() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpPinLocation.getIdentifier());
          }
          final int _tmp_8 = _tmpPinLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(27, _tmp_8);
          stmt.bindDouble(28, _tmpPinLocation.getLatitude());
          stmt.bindDouble(29, _tmpPinLocation.getLongitude());
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
      }
    };
    // Same column list and same binding as the first adapter, but with OR ABORT. Only the conflict
    // policy separates the single-insert path from the batch path.
    this.__insertionAdapterOfTag_1 = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tags` (`tag_id`,`name`,`isLocationEnable`,`proximity`,`ringtone`,`symbol`,`volume`,`timestamp`,`battery`,`pressCount`,`isTriggered`,`isNotificationSent`,`isTest`,`home_location_id`,`home_location_isEnabled`,`home_location_latitude`,`home_location_longitude`,`office_location_id`,`office_location_isEnabled`,`office_location_latitude`,`office_location_longitude`,`other_location_id`,`other_location_isEnabled`,`other_location_latitude`,`other_location_longitude`,`pin_location_id`,`pin_location_isEnabled`,`pin_location_latitude`,`pin_location_longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // This bind is line for line the same as the OR REPLACE adapter's bind and the update
      // adapter's bind. A change to any column mapping must be made in all three.
      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp = value.isLocationEnable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProximity());
        if (value.getRingtone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingtone());
        }
        stmt.bindLong(6, value.getSymbol());
        stmt.bindLong(7, value.getVolume());
        final Long _tmp_1 = __converters.dateToTimestamp(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getBattery());
        stmt.bindLong(10, value.getPressCount());
        final int _tmp_2 = value.isTriggered() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3 = value.isNotificationSent() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4 = value.isTest() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final HomeLocation _tmpHomeLocation = value.getHomeLocation();
        if (_tmpHomeLocation != null) {
          if (_tmpHomeLocation.getIdentifier() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpHomeLocation.getIdentifier());
          }
          final int _tmp_5 = _tmpHomeLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(15, _tmp_5);
          stmt.bindDouble(16, _tmpHomeLocation.getLatitude());
          stmt.bindDouble(17, _tmpHomeLocation.getLongitude());
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        final OfficeLocation _tmpOfficeLocation = value.getOfficeLocation();
        if (_tmpOfficeLocation != null) {
          if (_tmpOfficeLocation.getIdentifier() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpOfficeLocation.getIdentifier());
          }
          final int _tmp_6 = _tmpOfficeLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(19, _tmp_6);
          stmt.bindDouble(20, _tmpOfficeLocation.getLatitude());
          stmt.bindDouble(21, _tmpOfficeLocation.getLongitude());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        final OtherLocation _tmpOtherLocation = value.getOtherLocation();
        if (_tmpOtherLocation != null) {
          if (_tmpOtherLocation.getIdentifier() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpOtherLocation.getIdentifier());
          }
          final int _tmp_7 = _tmpOtherLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(23, _tmp_7);
          stmt.bindDouble(24, _tmpOtherLocation.getLatitude());
          stmt.bindDouble(25, _tmpOtherLocation.getLongitude());
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        final PinLocation _tmpPinLocation = value.getPinLocation();
        if (_tmpPinLocation != null) {
          if (_tmpPinLocation.getIdentifier() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpPinLocation.getIdentifier());
          }
          final int _tmp_8 = _tmpPinLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(27, _tmp_8);
          stmt.bindDouble(28, _tmpPinLocation.getLatitude());
          stmt.bindDouble(29, _tmpPinLocation.getLongitude());
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
      }
    };
    // The delete adapter needs only the key, so its bind fills a single placeholder.
    this.__deletionAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // Matches on tag_id only. For a Tag whose identifier is null, NULL is bound, and `tag_id =
        // NULL` is never true in SQL, so nothing is deleted.
        return "DELETE FROM `tags` WHERE `tag_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
      }
    };
    // The update adapter rewrites every column of the matched row from the passed Tag. A location
    // that is null in the Tag clears all four of that location's columns.
    this.__updateAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // There are thirty placeholders: the first 29 set every column in the same order as the
        // inserts, and the 30th is the WHERE key. tag_id is both set and matched from the same
        // getIdentifier value, so this update cannot move a row to a new id. Under OR ABORT, a
        // constraint violation makes the statement fail.
        return "UPDATE OR ABORT `tags` SET `tag_id` = ?,`name` = ?,`isLocationEnable` = ?,`proximity` = ?,`ringtone` = ?,`symbol` = ?,`volume` = ?,`timestamp` = ?,`battery` = ?,`pressCount` = ?,`isTriggered` = ?,`isNotificationSent` = ?,`isTest` = ?,`home_location_id` = ?,`home_location_isEnabled` = ?,`home_location_latitude` = ?,`home_location_longitude` = ?,`office_location_id` = ?,`office_location_isEnabled` = ?,`office_location_latitude` = ?,`office_location_longitude` = ?,`other_location_id` = ?,`other_location_isEnabled` = ?,`other_location_latitude` = ?,`other_location_longitude` = ?,`pin_location_id` = ?,`pin_location_isEnabled` = ?,`pin_location_latitude` = ?,`pin_location_longitude` = ? WHERE `tag_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp = value.isLocationEnable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProximity());
        if (value.getRingtone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRingtone());
        }
        stmt.bindLong(6, value.getSymbol());
        stmt.bindLong(7, value.getVolume());
        final Long _tmp_1 = __converters.dateToTimestamp(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getBattery());
        stmt.bindLong(10, value.getPressCount());
        final int _tmp_2 = value.isTriggered() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        final int _tmp_3 = value.isNotificationSent() ? 1 : 0;
        stmt.bindLong(12, _tmp_3);
        final int _tmp_4 = value.isTest() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        final HomeLocation _tmpHomeLocation = value.getHomeLocation();
        if (_tmpHomeLocation != null) {
          if (_tmpHomeLocation.getIdentifier() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpHomeLocation.getIdentifier());
          }
          final int _tmp_5 = _tmpHomeLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(15, _tmp_5);
          stmt.bindDouble(16, _tmpHomeLocation.getLatitude());
          stmt.bindDouble(17, _tmpHomeLocation.getLongitude());
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        final OfficeLocation _tmpOfficeLocation = value.getOfficeLocation();
        if (_tmpOfficeLocation != null) {
          if (_tmpOfficeLocation.getIdentifier() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpOfficeLocation.getIdentifier());
          }
          final int _tmp_6 = _tmpOfficeLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(19, _tmp_6);
          stmt.bindDouble(20, _tmpOfficeLocation.getLatitude());
          stmt.bindDouble(21, _tmpOfficeLocation.getLongitude());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        final OtherLocation _tmpOtherLocation = value.getOtherLocation();
        if (_tmpOtherLocation != null) {
          if (_tmpOtherLocation.getIdentifier() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpOtherLocation.getIdentifier());
          }
          final int _tmp_7 = _tmpOtherLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(23, _tmp_7);
          stmt.bindDouble(24, _tmpOtherLocation.getLatitude());
          stmt.bindDouble(25, _tmpOtherLocation.getLongitude());
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        final PinLocation _tmpPinLocation = value.getPinLocation();
        if (_tmpPinLocation != null) {
          if (_tmpPinLocation.getIdentifier() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpPinLocation.getIdentifier());
          }
          final int _tmp_8 = _tmpPinLocation.isEnabled() ? 1 : 0;
          stmt.bindLong(27, _tmp_8);
          stmt.bindDouble(28, _tmpPinLocation.getLatitude());
          stmt.bindDouble(29, _tmpPinLocation.getLongitude());
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
        // The identifier is bound again at index 30 for the WHERE clause. An unbound SQLite
        // parameter is NULL, so without this line the update would match no row.
        if (value.getIdentifier() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getIdentifier());
        }
      }
    };
  }

  /**
   * Suspending batch insert. CoroutinesRoom.execute runs the Callable away from the caller and
   * resumes the continuation with Unit when the Callable finishes. The true flag marks this as a
   * transactional call.
   */
  @Override
  public Object insertTags(final Tag[] tags, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the whole array commit or none of it. For example, if the
        // third of three tags throws while being inserted, none of the three is stored.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTag.insert(tags);
          // This must run before endTransaction. If the insert throws, this line is skipped and
          // endTransaction rolls back everything written in the transaction.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking insert of one tag on the calling thread. Unlike insertTags, it aborts on conflict
   * instead of replacing.
   */
  @Override
  public void insertTag(final Tag tag) {
    // Room check that refuses to run this blocking call from inside a suspending transaction. All
    // four blocking methods and both reads start with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under OR ABORT, a constraint violation makes the insert throw. setTransactionSuccessful is
      // then skipped and the finally block rolls back.
      __insertionAdapterOfTag_1.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTag(final Tag tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but that count is dropped here. Deleting a tag
      // that has no matching row completes silently.
      __deletionAdapterOfTag.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTag(final Tag tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is dropped. Updating a tag that has no stored row
      // changes nothing and reports nothing.
      __updateAdapterOfTag.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every row of tags and maps each one to a Tag. The query has no ORDER BY, so the list
   * follows whatever order SQLite returns.
   */
  @Override
  public List<Tag> getTags() {
    final String _sql = "SELECT * FROM tags";
    // The statement is taken from a shared pool with zero arguments. It must be released in the
    // finally block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter. A missing column throws here instead of letting the wrong data be read.
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocationEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationEnable");
      final int _cursorIndexOfProximity = CursorUtil.getColumnIndexOrThrow(_cursor, "proximity");
      final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
      final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
      final int _cursorIndexOfPressCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pressCount");
      final int _cursorIndexOfIsTriggered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTriggered");
      final int _cursorIndexOfIsNotificationSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationSent");
      final int _cursorIndexOfIsTest = CursorUtil.getColumnIndexOrThrow(_cursor, "isTest");
      // Embedded location indices carry numbered suffixes: the unsuffixed isEnabled, latitude and
      // longitude plus Identifier_1 belong to home, suffix _1 otherwise marks office, _2 other and
      // _3 pin.
      final int _cursorIndexOfIdentifier_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_id");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_isEnabled");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_longitude");
      final int _cursorIndexOfIdentifier_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_id");
      final int _cursorIndexOfIsEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_isEnabled");
      final int _cursorIndexOfLatitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_latitude");
      final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_longitude");
      final int _cursorIndexOfIdentifier_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_id");
      final int _cursorIndexOfIsEnabled_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_isEnabled");
      final int _cursorIndexOfLatitude_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_latitude");
      final int _cursorIndexOfLongitude_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_longitude");
      final int _cursorIndexOfIdentifier_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_id");
      final int _cursorIndexOfIsEnabled_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_isEnabled");
      final int _cursorIndexOfLatitude_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_latitude");
      final int _cursorIndexOfLongitude_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_longitude");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
      // The cursor starts before the first row. The first moveToNext lands on row one, and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final Tag _item;
        final String _tmpIdentifier;
        // Nullable text columns are checked with isNull before getString, so a stored NULL becomes
        // a Java null.
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpLocationEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocationEnable);
        // Any nonzero integer counts as true: 1 or 2 both give true, and 0 gives false.
        _tmpLocationEnable = _tmp != 0;
        final int _tmpProximity;
        _tmpProximity = _cursor.getInt(_cursorIndexOfProximity);
        final String _tmpRingtone;
        if (_cursor.isNull(_cursorIndexOfRingtone)) {
          _tmpRingtone = null;
        } else {
          _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
        }
        final int _tmpSymbol;
        _tmpSymbol = _cursor.getInt(_cursorIndexOfSymbol);
        final int _tmpVolume;
        _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
        final Date _tmpTimestamp;
        final Long _tmp_1;
        // The timestamp is read into a boxed Long, so a NULL column reaches fromTimestamp as null
        // rather than as 0.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.fromTimestamp(_tmp_1);
        final int _tmpBattery;
        _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
        final HomeLocation _tmpHomeLocation;
        // A location becomes null only when all four of its columns are NULL. For example, a row
        // with home_location_id NULL but latitude 51.5, longitude -0.1 and isEnabled 1 still
        // builds a HomeLocation, with a null identifier and those coordinates.
        if ((_cursor.isNull(_cursorIndexOfIdentifier_1) && _cursor.isNull(_cursorIndexOfIsEnabled) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
          _tmpHomeLocation = null;
        } else {
          final String _tmpIdentifier_1;
          if (_cursor.isNull(_cursorIndexOfIdentifier_1)) {
            _tmpIdentifier_1 = null;
          } else {
            _tmpIdentifier_1 = _cursor.getString(_cursorIndexOfIdentifier_1);
          }
          final boolean _tmpIsEnabled;
          final int _tmp_2;
          // Once any of the four columns is non-null, isEnabled, latitude and longitude are read
          // as numbers without their own null checks.
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnabled);
          _tmpIsEnabled = _tmp_2 != 0;
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpHomeLocation = new HomeLocation(_tmpIdentifier_1,_tmpIsEnabled,_tmpLatitude,_tmpLongitude);
        }
        final OfficeLocation _tmpOfficeLocation;
        // Office columns follow the same all-four-NULL rule as home.
        if ((_cursor.isNull(_cursorIndexOfIdentifier_2) && _cursor.isNull(_cursorIndexOfIsEnabled_1) && _cursor.isNull(_cursorIndexOfLatitude_1) && _cursor.isNull(_cursorIndexOfLongitude_1))) {
          _tmpOfficeLocation = null;
        } else {
          final String _tmpIdentifier_2;
          if (_cursor.isNull(_cursorIndexOfIdentifier_2)) {
            _tmpIdentifier_2 = null;
          } else {
            _tmpIdentifier_2 = _cursor.getString(_cursorIndexOfIdentifier_2);
          }
          final boolean _tmpIsEnabled_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnabled_1);
          _tmpIsEnabled_1 = _tmp_3 != 0;
          final double _tmpLatitude_1;
          _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfLatitude_1);
          final double _tmpLongitude_1;
          _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfLongitude_1);
          _tmpOfficeLocation = new OfficeLocation(_tmpIdentifier_2,_tmpIsEnabled_1,_tmpLatitude_1,_tmpLongitude_1);
        }
        final OtherLocation _tmpOtherLocation;
        // Other-location columns follow the same all-four-NULL rule.
        if ((_cursor.isNull(_cursorIndexOfIdentifier_3) && _cursor.isNull(_cursorIndexOfIsEnabled_2) && _cursor.isNull(_cursorIndexOfLatitude_2) && _cursor.isNull(_cursorIndexOfLongitude_2))) {
          _tmpOtherLocation = null;
        } else {
          final String _tmpIdentifier_3;
          if (_cursor.isNull(_cursorIndexOfIdentifier_3)) {
            _tmpIdentifier_3 = null;
          } else {
            _tmpIdentifier_3 = _cursor.getString(_cursorIndexOfIdentifier_3);
          }
          final boolean _tmpIsEnabled_2;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnabled_2);
          _tmpIsEnabled_2 = _tmp_4 != 0;
          final double _tmpLatitude_2;
          _tmpLatitude_2 = _cursor.getDouble(_cursorIndexOfLatitude_2);
          final double _tmpLongitude_2;
          _tmpLongitude_2 = _cursor.getDouble(_cursorIndexOfLongitude_2);
          _tmpOtherLocation = new OtherLocation(_tmpIdentifier_3,_tmpIsEnabled_2,_tmpLatitude_2,_tmpLongitude_2);
        }
        final PinLocation _tmpPinLocation;
        // Pin-location columns follow the same all-four-NULL rule.
        if ((_cursor.isNull(_cursorIndexOfIdentifier_4) && _cursor.isNull(_cursorIndexOfIsEnabled_3) && _cursor.isNull(_cursorIndexOfLatitude_3) && _cursor.isNull(_cursorIndexOfLongitude_3))) {
          _tmpPinLocation = null;
        } else {
          final String _tmpIdentifier_4;
          if (_cursor.isNull(_cursorIndexOfIdentifier_4)) {
            _tmpIdentifier_4 = null;
          } else {
            _tmpIdentifier_4 = _cursor.getString(_cursorIndexOfIdentifier_4);
          }
          final boolean _tmpIsEnabled_3;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsEnabled_3);
          _tmpIsEnabled_3 = _tmp_5 != 0;
          final double _tmpLatitude_3;
          _tmpLatitude_3 = _cursor.getDouble(_cursorIndexOfLatitude_3);
          final double _tmpLongitude_3;
          _tmpLongitude_3 = _cursor.getDouble(_cursorIndexOfLongitude_3);
          _tmpPinLocation = new PinLocation(_tmpIdentifier_4,_tmpIsEnabled_3,_tmpLatitude_3,_tmpLongitude_3);
        }
        // The constructor takes thirteen values. pressCount and the three flags isTriggered,
        // isNotificationSent and isTest are applied afterward through setters, overwriting
        // whatever the constructor gave them.
        _item = new Tag(_tmpIdentifier,_tmpName,_tmpLocationEnable,_tmpProximity,_tmpRingtone,_tmpSymbol,_tmpVolume,_tmpTimestamp,_tmpBattery,_tmpHomeLocation,_tmpOfficeLocation,_tmpOtherLocation,_tmpPinLocation);
        _item.setPressCount(_cursor.getInt(_cursorIndexOfPressCount));
        final boolean _tmpIsTriggered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsTriggered);
        _tmpIsTriggered = _tmp_6 != 0;
        _item.setTriggered(_tmpIsTriggered);
        final boolean _tmpIsNotificationSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsNotificationSent);
        _tmpIsNotificationSent = _tmp_7 != 0;
        _item.setNotificationSent(_tmpIsNotificationSent);
        final boolean _tmpIsTest;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsTest);
        _tmpIsTest = _tmp_8 != 0;
        _item.setTest(_tmpIsTest);
        _result.add(_item);
      }
      // Reached only after the cursor is exhausted, so the list holds one Tag per row, in cursor
      // order.
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping throws, for
      // example on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the tag with the given tag_id, or returns null when no row matches. The mapping below
   * repeats getTags field for field.
   */
  @Override
  public Tag getTag(final String identifier) {
    final String _sql = "SELECT * FROM tags WHERE tag_id = ?";
    // The statement is acquired with one argument slot, which holds the identifier.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null identifier binds NULL. Since `tag_id = NULL` is never true in SQL, the query returns
    // no row and the method returns null.
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookup is identical to getTags. A column rename must be applied in both places and
      // in all three binders.
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocationEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationEnable");
      final int _cursorIndexOfProximity = CursorUtil.getColumnIndexOrThrow(_cursor, "proximity");
      final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
      final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "battery");
      final int _cursorIndexOfPressCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pressCount");
      final int _cursorIndexOfIsTriggered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTriggered");
      final int _cursorIndexOfIsNotificationSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotificationSent");
      final int _cursorIndexOfIsTest = CursorUtil.getColumnIndexOrThrow(_cursor, "isTest");
      final int _cursorIndexOfIdentifier_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_id");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_isEnabled");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "home_location_longitude");
      final int _cursorIndexOfIdentifier_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_id");
      final int _cursorIndexOfIsEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_isEnabled");
      final int _cursorIndexOfLatitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_latitude");
      final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "office_location_longitude");
      final int _cursorIndexOfIdentifier_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_id");
      final int _cursorIndexOfIsEnabled_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_isEnabled");
      final int _cursorIndexOfLatitude_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_latitude");
      final int _cursorIndexOfLongitude_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "other_location_longitude");
      final int _cursorIndexOfIdentifier_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_id");
      final int _cursorIndexOfIsEnabled_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_isEnabled");
      final int _cursorIndexOfLatitude_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_latitude");
      final int _cursorIndexOfLongitude_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_location_longitude");
      final Tag _result;
      // Only the first row is read. If several rows share the id, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpLocationEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocationEnable);
        _tmpLocationEnable = _tmp != 0;
        final int _tmpProximity;
        _tmpProximity = _cursor.getInt(_cursorIndexOfProximity);
        final String _tmpRingtone;
        if (_cursor.isNull(_cursorIndexOfRingtone)) {
          _tmpRingtone = null;
        } else {
          _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
        }
        final int _tmpSymbol;
        _tmpSymbol = _cursor.getInt(_cursorIndexOfSymbol);
        final int _tmpVolume;
        _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
        final Date _tmpTimestamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.fromTimestamp(_tmp_1);
        final int _tmpBattery;
        _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
        final HomeLocation _tmpHomeLocation;
        // Same rule as in getTags: a location exists unless all four of its columns are NULL.
        if ((_cursor.isNull(_cursorIndexOfIdentifier_1) && _cursor.isNull(_cursorIndexOfIsEnabled) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
          _tmpHomeLocation = null;
        } else {
          final String _tmpIdentifier_1;
          if (_cursor.isNull(_cursorIndexOfIdentifier_1)) {
            _tmpIdentifier_1 = null;
          } else {
            _tmpIdentifier_1 = _cursor.getString(_cursorIndexOfIdentifier_1);
          }
          final boolean _tmpIsEnabled;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnabled);
          _tmpIsEnabled = _tmp_2 != 0;
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          _tmpHomeLocation = new HomeLocation(_tmpIdentifier_1,_tmpIsEnabled,_tmpLatitude,_tmpLongitude);
        }
        final OfficeLocation _tmpOfficeLocation;
        if ((_cursor.isNull(_cursorIndexOfIdentifier_2) && _cursor.isNull(_cursorIndexOfIsEnabled_1) && _cursor.isNull(_cursorIndexOfLatitude_1) && _cursor.isNull(_cursorIndexOfLongitude_1))) {
          _tmpOfficeLocation = null;
        } else {
          final String _tmpIdentifier_2;
          if (_cursor.isNull(_cursorIndexOfIdentifier_2)) {
            _tmpIdentifier_2 = null;
          } else {
            _tmpIdentifier_2 = _cursor.getString(_cursorIndexOfIdentifier_2);
          }
          final boolean _tmpIsEnabled_1;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnabled_1);
          _tmpIsEnabled_1 = _tmp_3 != 0;
          final double _tmpLatitude_1;
          _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfLatitude_1);
          final double _tmpLongitude_1;
          _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfLongitude_1);
          _tmpOfficeLocation = new OfficeLocation(_tmpIdentifier_2,_tmpIsEnabled_1,_tmpLatitude_1,_tmpLongitude_1);
        }
        final OtherLocation _tmpOtherLocation;
        if ((_cursor.isNull(_cursorIndexOfIdentifier_3) && _cursor.isNull(_cursorIndexOfIsEnabled_2) && _cursor.isNull(_cursorIndexOfLatitude_2) && _cursor.isNull(_cursorIndexOfLongitude_2))) {
          _tmpOtherLocation = null;
        } else {
          final String _tmpIdentifier_3;
          if (_cursor.isNull(_cursorIndexOfIdentifier_3)) {
            _tmpIdentifier_3 = null;
          } else {
            _tmpIdentifier_3 = _cursor.getString(_cursorIndexOfIdentifier_3);
          }
          final boolean _tmpIsEnabled_2;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsEnabled_2);
          _tmpIsEnabled_2 = _tmp_4 != 0;
          final double _tmpLatitude_2;
          _tmpLatitude_2 = _cursor.getDouble(_cursorIndexOfLatitude_2);
          final double _tmpLongitude_2;
          _tmpLongitude_2 = _cursor.getDouble(_cursorIndexOfLongitude_2);
          _tmpOtherLocation = new OtherLocation(_tmpIdentifier_3,_tmpIsEnabled_2,_tmpLatitude_2,_tmpLongitude_2);
        }
        final PinLocation _tmpPinLocation;
        if ((_cursor.isNull(_cursorIndexOfIdentifier_4) && _cursor.isNull(_cursorIndexOfIsEnabled_3) && _cursor.isNull(_cursorIndexOfLatitude_3) && _cursor.isNull(_cursorIndexOfLongitude_3))) {
          _tmpPinLocation = null;
        } else {
          final String _tmpIdentifier_4;
          if (_cursor.isNull(_cursorIndexOfIdentifier_4)) {
            _tmpIdentifier_4 = null;
          } else {
            _tmpIdentifier_4 = _cursor.getString(_cursorIndexOfIdentifier_4);
          }
          final boolean _tmpIsEnabled_3;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsEnabled_3);
          _tmpIsEnabled_3 = _tmp_5 != 0;
          final double _tmpLatitude_3;
          _tmpLatitude_3 = _cursor.getDouble(_cursorIndexOfLatitude_3);
          final double _tmpLongitude_3;
          _tmpLongitude_3 = _cursor.getDouble(_cursorIndexOfLongitude_3);
          _tmpPinLocation = new PinLocation(_tmpIdentifier_4,_tmpIsEnabled_3,_tmpLatitude_3,_tmpLongitude_3);
        }
        // Built the same way as in getTags, with pressCount and the three flags set after
        // construction.
        _result = new Tag(_tmpIdentifier,_tmpName,_tmpLocationEnable,_tmpProximity,_tmpRingtone,_tmpSymbol,_tmpVolume,_tmpTimestamp,_tmpBattery,_tmpHomeLocation,_tmpOfficeLocation,_tmpOtherLocation,_tmpPinLocation);
        _result.setPressCount(_cursor.getInt(_cursorIndexOfPressCount));
        final boolean _tmpIsTriggered;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsTriggered);
        _tmpIsTriggered = _tmp_6 != 0;
        _result.setTriggered(_tmpIsTriggered);
        final boolean _tmpIsNotificationSent;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsNotificationSent);
        _tmpIsNotificationSent = _tmp_7 != 0;
        _result.setNotificationSent(_tmpIsNotificationSent);
        final boolean _tmpIsTest;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsTest);
        _tmpIsTest = _tmp_8 != 0;
        _result.setTest(_tmpIsTest);
      } else {
        // A missing row yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup mirrors getTags: the cursor is closed and the statement returned to the pool on
      // every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Declares that no converter classes are needed from the database. The Converters used here is
   * instantiated directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
