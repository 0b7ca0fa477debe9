/*
 * Inserts the seed groups for CardLoader on a background thread, calling insertGroup once per
 * array element in order and moving the shared dialog after each one. The dialog is dismissed
 * after the loop. onPostExecute then calls the callback and only after that clears the first-run
 * flag.
 */
package ir.meltania.cards;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import ir.meltania.objects.Group;

class GroupInsertTask extends AsyncTask<Void, Void, Boolean> {
    final CardLoader owner;
    final Group[] groups;
    final DatabaseHelper database;
    final ProgressDialog progressDialog;
    final LoadCallback callback;

    GroupInsertTask(CardLoader owner, Group[] groups, DatabaseHelper database, ProgressDialog progressDialog, LoadCallback callback) {
        this.owner = owner;
        this.groups = groups;
        this.database = database;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        for (int i = 0; i < groups.length; i++) {
            Group group = groups[i];
            database.insertGroup(group);
            // Integer percentage of groups done. With seven groups the bar goes 14, 28, 42, 57,
            // 71, 85, 100.
            progressDialog.setProgress((i + 1) * 100 / groups.length);
        }
        progressDialog.dismiss();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onComplete();
        CardLoader.markFirstRunDone(owner.activity);
    }
}
