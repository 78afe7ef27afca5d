// Stand-in for the com.mynameismidori.currencypicker library, which no registry serves: an androidx
// DialogFragment listing java.util.Currency.getAvailableCurrencies() sorted by code, with a search
// box (matches code, name or symbol). Tapping a row calls
// CurrencyPickerListener.onSelectCurrency(name, code, symbol, 0); the listener dismisses the
// dialog (without a listener the tap just dismisses it). No flag pictures.
package com.mynameismidori.currencypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Builds its dialog in onCreateDialog, which sorts every available java.util.Currency by code into
 * allCurrencies and then calls showMatching to refill the list as the search text changes.
 * showMatching keeps shownCurrencies in the same order as the adapter's rows, so a tapped position
 * maps straight back to its Currency. The tap hands the listener the display name, code and
 * symbol, and always 0 as the flag resource, since this stub ships no flag pictures.
 */
public class CurrencyPicker extends DialogFragment {

    private static final String ARG_TITLE = "dialogTitle";

    private CurrencyPickerListener listener;

    /** All currencies, sorted by code. */
    private final List<Currency> allCurrencies = new ArrayList<>();
    /** The rows currently shown, in list order. */
    private final List<Currency> shownCurrencies = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public CurrencyPicker() {
    }

    public static CurrencyPicker newInstance(String dialogTitle) {
        CurrencyPicker picker = new CurrencyPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();

        allCurrencies.clear();
        allCurrencies.addAll(Currency.getAvailableCurrencies());
        Collections.sort(allCurrencies, new Comparator<Currency>() {
            @Override
            public int compare(Currency a, Currency b) {
                return a.getCurrencyCode().compareTo(b.getCurrencyCode());
            }
        });

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad / 2, pad, 0);

        EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        search.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        showMatching("");

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showMatching(s.toString());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Currency currency = shownCurrencies.get(position);
                if (listener != null) {
                    listener.onSelectCurrency(currency.getDisplayName(), currency.getCurrencyCode(),
                            currency.getSymbol(), 0);
                } else {
                    dismiss();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        String title = getArguments() == null ? null : getArguments().getString(ARG_TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * Shows the currencies whose code, name or symbol contains the query (case ignored).
     */
    private void showMatching(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        shownCurrencies.clear();
        List<String> rows = new ArrayList<>();
        for (Currency currency : allCurrencies) {
            String code = currency.getCurrencyCode();
            String name = currency.getDisplayName();
            String symbol = currency.getSymbol();
            if (q.isEmpty()
                    || code.toLowerCase(Locale.ROOT).contains(q)
                    || name.toLowerCase(Locale.ROOT).contains(q)
                    || symbol.toLowerCase(Locale.ROOT).contains(q)) {
                shownCurrencies.add(currency);
                rows.add(symbol.equals(code) ? code + "  " + name : code + "  " + name + " (" + symbol + ")");
            }
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
