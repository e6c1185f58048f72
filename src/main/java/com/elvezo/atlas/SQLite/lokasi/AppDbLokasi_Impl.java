/*
 * Concrete database that opens the SQLite file and hands out the location DAO. createOpenHelper
 * wraps a delegate whose callbacks create, drop and check the lokasi table, and passes it to the
 * configured helper factory. onOpen keeps the opened database and starts invalidation tracking for
 * lokasi. clearAllTables empties the table and compacts the file, and daoLokasi creates one shared
 * DAO on first use.
 */
package com.elvezo.atlas.SQLite.lokasi;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDbLokasi_Impl extends AppDbLokasi {
    /**
     * Stays null until the first daoLokasi call. It is volatile so the unlocked null check there
     * sees an instance that another thread has fully published.
     */
    private volatile DAOLokasi _dAOLokasi;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 must match the @Database version. The two strings after the
        // delegate are the identity hash and a legacy hash, which the helper compares with the
        // hash stored in room_master_table to detect a changed schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and nullability must stay in step with validateMigration below:
                // id_tb is an autoincrementing non-null key, and the three text columns accept
                // null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `lokasi` (`id_tb` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nama_alamat` TEXT, `alamat` TEXT, `latlang` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema hash so a later open can check it. INSERT OR REPLACE keeps a
                // single row however often this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d103bd30af56448f035552170b35492d\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped. The master table's row is rewritten by
                // createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `lokasi`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds callbacks added on the database builder and can be null when
                // none were added.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Assigned before the builder callbacks run, so anything they trigger finds the
                // database already open.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Rebuilds the expected shape of lokasi and compares it with the migrated file.
                // Any difference throws an exception that lists both shapes.
                final HashMap<String, TableInfo.Column> _columnsLokasi = new HashMap<String, TableInfo.Column>(4);
                // The boolean is NOT NULL. The last argument is the column's position in the
                // primary key: 1 for id_tb and 0 for columns outside the key.
                _columnsLokasi.put("id_tb", new TableInfo.Column("id_tb", "INTEGER", true, 1));
                _columnsLokasi.put("nama_alamat", new TableInfo.Column("nama_alamat", "TEXT", false, 0));
                _columnsLokasi.put("alamat", new TableInfo.Column("alamat", "TEXT", false, 0));
                _columnsLokasi.put("latlang", new TableInfo.Column("latlang", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLokasi = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLokasi = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLokasi = new TableInfo("lokasi", _columnsLokasi, _foreignKeysLokasi, _indicesLokasi);
                final TableInfo _existingLokasi = TableInfo.read(_db, "lokasi");
                if (! _infoLokasi.equals(_existingLokasi)) {
                    throw new IllegalStateException("Migration didn't properly handle lokasi(com.elvezo.atlas.SQLite.lokasi.TbLokasi).\n"
                            + " Expected:\n" + _infoLokasi + "\n"
                            + " Found:\n" + _existingLokasi);
                }
            }
        }, "d103bd30af56448f035552170b35492d", "00fe69fc69bea86cf0b0ca550e1a9e49");
        // The file name comes from the builder configuration. The callback above is what runs
        // creation, opening and validation.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory taken from the configuration builds the actual helper, so the SQLite
        // implementation can change without touching this class.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists every table whose writes are tracked. A new entity table would have to be named
        // here too.
        return new InvalidationTracker(this, "lokasi");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and VACUUM can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so an exception leaves every row in place.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `lokasi`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint moves the log into the main file. VACUUM then shrinks the
            // file, but only when no outer transaction is open, because SQLite refuses VACUUM
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DAOLokasi daoLokasi() {
        // This is the fast path once the DAO exists. The second null check inside the lock stops
        // two threads that both saw null from creating two instances.
        if (_dAOLokasi != null) {
            return _dAOLokasi;
        } else {
            synchronized(this) {
                if(_dAOLokasi == null) {
                    _dAOLokasi = new DAOLokasi_Impl(this);
                }
                return _dAOLokasi;
            }
        }
    }
}
