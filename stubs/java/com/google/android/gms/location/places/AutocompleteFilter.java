// Stand-in for Google Play services' AutocompleteFilter: the country (ISO code) and place type a
// place search is limited to.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    private final String country;
    private final int typeFilter;

    private AutocompleteFilter(String country, int typeFilter) {
        this.country = country;
        this.typeFilter = typeFilter;
    }

    public String getCountry() {
        return country;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public static class Builder {
        private String country;
        private int typeFilter;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country, typeFilter);
        }
    }
}
