/*
 * Gson-mapped account. Login sends only telp, and token serves as the session.
 */
package com.elvezo.atlas.model;

public class User {
    public String id;
    public String nama;
    public String telp;
    public String email;
    public String alamat;
    public String gender;
    public String avatar;
    public String token;
}
