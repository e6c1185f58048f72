// Stand-in for the Directions library's Info: the text of a distance or duration.
package com.akexorcist.googledirection.model;

public class Info {
    private final String text;

    public Info(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
