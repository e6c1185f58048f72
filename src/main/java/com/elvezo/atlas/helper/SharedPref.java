/*
 * Persists login state, plain values and JSON-serialized model objects in the private preferences
 * file MAIN_PREF. Plain values go through the single editor made in the constructor and are
 * written with commit, which writes synchronously. Objects are turned into JSON with Gson and
 * stored with a fresh editor via apply, and each setter returns the object read back from that
 * JSON. Getters return null for an absent object key and a default value for a plain key.
 */
package com.elvezo.atlas.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvezo.atlas.SQLite.order.TbOrder;
import com.elvezo.atlas.model.Info;
import com.elvezo.atlas.model.Order;
import com.elvezo.atlas.model.Promo;
import com.elvezo.atlas.model.PromoAktif;
import com.elvezo.atlas.model.ResponModel;
import com.elvezo.atlas.model.Slider;
import com.elvezo.atlas.model.User;
import com.google.gson.Gson;

public class SharedPref {
    public static final String MYPROMO = "mypromo";
    public static final String INFO = "info";
    /**
     * Keys are the exact stored names, so changing a spelling orphans any data already saved under
     * the old one.
     */
    public static final String USER = "USer";
    public static final String PROMO = "promo";
    public static final String SLIDER = "slider";
    /**
     * setOrder and setOrder2 both write under this key, so an Order and a TbOrder overwrite each
     * other.
     */
    public static final String ORDER = "Order";

    public static final String MYPREF = "MAIN_PREF";
    public static final String status_login = "login";
    public static final String id_user = "id_user";
    public static final String NAMA = "nama";
    public static final String POIN = "poin";
    public static final String SESSION = "session";
    public static final String PROMOAktif = "promoaktif";
    public static final String phone = "phone";

    private SharedPreferences sp;
    /**
     * The plain setters and clearAll reuse this one editor for every commit.
     */
    private SharedPreferences.Editor editor;

    public SharedPref(Context context) {
        sp = context.getSharedPreferences(MYPREF, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns an empty string when the key is absent.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * A null argument returns null and leaves the stored value unchanged. Otherwise the result is
     * a new object parsed from the stored JSON, not the argument itself.
     */
    public ResponModel setMyPromo(ResponModel myPromo) {

        if (myPromo == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(myPromo, ResponModel.class);

        // apply updates the in-memory preferences at once and writes to disk later, so the
        // read-back right after already sees the new value.
        sp.edit().putString(MYPROMO, json).apply();
        return getMyPromo();

    }

    public ResponModel getMyPromo() {

        String json = sp.getString(MYPROMO, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, ResponModel.class);
    }

    public Info setInfo(Info info) {

        if (info == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(info, Info.class);

        sp.edit().putString(INFO, json).apply();
        return getInfo();
    }

    /**
     * Stores the info and its points, and makes its discount the active promo when it is on.
     */
    public void setInfoAndPromo(Info info) {
        // info, info.information and info.discount must be non-null. When discount.status is
        // false, the active promo stored earlier is kept, not cleared.
        setString(POIN, info.information.point);
        setInfo(info);
        if (info.discount.status) {
            PromoAktif promo = new PromoAktif();
            promo.id = info.discount.id;
            promo.value = info.discount.value1;
            setPromoAktif(promo);
        }
    }

    public Info getInfo() {
        String json = sp.getString(INFO, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, Info.class);
    }

    public User setUser(User user) {

        if (user == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(user, User.class);

        sp.edit().putString(USER, json).apply();
        return getUser();
    }

    public User getUser() {
        String json = sp.getString(USER, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, User.class);
    }

    public Promo setPromo(Promo promo) {

        if (promo == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(promo, Promo.class);

        sp.edit().putString(PROMO, json).apply();
        return getPromo();

    }

    public Promo getPromo() {

        String json = sp.getString(PROMO, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, Promo.class);
    }

    public Slider setSlider(Slider slider) {

        if (slider == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(slider, Slider.class);

        sp.edit().putString(SLIDER, json).apply();
        return getSlider();

    }

    public Slider getSlider() {

        String json = sp.getString(SLIDER, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, Slider.class);
    }

    public PromoAktif setPromoAktif(PromoAktif promoAktif) {

        if (promoAktif == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(promoAktif, PromoAktif.class);

        sp.edit().putString(PROMOAktif, json).apply();
        return getPromoPromoAktif();
    }

    /**
     * Returns null when no active promo is stored, including after clearPromoAktif.
     */
    public PromoAktif getPromoPromoAktif() {
        String json = sp.getString(PROMOAktif, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, PromoAktif.class);
    }

    public void clearPromoAktif() {
        // Putting a null string removes the key, so the getter returns null afterwards.
        sp.edit().putString(PROMOAktif, null).apply();
    }

    public TbOrder setOrder2(TbOrder order) {
        if (order == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(order, TbOrder.class);

        sp.edit().putString(ORDER, json).apply();
        return getOrder2();
    }

    /**
     * Parses whatever JSON is under ORDER, even if setOrder wrote it from an Order; Gson fills
     * only the fields whose names match.
     */
    public TbOrder getOrder2() {
        String json = sp.getString(ORDER, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, TbOrder.class);
    }

    public Order setOrder(Order order) {

        if (order == null) return null;
        Gson gson = new Gson();
        String json = gson.toJson(order, Order.class);

        sp.edit().putString(ORDER, json).apply();
        return getOrder();
    }

    public Order getOrder() {
        String json = sp.getString(ORDER, null);
        if (json == null) return null;
        Gson gson = new Gson();
        return gson.fromJson(json, Order.class);
    }


    /**
     * Removes every key in MAIN_PREF, including login state, the user, the promos and the order.
     */
    public void clearAll() {
        editor.clear();
        editor.commit();
    }


    /**
     * Stays false until status_login has been stored as true.
     */
    public Boolean getStatusLogin() {
        return sp.getBoolean(status_login, false);
    }

    public String getIdUser() {
        return sp.getString(id_user, "");
    }

    public String getSession() {
        return sp.getString(SESSION, "");
    }

    /**
     * Defaults to "0" rather than to an empty string, unlike the other string getters.
     */
    public String getPoin() {
        return sp.getString(POIN, "0");
    }


}
