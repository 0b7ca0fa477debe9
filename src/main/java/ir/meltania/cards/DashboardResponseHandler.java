/*
 * Handles the dashboard response that starts a group sync. It compares each server group's
 * timestamp with the local store and records on the GroupSyncManager which ids are new or changed.
 * It then either marks the manager updated or hands over to startSyncIfNeeded. When forceNotify is
 * true, onStart shows a progress dialog until a response arrives, and toasts report success or
 * failure; without it the check runs silently. The three onFailure overloads cover the string,
 * array and object error bodies the library can deliver.
 */
package ir.meltania.cards;

import android.app.ProgressDialog;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DashboardResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    private ProgressDialog progressDialog;
    private final GroupSyncManager outerManager;
    private final boolean forceNotify;

    DashboardResponseHandler(GroupSyncManager outerManager, boolean forceNotify) {
        this.outerManager = outerManager;
        this.forceNotify = forceNotify;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        super.onFailure(statusCode, headers, response, throwable);
        // progressDialog exists only when forceNotify is true, because onStart() creates it only
        // then. Every dismiss in this class carries the same guard.
        if (forceNotify) {
            progressDialog.dismiss();
            Toast.makeText(outerManager.activity, "ارتباط برقرار نیست!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        if (forceNotify) {
            progressDialog.dismiss();
            Toast.makeText(outerManager.activity, "ارتباط برقرار نیست!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        if (forceNotify) {
            progressDialog.dismiss();
            Toast.makeText(outerManager.activity, "ارتباط برقرار نیست!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

        // Dismissed before the isFinishing check, so the dialog closes even when the activity is
        // leaving.
        if (forceNotify)
            progressDialog.dismiss();

        if (outerManager.activity.isFinishing())
            return;

        try {
            JSONArray groups = response.getJSONArray("groups");
            // The id list and both counts are reset on each response, so a repeated dashboard
            // fetch never carries over ids from an earlier one.
            outerManager.groupIds = new ArrayList();
            outerManager.newGroupCount = 0;
            outerManager.updatedGroupCount = 0;
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                String id = group.getString("id");
                long timestamp = group.getLong("timestamp");

                boolean newGroup = !outerManager.groupStore.hasGroup(id);
                // A stored group is queued only when the server timestamp is strictly newer:
                // server 200 against stored 100 queues it, while equal values skip it.
                if (newGroup || timestamp > outerManager.groupStore.getGroupTime(id)) {
                    // This is a new group, or one that has been
                    // modified since last sync
                    outerManager.groupIds.add(id);

                    if (newGroup) {
                        outerManager.newGroupCount++;
                    } else {
                        outerManager.updatedGroupCount++;
                    }
                }
            }

            // Example: the server lists A, which is not stored, and B, which is newer. That gives
            // groupIds [A, B], newGroupCount 1, updatedGroupCount 1 and a call to
            // startSyncIfNeeded. With no queued ids the manager is marked updated and no sync
            // starts.
            if (outerManager.groupIds.size() == 0) {
                outerManager.updated = true;
                if (forceNotify)
                    Toast.makeText(outerManager.activity, "بروز رسانی با موفقیت انجام شد", Toast.LENGTH_LONG)
                            .show();

            } else {
                outerManager.startSyncIfNeeded();
            }
        } catch (JSONException e) {
            // A missing groups, id or timestamp field lands here. The partly filled groupIds stays
            // in place and updated is left unchanged.
            e.printStackTrace();
            if (forceNotify)
                Toast.makeText(outerManager.activity, "ارتباط برقرار نیست!", Toast.LENGTH_LONG)
                        .show();
        }
    }

    @Override
    public void onStart() {
        if (forceNotify)
            progressDialog = ProgressDialog.show(outerManager.activity, "در حال بروز رسانی", "چند لحظه...");
    }

}
