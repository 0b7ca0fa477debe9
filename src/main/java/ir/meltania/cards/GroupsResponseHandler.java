/*
 * Handles the text response of the group-list request for GroupSyncManager. It decodes the body,
 * parses the "groups" JSON array into Group objects kept on the manager, resets the progress
 * dialog and then calls restartSync. It shares state by writing the manager's syncCount and groups
 * fields directly, which the poster download handlers later read. Any decode or parse error, and
 * any HTTP failure, ends the sync with onSyncFinished(false).
 */
package ir.meltania.cards;

import com.loopj.android.http.TextHttpResponseHandler;

import ir.meltania.objects.Group;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupsResponseHandler extends TextHttpResponseHandler {

    final GroupSyncManager downloader;

    GroupsResponseHandler(GroupSyncManager downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            // Decoding the response and getting the groups array
            responseString = downloader.responseDecoder.decode(responseString);
            JSONObject all = new JSONObject(responseString);
            JSONArray groups = all.getJSONArray("groups");

            // Storing the group count and creating a new list for the groups
            downloader.syncCount = groups.length();
            // A fresh list replaces any earlier result, so groups from a previous sync are
            // dropped; the poster handlers index into this list by groupIndex.
            downloader.groups = new ArrayList<Group>();
            // With a maximum of 100, the poster handlers can set their progress values as
            // percentages.
            downloader.progressDialog.setMax(100);
            downloader.progressDialog.setProgress(0);

            // Iterate to parse each group
            for (int j = 0; j < groups.length(); j++) {
                JSONObject nextJSON = groups.getJSONObject(j);
                String remoteId = nextJSON.getString("id");
                String sku = nextJSON.getString("sku");
                String name = nextJSON.getString("name");
                String description = nextJSON.getString("description");
                String posterFront = nextJSON.getString("poster_front");
                String posterBack = nextJSON.getString("poster_back");
                int price = 0;
                // A missing or non-integer price is logged and left at 0 rather than aborting the
                // parse, unlike the other fields, whose absence throws and fails the whole sync.
                try {
                    price = nextJSON.getInt("price");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A zero price, whether sent or defaulted after a parse error, replaces the sku
                // with "free".
                if (price == 0)
                    sku = "free";
                long timestamp = nextJSON.getLong("timestamp");
                downloader.groups.add(new Group(null, remoteId, name, description, posterFront, posterBack, 0, sku, price, timestamp));
            }

            // Reached only after every entry parsed; an exception in any entry jumps to the catch
            // and reports failure instead.
            downloader.restartSync();
        } catch (Exception e) {
            // Failed to update
            downloader.onSyncFinished(false);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        downloader.onSyncFinished(false);
    }
}
