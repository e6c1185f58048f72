/*
 * Declares insert, update and delete operations keyed on id_tb, a bulk delete, and a read of every
 * row in the `order` table, backed by AppDbOrder.
 */
package com.elvezo.atlas.SQLite.order;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

@Dao
public interface DAOOrder {

    @Insert
    long insertData(TbOrder tbOrder);

    @Delete
    int deleteData(TbOrder tbOrder);

    @Update
    int updateData(TbOrder tbOrder);

    /**
     * `order` is backtick-quoted because ORDER is an SQL keyword.
     */
    @Query("DELETE FROM `order`")
    int deleteAll();

    @Query("DELETE FROM `order` WHERE id_tb = :id")
    int deleteById(int id);

    @Query("SELECT * FROM `order` ORDER BY id_tb DESC")
    TbOrder[] selectAllData();
}
