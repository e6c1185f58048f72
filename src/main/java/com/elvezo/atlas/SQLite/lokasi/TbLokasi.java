/*
 * Row type for the `lokasi` table; an id_tb of 0 lets the database assign a new autoincremented
 * key on insert.
 */
package com.elvezo.atlas.SQLite.lokasi;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "lokasi")
public class TbLokasi implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public int id_tb;
    public String nama_alamat;
    public String alamat;
    public String latlang;

}
