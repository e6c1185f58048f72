/*
 * Gson-mapped slide with a name, an image string and a description.
 */
package com.elvezo.atlas.model;

public class Slider {
    public String nama;
    public String image;
    public String deskripsi;
}
