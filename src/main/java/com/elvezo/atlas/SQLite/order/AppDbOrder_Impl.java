/*
 * Backs AppDbOrder with a Room open helper that creates, verifies and opens the database holding
 * the single `order` table, and hands out one shared DAOOrder_Impl per instance. createOpenHelper
 * wires a RoomOpenHelper delegate whose callbacks build the schema, check it against the expected
 * column set and notify registered callbacks. The invalidation tracker watches the `order` table.
 * clearAllTables empties that table and then compacts the database file.
 */
package com.elvezo.atlas.SQLite.order;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDbOrder_Impl extends AppDbOrder {
    /**
     * volatile, so a DAO published by one thread under the lock is seen fully built by threads
     * that read it without the lock.
     */
    private volatile DAOOrder _dAOOrder;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate equals the version declared on AppDbOrder, and the first
        // string after the delegate is the same identity hash that createAllTables writes into
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The name `order` is quoted because ORDER is an SQL keyword. Column names, types
                // and NOT NULL flags here must agree with the expected set built in
                // validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `order` (`id_tb` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `armada` TEXT, `jarak` TEXT, `waktu` TEXT, `harga` INTEGER NOT NULL, `kode` TEXT, `potongan` TEXT, `origin_name` TEXT, `destination_name` TEXT, `origin` TEXT, `destination` TEXT, `created_at` TEXT, `order` TEXT, `jenis_mobil` TEXT, `no_lambung` TEXT, `no_polisi` TEXT, `rating` TEXT, `ulasan` TEXT, `promo` TEXT, `nilaiPromo` TEXT, `point` TEXT, `diskon` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash so that RoomOpenHelper can compare it with the expected
                // value on later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"659ba8a5d8599be7b4bc366e10c55674\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the `order` table is dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `order`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker is initialised before the
                // registered callbacks run, so those callbacks get a database that is already
                // wired up.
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
                // The initial capacity of 23 equals the number of columns. Each Column takes a
                // name, a type, a not-null flag and a primary-key position, where 1 marks id_tb as
                // the sole key and 0 marks a non-key column.
                final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(23);
                _columnsOrder.put("id_tb", new TableInfo.Column("id_tb", "INTEGER", true, 1));
                _columnsOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
                _columnsOrder.put("armada", new TableInfo.Column("armada", "TEXT", false, 0));
                _columnsOrder.put("jarak", new TableInfo.Column("jarak", "TEXT", false, 0));
                _columnsOrder.put("waktu", new TableInfo.Column("waktu", "TEXT", false, 0));
                _columnsOrder.put("harga", new TableInfo.Column("harga", "INTEGER", true, 0));
                _columnsOrder.put("kode", new TableInfo.Column("kode", "TEXT", false, 0));
                _columnsOrder.put("potongan", new TableInfo.Column("potongan", "TEXT", false, 0));
                _columnsOrder.put("origin_name", new TableInfo.Column("origin_name", "TEXT", false, 0));
                _columnsOrder.put("destination_name", new TableInfo.Column("destination_name", "TEXT", false, 0));
                _columnsOrder.put("origin", new TableInfo.Column("origin", "TEXT", false, 0));
                _columnsOrder.put("destination", new TableInfo.Column("destination", "TEXT", false, 0));
                _columnsOrder.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
                _columnsOrder.put("order", new TableInfo.Column("order", "TEXT", false, 0));
                _columnsOrder.put("jenis_mobil", new TableInfo.Column("jenis_mobil", "TEXT", false, 0));
                _columnsOrder.put("no_lambung", new TableInfo.Column("no_lambung", "TEXT", false, 0));
                _columnsOrder.put("no_polisi", new TableInfo.Column("no_polisi", "TEXT", false, 0));
                _columnsOrder.put("rating", new TableInfo.Column("rating", "TEXT", false, 0));
                _columnsOrder.put("ulasan", new TableInfo.Column("ulasan", "TEXT", false, 0));
                _columnsOrder.put("promo", new TableInfo.Column("promo", "TEXT", false, 0));
                _columnsOrder.put("nilaiPromo", new TableInfo.Column("nilaiPromo", "TEXT", false, 0));
                _columnsOrder.put("point", new TableInfo.Column("point", "TEXT", false, 0));
                _columnsOrder.put("diskon", new TableInfo.Column("diskon", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOrder = new TableInfo("order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
                // TableInfo.read inspects the live table, and any difference in columns, foreign
                // keys or indices from the expected info throws, with both descriptions in the
                // message.
                final TableInfo _existingOrder = TableInfo.read(_db, "order");
                if (! _infoOrder.equals(_existingOrder)) {
                    throw new IllegalStateException("Migration didn't properly handle order(com.elvezo.atlas.SQLite.order.TbOrder).\n"
                            + " Expected:\n" + _infoOrder + "\n"
                            + " Found:\n" + _existingOrder);
                }
            }
        }, "659ba8a5d8599be7b4bc366e10c55674", "daf5492c91a8241e402b6aaddf5def49");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers are notified of changes to the `order` table only.
        return new InvalidationTracker(this, "order");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and the VACUUM below block on
        // disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `order`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction because SQLite cannot VACUUM
            // inside a transaction. If the caller holds an outer transaction, inTransaction stays
            // true and VACUUM is skipped.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DAOOrder daoOrder() {
        // Double-checked locking: the unlocked read serves the common case, and the second null
        // check inside the lock keeps two racing threads from building two DAOs.
        if (_dAOOrder != null) {
            return _dAOOrder;
        } else {
            synchronized(this) {
                if(_dAOOrder == null) {
                    _dAOOrder = new DAOOrder_Impl(this);
                }
                return _dAOOrder;
            }
        }
    }
}
