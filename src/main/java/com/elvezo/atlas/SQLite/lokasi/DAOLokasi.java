/*
 * Queries for the lokasi table. insertData replaces any row with the same id_tb and returns the
 * row id. selectAllData lists the highest ids first. selectAlamat returns the first row whose
 * nama_alamat matches exactly, or null when none does.
 */
package com.elvezo.atlas.SQLite.lokasi;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

@Dao
public interface DAOLokasi {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertData(TbLokasi tbLokasi);

    @Delete
    int deleteData(TbLokasi tbLokasi);

    @Update
    int updateData(TbLokasi tbLokasi);

    @Query("DELETE FROM lokasi")
    int deleteAll();

    @Query("DELETE FROM lokasi WHERE id_tb = :id")
    int deleteById(int id);

    @Query("SELECT * FROM lokasi ORDER BY id_tb DESC")
    TbLokasi[] selectAllData();

    @Query("SELECT * FROM lokasi WHERE nama_alamat = :nama_alamat LIMIT 1")
    TbLokasi selectAlamat(String nama_alamat);
}
