/*
 * The active discount, holding the id and value1 copied from Info.Discount.
 */
package com.elvezo.atlas.model;

public class PromoAktif {
    public String id;
    public String value;
}
