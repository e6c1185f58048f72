/*
 * Saves, changes, removes and lists TbOrder rows in the SQLite table `order` through one
 * RoomDatabase. The constructor builds five reusable statements: insert, delete and update
 * adapters that copy a TbOrder's fields into positional parameters, and two shared delete
 * statements. Each public method runs one of them inside a begin, setTransactionSuccessful and end
 * sequence, so a thrown exception rolls the change back. In the insert and update SQL the column
 * order must match the bind indexes 1 to 23. selectAllData turns the rows back into TbOrder
 * objects, highest id_tb first.
 */
package com.elvezo.atlas.SQLite.order;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

public class DAOOrder_Impl implements DAOOrder {
  /**
   * Database that compiles every statement and owns every transaction opened here; all five
   * statement holders are bound to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTbOrder;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbOrder;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbOrder;

  /**
   * Shared statements are borrowed with acquire and must be handed back with release once the
   * caller is done, which deleteAll and deleteById do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public DAOOrder_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTbOrder = new EntityInsertionAdapter<TbOrder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id_tb of 0 into NULL, so SQLite assigns the next key. For example,
        // a fresh TbOrder with id_tb 0 gets a new row, while id_tb 7 replaces the existing row 7
        // whole because of OR REPLACE.
        return "INSERT OR REPLACE INTO `order`(`id_tb`,`id`,`armada`,`jarak`,`waktu`,`harga`,`kode`,`potongan`,`origin_name`,`destination_name`,`origin`,`destination`,`created_at`,`order`,`jenis_mobil`,`no_lambung`,`no_polisi`,`rating`,`ulasan`,`promo`,`nilaiPromo`,`point`,`diskon`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbOrder value) {
        // id and harga are primitive ints, so they are bound directly and are never NULL; each
        // String field below is bound as SQL NULL when it is null.
        stmt.bindLong(1, value.id_tb);
        stmt.bindLong(2, value.id);
        if (value.armada == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.armada);
        }
        if (value.jarak == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.jarak);
        }
        if (value.waktu == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.waktu);
        }
        stmt.bindLong(6, value.harga);
        if (value.kode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.kode);
        }
        if (value.potongan == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.potongan);
        }
        if (value.origin_name == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.origin_name);
        }
        if (value.destination_name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.destination_name);
        }
        if (value.origin == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.origin);
        }
        if (value.destination == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.destination);
        }
        if (value.created_at == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.created_at);
        }
        if (value.order == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.order);
        }
        if (value.jenis_mobil == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.jenis_mobil);
        }
        if (value.no_lambung == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.no_lambung);
        }
        if (value.no_polisi == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.no_polisi);
        }
        if (value.rating == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.rating);
        }
        if (value.ulasan == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.ulasan);
        }
        if (value.promo == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.promo);
        }
        if (value.nilaiPromo == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.nilaiPromo);
        }
        if (value.point == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.point);
        }
        if (value.diskon == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.diskon);
        }
      }
    };
    this.__deletionAdapterOfTbOrder = new EntityDeletionOrUpdateAdapter<TbOrder>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed TbOrder have no effect
        // on which row goes.
        return "DELETE FROM `order` WHERE `id_tb` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbOrder value) {
        stmt.bindLong(1, value.id_tb);
      }
    };
    this.__updateAdapterOfTbOrder = new EntityDeletionOrUpdateAdapter<TbOrder>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement. Parameter 24 is the WHERE key,
        // so id_tb is written back as its own value and an id_tb that matches no row changes
        // nothing.
        return "UPDATE OR ABORT `order` SET `id_tb` = ?,`id` = ?,`armada` = ?,`jarak` = ?,`waktu` = ?,`harga` = ?,`kode` = ?,`potongan` = ?,`origin_name` = ?,`destination_name` = ?,`origin` = ?,`destination` = ?,`created_at` = ?,`order` = ?,`jenis_mobil` = ?,`no_lambung` = ?,`no_polisi` = ?,`rating` = ?,`ulasan` = ?,`promo` = ?,`nilaiPromo` = ?,`point` = ?,`diskon` = ? WHERE `id_tb` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TbOrder value) {
        stmt.bindLong(1, value.id_tb);
        stmt.bindLong(2, value.id);
        if (value.armada == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.armada);
        }
        if (value.jarak == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.jarak);
        }
        if (value.waktu == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.waktu);
        }
        stmt.bindLong(6, value.harga);
        if (value.kode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.kode);
        }
        if (value.potongan == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.potongan);
        }
        if (value.origin_name == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.origin_name);
        }
        if (value.destination_name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.destination_name);
        }
        if (value.origin == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.origin);
        }
        if (value.destination == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.destination);
        }
        if (value.created_at == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.created_at);
        }
        if (value.order == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.order);
        }
        if (value.jenis_mobil == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.jenis_mobil);
        }
        if (value.no_lambung == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.no_lambung);
        }
        if (value.no_polisi == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.no_polisi);
        }
        if (value.rating == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.rating);
        }
        if (value.ulasan == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.ulasan);
        }
        if (value.promo == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.promo);
        }
        if (value.nilaiPromo == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.nilaiPromo);
        }
        if (value.point == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.point);
        }
        if (value.diskon == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.diskon);
        }
        // id_tb is bound a second time for the WHERE clause; it must stay the last index, after
        // the 23 SET values.
        stmt.bindLong(24, value.id_tb);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `order`";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same row match as the deletion adapter, but it takes a bare key instead of a whole
        // TbOrder.
        final String _query = "DELETE FROM `order` WHERE id_tb = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertData(TbOrder info) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTbOrder.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; after an exception it
      // rolls back and the exception still propagates.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteData(TbOrder info) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfTbOrder.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateData(TbOrder info) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfTbOrder.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is not handed out again while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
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
    // Returns the count of rows removed, 0 or 1 since id_tb is the primary key.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The query has a single placeholder, so index 1 is the only binding.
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
  public TbOrder[] selectAllData() {
    final String _sql = "SELECT * FROM `order` ORDER BY id_tb DESC";
    // 0 is the number of bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the table lacks any of these columns.
      final int _cursorIndexOfIdTb = _cursor.getColumnIndexOrThrow("id_tb");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfArmada = _cursor.getColumnIndexOrThrow("armada");
      final int _cursorIndexOfJarak = _cursor.getColumnIndexOrThrow("jarak");
      final int _cursorIndexOfWaktu = _cursor.getColumnIndexOrThrow("waktu");
      final int _cursorIndexOfHarga = _cursor.getColumnIndexOrThrow("harga");
      final int _cursorIndexOfKode = _cursor.getColumnIndexOrThrow("kode");
      final int _cursorIndexOfPotongan = _cursor.getColumnIndexOrThrow("potongan");
      final int _cursorIndexOfOriginName = _cursor.getColumnIndexOrThrow("origin_name");
      final int _cursorIndexOfDestinationName = _cursor.getColumnIndexOrThrow("destination_name");
      final int _cursorIndexOfOrigin = _cursor.getColumnIndexOrThrow("origin");
      final int _cursorIndexOfDestination = _cursor.getColumnIndexOrThrow("destination");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfJenisMobil = _cursor.getColumnIndexOrThrow("jenis_mobil");
      final int _cursorIndexOfNoLambung = _cursor.getColumnIndexOrThrow("no_lambung");
      final int _cursorIndexOfNoPolisi = _cursor.getColumnIndexOrThrow("no_polisi");
      final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
      final int _cursorIndexOfUlasan = _cursor.getColumnIndexOrThrow("ulasan");
      final int _cursorIndexOfPromo = _cursor.getColumnIndexOrThrow("promo");
      final int _cursorIndexOfNilaiPromo = _cursor.getColumnIndexOrThrow("nilaiPromo");
      final int _cursorIndexOfPoint = _cursor.getColumnIndexOrThrow("point");
      final int _cursorIndexOfDiskon = _cursor.getColumnIndexOrThrow("diskon");
      // The array is sized from the row count, so each row fills one slot and an empty table
      // yields a zero-length array rather than null.
      final TbOrder[] _result = new TbOrder[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final TbOrder _item;
        _item = new TbOrder();
        // Fields are filled by name, so the order of the SELECT * columns does not matter here.
        _item.id_tb = _cursor.getInt(_cursorIndexOfIdTb);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.armada = _cursor.getString(_cursorIndexOfArmada);
        _item.jarak = _cursor.getString(_cursorIndexOfJarak);
        _item.waktu = _cursor.getString(_cursorIndexOfWaktu);
        _item.harga = _cursor.getInt(_cursorIndexOfHarga);
        _item.kode = _cursor.getString(_cursorIndexOfKode);
        _item.potongan = _cursor.getString(_cursorIndexOfPotongan);
        _item.origin_name = _cursor.getString(_cursorIndexOfOriginName);
        _item.destination_name = _cursor.getString(_cursorIndexOfDestinationName);
        _item.origin = _cursor.getString(_cursorIndexOfOrigin);
        _item.destination = _cursor.getString(_cursorIndexOfDestination);
        _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.order = _cursor.getString(_cursorIndexOfOrder);
        _item.jenis_mobil = _cursor.getString(_cursorIndexOfJenisMobil);
        _item.no_lambung = _cursor.getString(_cursorIndexOfNoLambung);
        _item.no_polisi = _cursor.getString(_cursorIndexOfNoPolisi);
        _item.rating = _cursor.getString(_cursorIndexOfRating);
        _item.ulasan = _cursor.getString(_cursorIndexOfUlasan);
        _item.promo = _cursor.getString(_cursorIndexOfPromo);
        _item.nilaiPromo = _cursor.getString(_cursorIndexOfNilaiPromo);
        _item.point = _cursor.getString(_cursorIndexOfPoint);
        _item.diskon = _cursor.getString(_cursorIndexOfDiskon);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally happens even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
