/*
 * Gson target for the info response. It holds a success flag and message, contact details, a
 * discount whose status says whether it applies, a price list and terms text. Field names must
 * match the JSON keys, including TOS.
 */
package com.elvezo.atlas.model;

import java.util.List;

public class Info {
    public int success;
    public String message;
    public Information information;
    public Discount discount;
    public List<Price> price;
    public Tos TOS;

    public static class Information {
        public String point;
        public String telephone;
        public String whatsapp;
        public String telp_care;
        public String ig;
        public String fb;
        public String website;
        public String lokasi;
        public String email;
    }

    public static class Discount {
        public boolean status;
        public String id;
        public String value1;
    }

    public static class Price {
        public String value2;
    }

    public static class Tos {
        public String deskripsi;
    }
}
