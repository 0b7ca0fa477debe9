package ir.meltania.purchase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A handler class for managing the app's {@link android.content.SharedPreferences}.
 * It stores the app's open count and price.
 */
public class AppPreferences {

    /**
     * A method to increment the number of times the app has been opened.
     *
     * @param context The application context.
     */
    public static void incrementOpenCount(Context context) {
        SharedPreferences settings = context.getSharedPreferences("XWq3FDlscX", 0);
        SharedPreferences.Editor editor = settings.edit();
        int c = settings.getInt("SMRj1MR8b4", 0);
        editor.putInt("SMRj1MR8b4", c + 1);
        editor.apply();
    }

    /**
     * Sets the value for the app price.
     *
     * @param context The application context.
     * @param price   The price to store.
     */
    public static void setPrice(Context context, int price) {
        SharedPreferences settings = context.getSharedPreferences("XWq3FDlscX", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("fgRj1msu8s4", price);
        editor.apply();
    }

    /**
     * Gets the number of app's open times.
     *
     * @param context The application context.
     * @return The open count.
     */
    public static int getOpenCount(Context context) {
        SharedPreferences settings = context.getSharedPreferences("XWq3FDlscX", 0);
        return settings.getInt("SMRj1MR8b4", 0);
    }

    /**
     * Fetches the groups information from the server to extract and store the app's price.
     *
     * @param context The application context.
     */
    public static void fetchGroups(Context context) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.get(context, "http://app-server.example/api/v1/groups/14",
                new PriceResponseHandler(context));
    }

    /**
     * Gets the value for the app price.
     *
     * @param context The application context.
     * @return The stored price.
     */
    public static int getPrice(Context context) {
        SharedPreferences settings = context.getSharedPreferences("XWq3FDlscX", 0);
        return settings.getInt("fgRj1msu8s4", 2500);
    }
}
