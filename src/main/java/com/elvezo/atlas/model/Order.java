package com.elvezo.atlas.model;

/**
 * Stored and read back whole by SharedPref.setOrder/getOrder; nothing reads its parts.
 */
public class Order {
}
