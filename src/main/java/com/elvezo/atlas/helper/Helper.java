/*
 * Formats an integer amount as Indonesian rupiah currency text, and re-renders a date-time string
 * from one pattern into another.
 */
package com.elvezo.atlas.helper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {

    /**
     * A null amount fails when it is unboxed to double.
     */
    public String convertRupiah(Integer rupiah) {
        Locale localeID = new Locale("in", "ID");
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance(localeID);

        return formatRupiah.format((double) rupiah);
    }

    /**
     * One formatter parses with patternOld and is then switched to patternNew, so "14:30:00" with
     * HH:mm:ss to HH:mm gives "14:30". Input that cannot be parsed yields an empty string.
     */
    public String convertDateTime(String time, String patternOld, String patternNew) {
        String finalStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat(patternOld);
        try {
            Date d = sdf.parse(time);
            sdf.applyPattern(patternNew);
            finalStr = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalStr;
    }
}
