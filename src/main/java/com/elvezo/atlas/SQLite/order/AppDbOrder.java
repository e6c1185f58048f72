/*
 * Room database declaration holding only the TbOrder table at schema version 1, reached through
 * daoOrder.
 */
package com.elvezo.atlas.SQLite.order;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {TbOrder.class}, version = 1, exportSchema = false)
public abstract class AppDbOrder extends RoomDatabase {

    public abstract DAOOrder daoOrder();

}
