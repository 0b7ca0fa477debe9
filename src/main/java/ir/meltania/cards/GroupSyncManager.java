/*
 * Runs group sync against the server. fetchDashboard asks which groups changed, and
 * DashboardResponseHandler fills groupIds and the counts. startSyncIfNeeded then syncs at once
 * when auto-update is on, or asks the user first. syncGroups shows a stoppable progress dialog and
 * requests the listed groups. For the group at groupIndex, the front poster, the back poster and
 * then the cards are requested; onSyncFinished closes the dialog, shows the result and reloads the
 * grid. State passes between the handlers through this object's package-private fields.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Toast;

import ir.meltania.adapters.GroupAdapter;
import ir.meltania.objects.Group;
import ir.meltania.purchase.AppPreferences;
import ir.meltania.utilities.AppUtils;
import ir.meltania.utilities.ResponseDecoder;

import java.util.ArrayList;

public class GroupSyncManager {

    /**
     * Groups of the current sync run, indexed by groupIndex; this list must be filled before
     * restartSync is called.
     */
    ArrayList<Group> groups;
    ResponseDecoder responseDecoder;
    ProgressDialog progressDialog;
    /**
     * True after a check finds nothing to sync or a sync finishes successfully; a failed sync
     * clears it.
     */
    boolean updated = false;
    Activity activity;
    /**
     * A single shared client, so cancelAllRequests here or in SyncStopListener stops every request
     * of the run.
     */
    com.loopj.android.http.AsyncHttpClient httpClient;
    DatabaseHelper groupStore;
    ArrayList groupIds;
    private GroupAdapter groupAdapter;
    int groupIndex, newGroupCount, updatedGroupCount, syncCount;


    public GroupSyncManager(Activity activity, GroupAdapter adapter) {
        this.groupAdapter = adapter;
        this.activity = activity;
        this.httpClient = new com.loopj.android.http.AsyncHttpClient();
        // The timeout is in milliseconds, so this is 60 seconds.
        this.httpClient.setTimeout(60000);
        this.groupStore = new DatabaseHelper(activity.getApplicationContext());

        AppPreferences.fetchGroups(activity.getApplicationContext());

    }

    final void onSyncFinished(Boolean successful) {
        // The dialog comes from showSyncProgress, which syncGroups calls before making any
        // request.
        progressDialog.dismiss();
        if (successful) {
            updated = true;
            Toast.makeText(activity, "بروز رسانی با موفقیت انجام شد", Toast.LENGTH_LONG).show();
        } else {
            updated = false;
            // On failure, any requests still pending for the run are cancelled.
            this.httpClient.cancelAllRequests(true);
            Toast.makeText(activity, "ارتباط برقرار نیست!", Toast.LENGTH_LONG).show();
        }
        groupAdapter.reload();

    }

    final void startSyncIfNeeded() {

        if (activity.isFinishing())
            return;

        if (SettingsDialog.isAutoUpdateGroups(activity.getApplicationContext())) {
            syncGroups();
        } else {
            String message = "";
            String newgroups = "";
            String updategroup = "";

            // Example: 2 new groups and 1 updated group give the update phrase with count 1 in its
            // singular form, then the 2-new phrase, then the question. A zero count leaves its
            // phrase empty.
            if (newGroupCount != 0)
                newgroups = newGroupCount + " گروه جدید اضافه شده است.";

            if (updatedGroupCount != 0) {
                updategroup = updatedGroupCount + " گروه نیاز به بروز رسانی ";
                updategroup += (updatedGroupCount == 1) ? "دارد." : "دارند.";
            }

            message = updategroup + " " + newgroups + " آیا میخواهید بروز رسانی انجام شود؟";

            // Not cancelable, so the user must choose one of the two buttons.
            new AlertDialog.Builder(activity)
                    .setMessage(AppUtils.reshape(message))
                    .setCancelable(false)
                    .setPositiveButton("بلی", new SyncConfirmListener(this))
                    .setNegativeButton("خیر", new SyncCancelListener(this))
                    .create()
                    .show();
        }
    }


    private void showSyncProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("در حال بروز رسانی");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "توقف", new SyncStopListener(this));
        progressDialog.show();
    }

    final void syncGroups() {
        // A fresh decoder is created for each sync run.
        responseDecoder = new ResponseDecoder();
        showSyncProgress();
        httpClient.get(activity.getApplicationContext(), "http://app.example/api/v1/groups/" + AppUtils.join(groupIds, ","), new GroupsResponseHandler(this));
    }

    final void restartSync() {
        groupIndex = 0;
        syncNextGroup();
    }

    /**
     * groupIndex is only reset in restartSync, so the next group is reached only if groupIndex is
     * advanced before syncNextGroup is called again. Once past the last group, the run ends as a
     * success.
     */
    final void syncNextGroup() {
        if (groupIndex >= groups.size())
            onSyncFinished(true);
        else
            syncFrontPoster();
    }

    private void syncFrontPoster() {
        Group group = groups.get(groupIndex);
        httpClient.get(activity.getApplicationContext(), group.primaryImage, new PosterFrontDownloadHandler(this, activity.getApplicationContext()));
    }

    final void syncBackPoster() {
        Group group = groups.get(groupIndex);
        httpClient.get(activity.getApplicationContext(), group.secondaryImage, new PosterBackDownloadHandler(this, activity.getApplicationContext()));
    }

    final void syncGroupCards() {
        Group group = groups.get(groupIndex);
        // Cards are requested by the group's remoteId, not by its rowId.
        httpClient.get(activity.getApplicationContext(), "http://app.example/api/v1/cards/" + group.remoteId, new GroupCardsHandler(this, group));
    }


    /**
     * sync groups with server
     */
    public void fetchDashboard(final boolean forceNotify) {

        this.httpClient.get(activity.getApplicationContext(), "http://app.example/api/v1/dashboard", new DashboardResponseHandler(this, forceNotify));
    }


    public boolean isUpdated() {
        return updated;
    }

}
