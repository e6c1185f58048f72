// Stand-in for the Directions library's TransportMode: the travel mode names.
package com.akexorcist.googledirection.constant;

public class TransportMode {
    public static final String DRIVING = "driving";
}
