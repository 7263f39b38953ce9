/*
 * Fetches exchange rates from a server whose base address comes from the options preferences,
 * parses the JSON reply into a NamedList, and stores each rate as a string in the exchangeRates
 * preferences, where getRate and convert later read them. A conversion only finds a rate after
 * fetchRate, saveRate or saveRates has stored one under the matching pair key. The fetch date is
 * stored alongside the rates under dateKey.
 */
package com.welnenor.hesaptut.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welnenor.hesaptut.common.currency.NamedAmount;
import com.welnenor.hesaptut.common.currency.NamedList;

public class ExchangeRateUtils {
    /**
     * Preference key under which saveRates stores the list name, which parseRates fills from the
     * reply's date field.
     */
    public static String dateKey = "date";
    /**
     * Expects a JSON object with a date string and a rates array whose entries carry key and rate
     * strings; any missing field or malformed text throws JSONException, and the result is then
     * null rather than a partial list.
     */
    public static NamedList parseRates(String msg) {
        NamedList exchangeRates = null;
        try {
            exchangeRates = new NamedList();
            JSONObject json = new JSONObject(msg);
            exchangeRates.setName(json.getString("date"));
            ArrayList<NamedAmount> rates = new ArrayList<NamedAmount>();

            JSONArray array = json.getJSONArray("rates");
            for (int i=0; i<array.length(); i++) {
                JSONObject rate = array.getJSONObject(i);
                String code = rate.getString("key");
                BigDecimal estimatedRate = Utils.parseDecimal(rate.getString("rate"));
                rates.add(new NamedAmount(code, estimatedRate));
            }

            exchangeRates.setItems(rates);
        } catch (JSONException e) {
            e.printStackTrace();
            exchangeRates = null;
        }

        return exchangeRates;
    }

    /**
     * Returns a status rather than a rate: 0 when rates were stored or no request was needed, -1
     * when the reply could not be parsed or another error occurred, and -2 when the host name
     * could not be resolved.
     */
    public static Float fetchRate(String mainCurrency, String currencies, Context context) {
        Float result = 0.0f;

        HttpGet request;
        HttpClient httpClient = new DefaultHttpClient();
        String url = context.getSharedPreferences("options", Context.MODE_PRIVATE).getString("rateServer", "http://rates.example/exchange/");

        // The main currency is appended when absent, so a single other currency still forms a
        // pair; for example, main EUR with currencies USD becomes USD|EUR.
        if (!currencies.contains(mainCurrency) && !ResultStringUtils.isBlank(currencies)) {
            currencies = currencies + "|" + mainCurrency;
        }

        // Without a separator there is nothing to pair, so the method returns 0 without a request;
        // a blank list also ends up here.
        if (currencies.contains("|")) {
            BufferedReader reader = null;
            try {
                request = new HttpGet(
                        url + "convert.php?" +
                                "mainCurrency=" + mainCurrency +
                                "&allCurrencies=" + URLEncoder.encode(currencies,"UTF-8"));
                HttpResponse response = httpClient.execute(request);

                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                // Only the first line of the reply is parsed, so the server's JSON must arrive on
                // one line.
                NamedList list = parseRates(reader.readLine());
                if(list != null) {
                    saveRates(context, list);
                } else {
                    result = -1.0f;
                }

            } catch (UnknownHostException ex) {
                ex.printStackTrace();
                result = -2.0f;
            } catch (Exception ex) {
                ex.printStackTrace();
                result = -1.0f;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds the preference key for a pair, e.g. USD and EUR give USD_EUR; getRate only finds a
     * rate when a saved item name has exactly this form.
     */
    public static String rateKey(String from, String to) {
        return from + "_" + to;
    }

    public static BigDecimal getRate(Context ctx, String from, String to) {
        SharedPreferences preferences = ctx.getSharedPreferences("exchangeRates", Context.MODE_PRIVATE);
        // The empty default is what Utils.parseDecimal receives when the pair was never saved.
        BigDecimal rate = Utils.parseDecimal(preferences.getString(rateKey(from, to), ""));

        // A zero rate is returned without rescaling; any other rate is rounded half-even to 5
        // places, e.g. 1.234567 becomes 1.23457.
        if (rate.compareTo(BigDecimal.ZERO) != 0) {
            rate = rate.setScale(5, RoundingMode.HALF_EVEN);
        }

        return rate;
    }

    public static BigDecimal convert(Context ctx, String from, String to, BigDecimal value) {
        if (!ResultStringUtils.isBlank(from) && !ResultStringUtils.isBlank(to) && !from.equals(to)) {
            // The product is rounded half-even to 2 places, e.g. 10 times 1.23457 gives 12.3457
            // and then 12.35; blank or equal currencies return the value untouched at its own
            // scale.
            return value.multiply(getRate(ctx, from, to)).setScale(2, RoundingMode.HALF_EVEN);
        } else {
            return value;
        }
    }

    /**
     * Writes one rate under its own name with a synchronous commit; the return is always true
     * whatever the commit reports.
     */
    public static boolean saveRate(Context ctx, NamedAmount item) {
        SharedPreferences prefs = ctx.getSharedPreferences("exchangeRates", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(item.getName(), String.valueOf(item.getAmount()));
        editor.commit();

        return true;
    }

    /**
     * Writes the date and every rate through one editor, so a single commit stores them together;
     * keys not in the list keep their old values.
     */
    public static boolean saveRates(Context ctx, NamedList list) {
        SharedPreferences prefs = ctx.getSharedPreferences("exchangeRates", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ExchangeRateUtils.dateKey, list.getName());

        ArrayList<NamedAmount> rates = list.getItems();
        for (int i=0; i<rates.size(); i++) {
            NamedAmount item = rates.get(i);
            editor.putString(item.getName(), String.valueOf(item.getAmount()));
        }

        editor.commit();

        return true;
    }
}
