// Stand-in for the com.mynameismidori.currencypicker library, which no registry serves: the
// callback CurrencyPicker calls when a row is tapped.
package com.mynameismidori.currencypicker;

public interface CurrencyPickerListener {

    /**
     * @param name              the currency's display name, e.g. "US Dollar"
     * @param code              the ISO 4217 code, e.g. "USD"
     * @param symbol            the currency's symbol in the default locale, e.g. "$"
     * @param flagDrawableResID always 0: the stand-in ships no flag pictures
     */
    void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID);
}
