/*
 * Room database at schema version 1 with one entity table, TbLokasi, reached only through
 * daoLokasi.
 */
package com.elvezo.atlas.SQLite.lokasi;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {TbLokasi.class}, version = 1, exportSchema = false)
public abstract class AppDbLokasi extends RoomDatabase {

    public abstract DAOLokasi daoLokasi();

}
