/*
 * Stores Lock objects in the SQLite table `locks` through Room and reads them back. Each lock's
 * optional Keypad and Feature are flattened into columns of the same row, and rebuilt on read. The
 * constructor builds four statement adapters over one shared RoomDatabase: two inserts that differ
 * only in conflict policy, a delete keyed by lock_id, and an update keyed by lock_id. Each write
 * method wraps one adapter call in a transaction. insertLocks runs as a suspending call through
 * CoroutinesRoom, and the other writes block the calling thread. getLocks and getLock map cursor
 * columns back to objects by column name.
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
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LockDao_Impl implements LockDao {
  // Database shared by every adapter and query here; each write method begins and ends its own
  // transaction on it, so calls must not interleave a begin on one method with an end on another.
  private final RoomDatabase __db;

  // Insert adapter with SQLite's REPLACE policy, used only by insertLocks: a new row that collides
  // on a unique or primary-key constraint causes the existing row to be deleted and the new one
  // written in its place.
  private final EntityInsertionAdapter<Lock> __insertionAdapterOfLock;

  // Insert adapter with the ABORT policy, used only by insertLock: a constraint collision makes
  // the insert throw, so setTransactionSuccessful is skipped and the transaction is rolled back
  // instead of overwriting the stored row.
  private final EntityInsertionAdapter<Lock> __insertionAdapterOfLock_1;

  // Delete adapter; it binds only the lock's identifier, so a Lock with any other field values
  // still deletes the row with the matching lock_id.
  private final EntityDeletionOrUpdateAdapter<Lock> __deletionAdapterOfLock;

  // Update adapter writing all eighteen columns of the row whose lock_id equals the lock's
  // identifier.
  private final EntityDeletionOrUpdateAdapter<Lock> __updateAdapterOfLock;

  // Only builds the adapters; no SQL runs here. Every adapter holds the same database, so the
  // insert, update and delete statements all run against the transactions the DAO methods open.
  public LockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLock = new EntityInsertionAdapter<Lock>(__db) {
      @Override
      public String createQuery() {
        // The eighteen column names line up one to one with bind indices 1 to 18: lock fields take
        // 1–4, keypad fields take 5–10, and feature fields take 11–18. Reordering a column here
        // requires the same change to every bind method and to both read paths.
        return "INSERT OR REPLACE INTO `locks` (`lock_id`,`name`,`keyCode`,`firmware`,`keypad_id`,`code1`,`code2`,`code3`,`code4`,`code5`,`features_id`,`keypad`,`color_code`,`ext_lock`,`passcode`,`auto_lock`,`soft_reg`,`can_lock`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lock value) {
        // A null String is bound with bindNull rather than bindString, so missing values are
        // stored as SQL NULL; the read paths turn NULL back into null with isNull checks.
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
        if (value.getKeyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyCode());
        }
        if (value.getFirmware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirmware());
        }
        // The keypad is embedded in the lock row, not stored in its own table. A null keypad
        // writes NULL into all six of its columns. On read, six NULL columns give back a null
        // keypad, so a non-null keypad whose fields are all null also reads back as null.
        final Keypad _tmpKeypad = value.getKeypad();
        if (_tmpKeypad != null) {
          if (_tmpKeypad.getIdentifier() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpKeypad.getIdentifier());
          }
          if (_tmpKeypad.getCode1() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpKeypad.getCode1());
          }
          if (_tmpKeypad.getCode2() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpKeypad.getCode2());
          }
          if (_tmpKeypad.getCode3() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpKeypad.getCode3());
          }
          if (_tmpKeypad.getCode4() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpKeypad.getCode4());
          }
          if (_tmpKeypad.getCode5() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpKeypad.getCode5());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // Feature flags are Java booleans and are stored as integers: true becomes 1 and false
        // becomes 0. For example, getExtLock() true binds 1 at index 14.
        final Feature _tmpFeatures = value.getFeatures();
        if (_tmpFeatures != null) {
          if (_tmpFeatures.getIdentifier() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpFeatures.getIdentifier());
          }
          // Once features is non-null, columns 12–18 always get 0 or 1 and never NULL, so such a
          // row reads back as a non-null Feature even when its identifier is null.
          final int _tmp;
          _tmp = _tmpFeatures.getKeypad() ? 1 : 0;
          stmt.bindLong(12, _tmp);
          final int _tmp_1;
          _tmp_1 = _tmpFeatures.getColorCode() ? 1 : 0;
          stmt.bindLong(13, _tmp_1);
          final int _tmp_2;
          _tmp_2 = _tmpFeatures.getExtLock() ? 1 : 0;
          stmt.bindLong(14, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpFeatures.getPasscode() ? 1 : 0;
          stmt.bindLong(15, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpFeatures.getAutoLock() ? 1 : 0;
          stmt.bindLong(16, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpFeatures.getSoftReg() ? 1 : 0;
          stmt.bindLong(17, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpFeatures.getCanLock() ? 1 : 0;
          stmt.bindLong(18, _tmp_6);
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    // Same column list and binding as the REPLACE adapter; only the conflict clause differs. Any
    // change to the columns must be repeated in both inserts and in the update.
    this.__insertionAdapterOfLock_1 = new EntityInsertionAdapter<Lock>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `locks` (`lock_id`,`name`,`keyCode`,`firmware`,`keypad_id`,`code1`,`code2`,`code3`,`code4`,`code5`,`features_id`,`keypad`,`color_code`,`ext_lock`,`passcode`,`auto_lock`,`soft_reg`,`can_lock`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lock value) {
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
        if (value.getKeyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyCode());
        }
        if (value.getFirmware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirmware());
        }
        final Keypad _tmpKeypad = value.getKeypad();
        if (_tmpKeypad != null) {
          if (_tmpKeypad.getIdentifier() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpKeypad.getIdentifier());
          }
          if (_tmpKeypad.getCode1() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpKeypad.getCode1());
          }
          if (_tmpKeypad.getCode2() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpKeypad.getCode2());
          }
          if (_tmpKeypad.getCode3() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpKeypad.getCode3());
          }
          if (_tmpKeypad.getCode4() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpKeypad.getCode4());
          }
          if (_tmpKeypad.getCode5() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpKeypad.getCode5());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final Feature _tmpFeatures = value.getFeatures();
        if (_tmpFeatures != null) {
          if (_tmpFeatures.getIdentifier() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpFeatures.getIdentifier());
          }
          final int _tmp;
          _tmp = _tmpFeatures.getKeypad() ? 1 : 0;
          stmt.bindLong(12, _tmp);
          final int _tmp_1;
          _tmp_1 = _tmpFeatures.getColorCode() ? 1 : 0;
          stmt.bindLong(13, _tmp_1);
          final int _tmp_2;
          _tmp_2 = _tmpFeatures.getExtLock() ? 1 : 0;
          stmt.bindLong(14, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpFeatures.getPasscode() ? 1 : 0;
          stmt.bindLong(15, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpFeatures.getAutoLock() ? 1 : 0;
          stmt.bindLong(16, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpFeatures.getSoftReg() ? 1 : 0;
          stmt.bindLong(17, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpFeatures.getCanLock() ? 1 : 0;
          stmt.bindLong(18, _tmp_6);
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    // A lock whose identifier is null binds NULL here. In SQL, `lock_id = NULL` is never true, so
    // such a delete matches no row and removes nothing.
    this.__deletionAdapterOfLock = new EntityDeletionOrUpdateAdapter<Lock>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `locks` WHERE `lock_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lock value) {
        if (value.getIdentifier() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdentifier());
        }
      }
    };
    // Nineteen placeholders: the eighteen SET values in the same order as the insert, then the
    // WHERE key at index 19.
    this.__updateAdapterOfLock = new EntityDeletionOrUpdateAdapter<Lock>(__db) {
      @Override
      public String createQuery() {
        // With the ABORT policy, an update that breaks a constraint throws and rolls back the
        // transaction opened by updateLock.
        return "UPDATE OR ABORT `locks` SET `lock_id` = ?,`name` = ?,`keyCode` = ?,`firmware` = ?,`keypad_id` = ?,`code1` = ?,`code2` = ?,`code3` = ?,`code4` = ?,`code5` = ?,`features_id` = ?,`keypad` = ?,`color_code` = ?,`ext_lock` = ?,`passcode` = ?,`auto_lock` = ?,`soft_reg` = ?,`can_lock` = ? WHERE `lock_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lock value) {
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
        if (value.getKeyCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyCode());
        }
        if (value.getFirmware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirmware());
        }
        final Keypad _tmpKeypad = value.getKeypad();
        if (_tmpKeypad != null) {
          if (_tmpKeypad.getIdentifier() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpKeypad.getIdentifier());
          }
          if (_tmpKeypad.getCode1() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpKeypad.getCode1());
          }
          if (_tmpKeypad.getCode2() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpKeypad.getCode2());
          }
          if (_tmpKeypad.getCode3() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpKeypad.getCode3());
          }
          if (_tmpKeypad.getCode4() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpKeypad.getCode4());
          }
          if (_tmpKeypad.getCode5() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpKeypad.getCode5());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final Feature _tmpFeatures = value.getFeatures();
        if (_tmpFeatures != null) {
          if (_tmpFeatures.getIdentifier() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpFeatures.getIdentifier());
          }
          final int _tmp;
          _tmp = _tmpFeatures.getKeypad() ? 1 : 0;
          stmt.bindLong(12, _tmp);
          final int _tmp_1;
          _tmp_1 = _tmpFeatures.getColorCode() ? 1 : 0;
          stmt.bindLong(13, _tmp_1);
          final int _tmp_2;
          _tmp_2 = _tmpFeatures.getExtLock() ? 1 : 0;
          stmt.bindLong(14, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpFeatures.getPasscode() ? 1 : 0;
          stmt.bindLong(15, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpFeatures.getAutoLock() ? 1 : 0;
          stmt.bindLong(16, _tmp_4);
          final int _tmp_5;
          _tmp_5 = _tmpFeatures.getSoftReg() ? 1 : 0;
          stmt.bindLong(17, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpFeatures.getCanLock() ? 1 : 0;
          stmt.bindLong(18, _tmp_6);
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // Index 19 binds the same identifier as index 1. The row is therefore found by the id it
        // is rewritten with, so this path cannot change a lock's id. A null identifier matches no
        // row.
        if (value.getIdentifier() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIdentifier());
        }
      }
    };
  }

  // The return type is Object, as for Kotlin suspend functions called from Java: the result is
  // either Unit or a suspension marker, and the continuation resumes the caller. The `true` flag
  // tells Room the work is transactional, so it runs off the caller's thread.
  @Override
  public Object insertLocks(final Lock[] locks, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole array, so the insert is all-or-nothing. If any lock
        // throws, setTransactionSuccessful is skipped and endTransaction rolls back the locks
        // already written. An empty array commits an empty transaction.
        __db.beginTransaction();
        try {
          // Each element goes through the REPLACE statement, so duplicate ids inside the same
          // array end with the last one written.
          __insertionAdapterOfLock.insert(locks);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocks the calling thread. assertNotSuspendingTransaction makes Room fail fast if this
  // blocking call is made while a coroutine transaction is open, instead of running in the wrong
  // transaction context.
  @Override
  public void insertLock(final Lock lock) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // ABORT policy: inserting an id that already exists throws out of this method, and the
      // stored row is left unchanged.
      __insertionAdapterOfLock_1.insert(lock);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking delete in its own transaction. The count of deleted rows returned by handle is
  // discarded, so deleting a lock that is not stored is a silent no-op.
  @Override
  public void deleteLock(final Lock lock) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLock.handle(lock);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blocking update in its own transaction. The affected-row count is dropped, so updating a lock
  // that is not stored changes nothing and raises no error; use insertLocks when a missing row
  // should be created.
  @Override
  public void updateLock(final Lock lock) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLock.handle(lock);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row of `locks` in table order, blocking the caller, and rebuilds each Lock with
  // its embedded Keypad and Feature. An empty table gives an empty list, never null.
  @Override
  public List<Lock> getLocks() {
    final String _sql = "SELECT * FROM locks";
    // Acquires a pooled query object with zero bind arguments; it must be handed back with release
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so the rows are
    // read straight from the live cursor inside the try block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if the table lacks any expected column, so a schema mismatch
      // shows up before any row is read.
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "keyCode");
      final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
      final int _cursorIndexOfIdentifier_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "keypad_id");
      final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
      final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
      final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
      final int _cursorIndexOfCode4 = CursorUtil.getColumnIndexOrThrow(_cursor, "code4");
      final int _cursorIndexOfCode5 = CursorUtil.getColumnIndexOrThrow(_cursor, "code5");
      final int _cursorIndexOfIdentifier_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "features_id");
      final int _cursorIndexOfKeypad = CursorUtil.getColumnIndexOrThrow(_cursor, "keypad");
      final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "color_code");
      final int _cursorIndexOfExtLock = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_lock");
      final int _cursorIndexOfPasscode = CursorUtil.getColumnIndexOrThrow(_cursor, "passcode");
      final int _cursorIndexOfAutoLock = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_lock");
      final int _cursorIndexOfSoftReg = CursorUtil.getColumnIndexOrThrow(_cursor, "soft_reg");
      final int _cursorIndexOfCanLock = CursorUtil.getColumnIndexOrThrow(_cursor, "can_lock");
      // Sized to the row count so the list does not grow while rows are added.
      final List<Lock> _result = new ArrayList<Lock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lock _item;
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
        final String _tmpKeyCode;
        if (_cursor.isNull(_cursorIndexOfKeyCode)) {
          _tmpKeyCode = null;
        } else {
          _tmpKeyCode = _cursor.getString(_cursorIndexOfKeyCode);
        }
        final String _tmpFirmware;
        if (_cursor.isNull(_cursorIndexOfFirmware)) {
          _tmpFirmware = null;
        } else {
          _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
        }
        final Keypad _tmpKeypad;
        // The keypad is null only when all six of its columns are NULL. If even one is set, for
        // example only code3, a Keypad is built with null in every other field.
        if (((_cursor.isNull(_cursorIndexOfIdentifier_1)) && (_cursor.isNull(_cursorIndexOfCode1)) && (_cursor.isNull(_cursorIndexOfCode2)) && (_cursor.isNull(_cursorIndexOfCode3)) && (_cursor.isNull(_cursorIndexOfCode4)) && (_cursor.isNull(_cursorIndexOfCode5)))) {
          _tmpKeypad = null;
        } else {
          final String _tmpIdentifier_1;
          if (_cursor.isNull(_cursorIndexOfIdentifier_1)) {
            _tmpIdentifier_1 = null;
          } else {
            _tmpIdentifier_1 = _cursor.getString(_cursorIndexOfIdentifier_1);
          }
          final String _tmpCode1;
          if (_cursor.isNull(_cursorIndexOfCode1)) {
            _tmpCode1 = null;
          } else {
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
          }
          final String _tmpCode2;
          if (_cursor.isNull(_cursorIndexOfCode2)) {
            _tmpCode2 = null;
          } else {
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
          }
          final String _tmpCode3;
          if (_cursor.isNull(_cursorIndexOfCode3)) {
            _tmpCode3 = null;
          } else {
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
          }
          final String _tmpCode4;
          if (_cursor.isNull(_cursorIndexOfCode4)) {
            _tmpCode4 = null;
          } else {
            _tmpCode4 = _cursor.getString(_cursorIndexOfCode4);
          }
          final String _tmpCode5;
          if (_cursor.isNull(_cursorIndexOfCode5)) {
            _tmpCode5 = null;
          } else {
            _tmpCode5 = _cursor.getString(_cursorIndexOfCode5);
          }
          _tmpKeypad = new Keypad(_tmpIdentifier_1,_tmpCode1,_tmpCode2,_tmpCode3,_tmpCode4,_tmpCode5);
        }
        final Feature _tmpFeatures;
        // The Feature is null only when all eight of its columns are NULL. Rows written with a
        // non-null features object always carry 0 or 1 in the flag columns, so they take the else
        // branch.
        if (((_cursor.isNull(_cursorIndexOfIdentifier_2)) && (_cursor.isNull(_cursorIndexOfKeypad)) && (_cursor.isNull(_cursorIndexOfColorCode)) && (_cursor.isNull(_cursorIndexOfExtLock)) && (_cursor.isNull(_cursorIndexOfPasscode)) && (_cursor.isNull(_cursorIndexOfAutoLock)) && (_cursor.isNull(_cursorIndexOfSoftReg)) && (_cursor.isNull(_cursorIndexOfCanLock)))) {
          _tmpFeatures = null;
        } else {
          final String _tmpIdentifier_2;
          if (_cursor.isNull(_cursorIndexOfIdentifier_2)) {
            _tmpIdentifier_2 = null;
          } else {
            _tmpIdentifier_2 = _cursor.getString(_cursorIndexOfIdentifier_2);
          }
          final boolean _tmpKeypad_1;
          final int _tmp;
          // Any non-zero integer counts as true and 0 as false; stored value 1 gives true and 0
          // gives false, the reverse of the 1/0 mapping used on write.
          _tmp = _cursor.getInt(_cursorIndexOfKeypad);
          _tmpKeypad_1 = _tmp != 0;
          final boolean _tmpColorCode;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfColorCode);
          _tmpColorCode = _tmp_1 != 0;
          final boolean _tmpHasExtLock;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfExtLock);
          _tmpHasExtLock = _tmp_2 != 0;
          final boolean _tmpHasPasscode;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfPasscode);
          _tmpHasPasscode = _tmp_3 != 0;
          final boolean _tmpAutoLock;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfAutoLock);
          _tmpAutoLock = _tmp_4 != 0;
          final boolean _tmpSoftReg;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfSoftReg);
          _tmpSoftReg = _tmp_5 != 0;
          final boolean _tmpCanLock;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfCanLock);
          _tmpCanLock = _tmp_6 != 0;
          _tmpFeatures = new Feature(_tmpIdentifier_2,_tmpKeypad_1,_tmpColorCode,_tmpHasExtLock,_tmpHasPasscode,_tmpAutoLock,_tmpSoftReg,_tmpCanLock);
        }
        // The constructor argument order must match Lock's constructor: id, name, keyCode,
        // firmware, keypad, features.
        _item = new Lock(_tmpIdentifier,_tmpName,_tmpKeyCode,_tmpFirmware,_tmpKeypad,_tmpFeatures);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading a row throws. The cursor is closed first and the pooled query is
      // released second, so neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one lock by lock_id and blocks the caller. It returns null when no row matches, and
  // also for a null identifier, because comparing with NULL never matches.
  @Override
  public Lock getLock(final String identifier) {
    final String _sql = "SELECT * FROM locks WHERE lock_id = ?";
    // Pooled query with one bind slot, filled at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "keyCode");
      final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
      final int _cursorIndexOfIdentifier_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "keypad_id");
      final int _cursorIndexOfCode1 = CursorUtil.getColumnIndexOrThrow(_cursor, "code1");
      final int _cursorIndexOfCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "code2");
      final int _cursorIndexOfCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "code3");
      final int _cursorIndexOfCode4 = CursorUtil.getColumnIndexOrThrow(_cursor, "code4");
      final int _cursorIndexOfCode5 = CursorUtil.getColumnIndexOrThrow(_cursor, "code5");
      final int _cursorIndexOfIdentifier_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "features_id");
      final int _cursorIndexOfKeypad = CursorUtil.getColumnIndexOrThrow(_cursor, "keypad");
      final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "color_code");
      final int _cursorIndexOfExtLock = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_lock");
      final int _cursorIndexOfPasscode = CursorUtil.getColumnIndexOrThrow(_cursor, "passcode");
      final int _cursorIndexOfAutoLock = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_lock");
      final int _cursorIndexOfSoftReg = CursorUtil.getColumnIndexOrThrow(_cursor, "soft_reg");
      final int _cursorIndexOfCanLock = CursorUtil.getColumnIndexOrThrow(_cursor, "can_lock");
      final Lock _result;
      // Only the first row is read. If lock_id is not unique and several rows match, the others
      // are ignored. With no match, moveToFirst returns false and the result is null.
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
        final String _tmpKeyCode;
        if (_cursor.isNull(_cursorIndexOfKeyCode)) {
          _tmpKeyCode = null;
        } else {
          _tmpKeyCode = _cursor.getString(_cursorIndexOfKeyCode);
        }
        final String _tmpFirmware;
        if (_cursor.isNull(_cursorIndexOfFirmware)) {
          _tmpFirmware = null;
        } else {
          _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
        }
        final Keypad _tmpKeypad;
        // Same all-NULL rule as in getLocks: six NULL keypad columns give a null Keypad, otherwise
        // a Keypad is built from whatever columns are set.
        if (((_cursor.isNull(_cursorIndexOfIdentifier_1)) && (_cursor.isNull(_cursorIndexOfCode1)) && (_cursor.isNull(_cursorIndexOfCode2)) && (_cursor.isNull(_cursorIndexOfCode3)) && (_cursor.isNull(_cursorIndexOfCode4)) && (_cursor.isNull(_cursorIndexOfCode5)))) {
          _tmpKeypad = null;
        } else {
          final String _tmpIdentifier_1;
          if (_cursor.isNull(_cursorIndexOfIdentifier_1)) {
            _tmpIdentifier_1 = null;
          } else {
            _tmpIdentifier_1 = _cursor.getString(_cursorIndexOfIdentifier_1);
          }
          final String _tmpCode1;
          if (_cursor.isNull(_cursorIndexOfCode1)) {
            _tmpCode1 = null;
          } else {
            _tmpCode1 = _cursor.getString(_cursorIndexOfCode1);
          }
          final String _tmpCode2;
          if (_cursor.isNull(_cursorIndexOfCode2)) {
            _tmpCode2 = null;
          } else {
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
          }
          final String _tmpCode3;
          if (_cursor.isNull(_cursorIndexOfCode3)) {
            _tmpCode3 = null;
          } else {
            _tmpCode3 = _cursor.getString(_cursorIndexOfCode3);
          }
          final String _tmpCode4;
          if (_cursor.isNull(_cursorIndexOfCode4)) {
            _tmpCode4 = null;
          } else {
            _tmpCode4 = _cursor.getString(_cursorIndexOfCode4);
          }
          final String _tmpCode5;
          if (_cursor.isNull(_cursorIndexOfCode5)) {
            _tmpCode5 = null;
          } else {
            _tmpCode5 = _cursor.getString(_cursorIndexOfCode5);
          }
          _tmpKeypad = new Keypad(_tmpIdentifier_1,_tmpCode1,_tmpCode2,_tmpCode3,_tmpCode4,_tmpCode5);
        }
        final Feature _tmpFeatures;
        // Same all-NULL rule for the eight feature columns; the flags are then decoded with
        // non-zero meaning true.
        if (((_cursor.isNull(_cursorIndexOfIdentifier_2)) && (_cursor.isNull(_cursorIndexOfKeypad)) && (_cursor.isNull(_cursorIndexOfColorCode)) && (_cursor.isNull(_cursorIndexOfExtLock)) && (_cursor.isNull(_cursorIndexOfPasscode)) && (_cursor.isNull(_cursorIndexOfAutoLock)) && (_cursor.isNull(_cursorIndexOfSoftReg)) && (_cursor.isNull(_cursorIndexOfCanLock)))) {
          _tmpFeatures = null;
        } else {
          final String _tmpIdentifier_2;
          if (_cursor.isNull(_cursorIndexOfIdentifier_2)) {
            _tmpIdentifier_2 = null;
          } else {
            _tmpIdentifier_2 = _cursor.getString(_cursorIndexOfIdentifier_2);
          }
          final boolean _tmpKeypad_1;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfKeypad);
          _tmpKeypad_1 = _tmp != 0;
          final boolean _tmpColorCode;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfColorCode);
          _tmpColorCode = _tmp_1 != 0;
          final boolean _tmpHasExtLock;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfExtLock);
          _tmpHasExtLock = _tmp_2 != 0;
          final boolean _tmpHasPasscode;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfPasscode);
          _tmpHasPasscode = _tmp_3 != 0;
          final boolean _tmpAutoLock;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfAutoLock);
          _tmpAutoLock = _tmp_4 != 0;
          final boolean _tmpSoftReg;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfSoftReg);
          _tmpSoftReg = _tmp_5 != 0;
          final boolean _tmpCanLock;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfCanLock);
          _tmpCanLock = _tmp_6 != 0;
          _tmpFeatures = new Feature(_tmpIdentifier_2,_tmpKeypad_1,_tmpColorCode,_tmpHasExtLock,_tmpHasPasscode,_tmpAutoLock,_tmpSoftReg,_tmpCanLock);
        }
        _result = new Lock(_tmpIdentifier,_tmpName,_tmpKeyCode,_tmpFirmware,_tmpKeypad,_tmpFeatures);
      } else {
        // No matching row, so the caller receives null rather than an exception and must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool on every path, including
      // when an exception is thrown.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: every column is read and written directly as a String or a 0/1 integer,
  // so no type converters are declared for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
