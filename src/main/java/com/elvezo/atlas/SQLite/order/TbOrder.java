package com.elvezo.atlas.SQLite.order;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import java.io.Serializable;

@Entity(tableName = "order")
public class TbOrder implements Serializable {
    /**
     * An id_tb of 0 marks an object not yet stored. The insert statement turns 0 into NULL so a
     * new key is generated.
     */
    @PrimaryKey(autoGenerate = true)
    public int id_tb;
    public int id;
    public String armada;
    public String jarak;
    public String waktu;
    public int harga;
    public String kode;
    public String potongan;
    public String origin_name;
    public String destination_name;
    public String origin;
    public String destination;
    public String created_at;
    public String order;
    public String jenis_mobil;
    public String no_lambung;
    public String no_polisi;
    public String rating;
    public String ulasan;
    /**
     * promo and nilaiPromo start as "0", so a new object stores "0" in those columns unless they
     * are set. point and diskon start as null.
     */
    public String promo = "0", nilaiPromo = "0", point, diskon;
}
