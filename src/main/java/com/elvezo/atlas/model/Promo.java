package com.elvezo.atlas.model;

public class Promo {
    public String id;
    public String nama;
    public String value;
    public String point;
    public String image;
    public String tgl_exp;
    /**
     * Set only on a redeem request body: the id of the promo to redeem.
     */
    public String promo;
}
