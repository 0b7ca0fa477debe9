/*
 * Decodes the group response, reads the price of the first entry in its "groups" array and stores
 * it through AppPreferences.setPrice. Any decode or parse error is printed and leaves the stored
 * price unchanged.
 */
package ir.meltania.purchase;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import ir.meltania.utilities.ResponseDecoder;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class PriceResponseHandler extends TextHttpResponseHandler {

    final Context context;

    PriceResponseHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            // Decoding the response and reading the price of the first group
            ResponseDecoder decoder = new ResponseDecoder();
            responseString = decoder.decode(responseString);
            JSONObject all = new JSONObject(responseString);
            JSONArray groups = all.getJSONArray("groups");
            // Only index 0 is read; an empty array throws JSONException, which the catch below
            // absorbs.
            int price = groups.getJSONObject(0).getInt("price");
            AppPreferences.setPrice(context, price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doing nothing on failure keeps the previously stored price, or the 2500 default that
     * AppPreferences.getPrice returns when none was stored.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
    }
}
