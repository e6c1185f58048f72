/*
 * Implements the DAOLokasi operations on the `lokasi` table of a RoomDatabase: insert, update and
 * delete of TbLokasi rows, a bulk delete, a delete by id, and two reads. Statement adapters and
 * shared statements are built once in the constructor and reused by each call. Every write opens a
 * transaction on the shared database, runs one statement, marks success and ends the transaction
 * in a finally block, so an exception rolls the write back. Reads acquire a pooled query, walk a
 * cursor into TbLokasi objects, then close the cursor and release the query in finally.
 */
package com.elvezo.atlas.SQLite.lokasi;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

@SuppressWarnings("unchecked")
public class DAOLokasi_Impl implements DAOLokasi {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfTbLokasi;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbLokasi;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbLokasi;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public DAOLokasi_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTbLokasi = new EntityInsertionAdapter<TbLokasi>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id_tb of 0 into NULL, so SQLite assigns a fresh
                // autoincremented key; any other id replaces the row with that key, or inserts it
                // if absent. Example: id_tb 0 adds a new row, while id_tb 7 overwrites row 7.
                return "INSERT OR REPLACE INTO `lokasi`(`id_tb`,`nama_alamat`,`alamat`,`latlang`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TbLokasi value) {
                // Positions 1 to 4 follow the column list of the INSERT, and null strings go
                // through bindNull so they are stored as SQL NULL.
                stmt.bindLong(1, value.id_tb);
                if (value.nama_alamat == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nama_alamat);
                }
                if (value.alamat == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.alamat);
                }
                if (value.latlang == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.latlang);
                }
            }
        };
        this.__deletionAdapterOfTbLokasi = new EntityDeletionOrUpdateAdapter<TbLokasi>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on the primary key only, so the other fields of the passed
                // object play no part in the delete.
                return "DELETE FROM `lokasi` WHERE `id_tb` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TbLokasi value) {
                stmt.bindLong(1, value.id_tb);
            }
        };
        this.__updateAdapterOfTbLokasi = new EntityDeletionOrUpdateAdapter<TbLokasi>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT rewrites all four columns of the row whose id_tb equals the
                // object's id, and a constraint conflict aborts the statement.
                return "UPDATE OR ABORT `lokasi` SET `id_tb` = ?,`nama_alamat` = ?,`alamat` = ?,`latlang` = ? WHERE `id_tb` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TbLokasi value) {
                stmt.bindLong(1, value.id_tb);
                if (value.nama_alamat == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nama_alamat);
                }
                if (value.alamat == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.alamat);
                }
                if (value.latlang == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.latlang);
                }
                // Position 5 is the WHERE key and carries the same value as position 1, so this
                // update never changes a row's primary key.
                stmt.bindLong(5, value.id_tb);
            }
        };
        // Shared statements are compiled once and handed out by acquire, and each caller must
        // release them so that later calls can reuse them.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lokasi";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lokasi WHERE id_tb = ?";
                return _query;
            }
        };
    }

    @Override
    public long insertData(TbLokasi darurat) {
        __db.beginTransaction();
        try {
            // insertAndReturnId returns the rowid of the row just written, including when REPLACE
            // overwrote an existing row.
            long _result = __insertionAdapterOfTbLokasi.insertAndReturnId(darurat);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteData(TbLokasi darurat) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows affected: 0 when no row has this id_tb, otherwise
            // 1, because the match is on the primary key.
            _total += __deletionAdapterOfTbLokasi.handle(darurat);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateData(TbLokasi darurat) {
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfTbLokasi.handle(darurat);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        // The statement is acquired before the transaction and released only after it ends, so it
        // stays out of other callers' hands until this call finishes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int deleteById(int id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The int id widens to a long without loss.
            _stmt.bindLong(_argIndex, id);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public TbLokasi[] selectAllData() {
        // Rows come back with the highest id_tb first.
        final String _sql = "SELECT * FROM lokasi ORDER BY id_tb DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // getColumnIndexOrThrow throws if any of the four columns is missing from the result,
            // before any row is read.
            final int _cursorIndexOfIdTb = _cursor.getColumnIndexOrThrow("id_tb");
            final int _cursorIndexOfNamaAlamat = _cursor.getColumnIndexOrThrow("nama_alamat");
            final int _cursorIndexOfAlamat = _cursor.getColumnIndexOrThrow("alamat");
            final int _cursorIndexOfLatlang = _cursor.getColumnIndexOrThrow("latlang");
            // The array is sized from getCount before iteration, so each row fills one slot and an
            // empty table yields a zero-length array rather than null.
            final TbLokasi[] _result = new TbLokasi[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final TbLokasi _item;
                _item = new TbLokasi();
                _item.id_tb = _cursor.getInt(_cursorIndexOfIdTb);
                // getString returns null for SQL NULL, so null fields stored by insert come back
                // as null.
                _item.nama_alamat = _cursor.getString(_cursorIndexOfNamaAlamat);
                _item.alamat = _cursor.getString(_cursorIndexOfAlamat);
                _item.latlang = _cursor.getString(_cursorIndexOfLatlang);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally returns the pooled query
            // even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TbLokasi selectAlamat(String nama_alamat) {
        final String _sql = "SELECT * FROM lokasi WHERE nama_alamat = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds SQL NULL, and `nama_alamat = NULL` is never true in SQL, so a null
        // argument makes this method return null.
        if (nama_alamat == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nama_alamat);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfIdTb = _cursor.getColumnIndexOrThrow("id_tb");
            final int _cursorIndexOfNamaAlamat = _cursor.getColumnIndexOrThrow("nama_alamat");
            final int _cursorIndexOfAlamat = _cursor.getColumnIndexOrThrow("alamat");
            final int _cursorIndexOfLatlang = _cursor.getColumnIndexOrThrow("latlang");
            final TbLokasi _result;
            // LIMIT 1 together with moveToFirst takes only the first matching row, and when
            // nothing matches the method returns null instead of throwing.
            if(_cursor.moveToFirst()) {
                _result = new TbLokasi();
                _result.id_tb = _cursor.getInt(_cursorIndexOfIdTb);
                _result.nama_alamat = _cursor.getString(_cursorIndexOfNamaAlamat);
                _result.alamat = _cursor.getString(_cursorIndexOfAlamat);
                _result.latlang = _cursor.getString(_cursorIndexOfLatlang);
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
