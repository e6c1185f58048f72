// Stand-in for Google Play services' AutocompletePrediction: one place found for a typed query. The
// primary text is the name (the address up to its first comma), the secondary text the rest of the
// address, the full text the whole address. A style given to the text getters is set over the part
// that matches the query.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import java.util.Locale;

public class AutocompletePrediction {
    private final String placeId;
    private final String query;
    private final String primaryText;
    private final String secondaryText;
    private final String fullText;

    AutocompletePrediction(String placeId, String query, String primaryText, String secondaryText,
                           String fullText) {
        this.placeId = placeId;
        this.query = query;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(fullText, matchStyle);
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        if (matchStyle == null || query.isEmpty()) {
            return text;
        }
        int start = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(), 0);
        return spannable;
    }
}
