/*
 * One Gson response shape shared by several calls: login reads success and user, and the rating
 * call reads success, data and message.
 */
package com.elvezo.atlas.model;

import com.elvezo.atlas.SQLite.order.TbOrder;

import java.util.ArrayList;

public class ResponModel {
    public int success;
    public String message;
    public User user;
    public TbOrder data;
    public ArrayList<TbOrder> orders;
    public ArrayList<Promo> promos;
    public ArrayList<Promo> mypromos;
    public ArrayList<Slider> sliders;
}
