package com.elvezo.atlas.model;

public class Order {
    public int id;
    public String armada;
    public String kode;
    public String jarak;
    public String waktu;
    public int harga;
    public String origin_name;
    public String destination_name;
    public String created_at;
}
