/*
 * Runs the start-up step. On the first run it fills the database with seven fixed groups while a
 * progress dialog blocks the screen; on later runs it goes straight on. The first-run state is one
 * boolean in a private preferences file. isFirstRun reads it, and markFirstRunDone clears it once
 * GroupInsertTask has finished its inserts. startLoading is the entry point and always launches
 * SPA, adding a true extra only on the first run. It calls the LoadCallback either at once or, on
 * the first run, after the background insert ends.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Window;

import ir.meltania.activities.SPA;
import ir.meltania.objects.Group;

/**
 * Each instance is tied to one activity. That activity hosts the progress dialog and starts SPA,
 * and its application context supplies the preferences and the database helper.
 */
public class CardLoader {

    /**
     * Package-private so GroupInsertTask can pass it to markFirstRunDone after the inserts.
     */
    Activity activity;

    /**
     * Only stores the activity; nothing else happens until startLoading is called.
     */
    public CardLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a horizontal progress dialog that cannot be cancelled. It hands the dialog, a new
     * DatabaseHelper and the callback to a GroupInsertTask, which does the inserts off the main
     * thread and moves the bar. The method returns as soon as the task is started, not when the
     * inserts are done.
     */
    private void loadGroupsInBackground(final Group[] groups, final LoadCallback callback) {
        // The helper is built from the application context. The dialog below gets the activity,
        // because a dialog window needs an activity context.
        DatabaseHelper databaseHelper = new DatabaseHelper(activity.getApplicationContext());
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // Removes the title bar. This has to happen before show(), since window features cannot be
        // requested once the dialog's content is set up.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The message is kept as Unicode escapes in the source; edit it as one whole escaped
        // string.
        progressDialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc...");
        // With indeterminate off, the bar is determinate, so the 0–100 value that GroupInsertTask
        // sets is what the user sees.
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Neither the back key nor a tap outside (the next call) closes the dialog, so it stays up
        // until GroupInsertTask dismisses it after the last insert.
        progressDialog.setCancelable(false);
        // A maximum of 100 matches the percentage formula in GroupInsertTask, which reaches
        // exactly 100 after the last group.
        progressDialog.setMax(100);
        // The bar starts at 0. The first visible step comes after the first insert, for example 14
        // when there are seven groups.
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog is on screen before the task starts, so the first progress update always has
        // a visible dialog to move.
        progressDialog.show();
        // execute() takes no arguments, matching the task's Void parameter type. The array,
        // helper, dialog and callback all reach the task through its constructor.
        new GroupInsertTask(this, groups, databaseHelper, progressDialog, callback).execute();
    }

    /**
     * Returns true until markFirstRunDone has stored false. Because the default is true, a fresh
     * install, or one whose app data was cleared, counts as a first run.
     */
    public static boolean isFirstRun(Context context) {
        // Uses the same preferences file and key as markFirstRunDone. If one side changed either
        // string and the other did not, the read would always fall back to true and every launch
        // would look like a first run.
        SharedPreferences preferences = context.getSharedPreferences("o5nGlk9771",
                Context.MODE_PRIVATE);
        // A missing key falls back to true, so only an explicit false written by markFirstRunDone
        // ends the first-run state.
        return preferences.getBoolean("nulEUXGdPP", true);
    }

    /**
     * Called from GroupInsertTask.onPostExecute, so the flag flips only after every insert has run
     * and the callback has been called.
     */
    public static void markFirstRunDone(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("o5nGlk9771",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes false under the key isFirstRun reads. Nothing here writes true back, so once this
        // write lands the seed groups are not inserted again.
        editor.putBoolean("nulEUXGdPP", false);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later isFirstRun in the same process already sees false.
        editor.apply();
    }

    /**
     * Entry point. Both branches start SPA and both end with the callback being called; only the
     * first-run branch calls it later, from the background task.
     */
    public void startLoading(final LoadCallback loadCallback) {
        // Reads through the application context, which opens the same preferences file the
        // activity would.
        if (isFirstRun(activity.getApplicationContext())) {
            // Seven hard-coded groups. Each is built with null first, then a digit string from "6"
            // to "12", two escaped text strings, a code from "aaa06" to "aaa12", names ending in
            // "_front" and "_back", a string that is either "free" or starts with "sarbala_", an
            // int and a long. Every "free" entry (6, 8 and 12) passes 0 as the int, and every
            // other entry passes 1500. What each position means is set by Group's constructor, so
            // check it before moving arguments.
            Group[] groups = new Group[] { new Group(null, "6",
                    "\u062d\u06cc\u0648\u0627\u0646\u0627\u062a",
                    "\u0628\u0647 \u0628\u0627\u063a \u0648\u062d\u0634 \u0633\u0631\u0628\u0627\u0644\u0627 \u062e\u0648\u0634 \u0627\u0648\u0645\u062f\u06cc\u0646! \u062a\u0648\u06cc " +
                            "\u0627\u06cc\u0646 \u06a9\u0627\u0631\u062a \u06cc\u0647 \u0639\u0627\u0644\u0645\u0647 \u062d\u06cc\u0648\u0648\u0646 \u0639\u062c\u06cc\u0628 \u0648 \u063a\u0631\u06cc\u0628 " +
                            "\u0647\u0633\u062a \u06a9\u0647 \u0642\u0631\u0627\u0631\u0647 \u062d\u0633\u0627\u0628\u06cc \u0634\u0645\u0627 \u0631\u0648 " +
                            "\u0628\u0647 \u0686\u0627\u0644\u0634 \u0628\u06a9\u0634\u0646\u062f. \u0628\u062f\u0648\u0646 \u0627\u06cc\u0646\u06a9\u0647 \u0627\u0633\u0645 " +
                            "\u062d\u06cc\u0648\u0648\u0646 \u0647\u0627 \u0631\u0648 \u0628\u06af\u06cc\u062f\u060c \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f \u0628\u0627 " +
                            "\u062a\u0648\u0635\u06cc\u0641 \u0627\u0648\u0646 \u0647\u0627 \u0648 \u062a\u0642\u0644\u06cc\u062f \u0635\u062f\u0627 " +
                            "\u06cc\u0627 \u062d\u0631\u06a9\u0627\u062a\u0634\u0648\u0646\u060c " +
                            "\u0628\u0647 \u0647\u0645 \u062a\u06cc\u0645\u06cc \u062a\u0648\u0646 \u06a9\u0645\u06a9 \u06a9\u0646\u06cc\u062f \u06a9\u0647 " +
                            "\u062d\u062f\u0633 \u062f\u0631\u0633\u062a \u0631\u0648 \u0628\u0632\u0646\u0647. ", "aaa06", "zoo_front",
                    "zoo_back", "free", 0, 1426444857L),
                    new Group(null, "7", "\u0633\u0648\u067e\u0631\u0627\u0633\u062a\u0627\u0631\u0647\u0627\u06cc \u0627\u06cc\u0631\u0627\u0646\u06cc",
                            "\u0627\u0632 \u0628\u0686\u06af\u06cc " +
                            "\u0641\u06cc\u0644\u0645\u0627\u0634\u0648\u0646 \u0631\u0648 \u062f\u06cc\u062f\u06cc\u0645 \u0648 \u0628\u0627 \u0647\u0645\u0647 " +
                            "\u0634\u0648\u0646 \u06a9\u0644\u06cc \u062e\u0627\u0637\u0631\u0647 \u062f\u0627\u0631\u06cc\u0645. \u0628\u062f\u0648\u0646 " +
                            "\u0627\u06cc\u0646\u06a9\u0647 \u0627\u0633\u0645 \u0628\u0627\u0632\u06cc\u06af\u0631\u0627 " +
                            "\u0631\u0648 \u0628\u06af\u06cc\u062f\u060c \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f \u0628\u0627 \u062a\u0648\u0635\u06cc\u0641 " +
                            "\u0641\u06cc\u0644\u0645\u0627\u0634\u0648\u0646\u060c \u0628\u0647 \u0647\u0645 " +
                            "\u062a\u06cc\u0645\u06cc\u062a\u0648\u0646 \u06a9\u0645\u06a9 " +
                            "\u06a9\u0646\u06cc\u062f. \u0647\u0631 \u062d\u062f\u0633 " +
                            "\u062f\u0631\u0633\u062a\u060c \u06cc\u06a9 \u0627\u0645\u062a\u06cc\u0627\u0632!",
                            "aaa07",
                            "iranian_superstar_front", "iranian_superstar_back", "sarbala_7_65kk5", 1500, 1426452482L),
                    new Group(null, "8",
                            "\u0647\u0646\u0631\u067e\u06cc\u0634\u0647 \u0647\u0627\u06cc \u062e\u0627\u0631\u062c\u06cc",
                            "\u0641\u0631\u0634 " +
                            "\u0642\u0631\u0645\u0632 \u067e\u0647\u0646 \u0634\u062f\u0647 \u0648 " +
                            "\u06cc\u0647 \u0639\u0627\u0644\u0645\u0647 " +
                            "\u0633\u0648\u067e\u0631\u0627\u0633\u062a\u0627\u0631 " +
                            "\u0647\u0627\u0644\u06cc\u0648\u0648\u062f\u06cc \u062a\u0648\u06cc " +
                            "\u0627\u06cc\u0646 \u06a9\u0627\u0631\u062a " +
                            "\u0642\u0631\u0627\u0631 \u06af\u0631\u0641\u062a\u0646\u062f. " +
                            "\u06cc\u0627\u062f\u062a\u0648\u0646 \u0628\u0627\u0634\u0647 " +
                            "\u06a9\u0647 \u062d\u0642 " +
                            "\u0646\u062f\u0627\u0631\u06cc\u062f " +
                            "\u0645\u0633\u062a\u0642\u06cc\u0645\u0627 " +
                            "\u0628\u0647 \u0627\u0633\u0645 " +
                            "\u0628\u0627\u0632\u06cc\u06af\u0631\u0627 " +
                            "\u0627\u0634\u0627\u0631\u0647 " +
                            "\u06a9\u0646\u06cc\u062f. " +
                            "\u0627\u0632 \u0641\u06cc\u0644\u0645 " +
                            "\u0647\u0627 \u0648 " +
                            "\u062d\u0627\u0634\u06cc\u0647 " +
                            "\u0647\u0627\u0634\u0648\u0646 " +
                            "\u0628\u06af\u06cc\u062f \u062a\u0627 " +
                            "\u0647\u0645 \u062a\u06cc\u0645\u06cc " +
                            "\u062a\u0648\u0646 " +
                            "\u0628\u062a\u0648\u0646\u0647 " +
                            "\u0627\u0645\u062a\u06cc\u0627\u0632\u0627 " +
                            "\u0631\u0648 \u0628\u0627\u0644\u0627 " +
                            "\u0628\u0628\u0631\u0647.",
                            "aaa08",
                            "foregin_actors_front", "foregin_actors_back", "free", 0, 1426445031L),
                    new Group(null, "9",
                            "\u0641\u06cc\u0644\u0645 \u0647\u0627\u06cc \u062e\u0627\u0631\u062c\u06cc",
                            "\u067e\u0627\u067e " +
                            "\u06a9\u0631\u0646 (\u06cc\u0627 " +
                            "\u0647\u0645\u0648\u0646 \u067e\u0641 " +
                            "\u0641\u06cc\u0644 " +
                            "\u06cc\u0627 " +
                            "\u0647\u0631 \u0686\u06cc\u0632 " +
                            "\u062f\u06cc\u06af\u0647 " +
                            "\u0627\u06cc " +
                            "\u06a9\u0647 " +
                            "\u0635\u062f\u0627\u0634 " +
                            "\u0645\u06cc " +
                            "\u06a9\u0646\u06cc\u062f) " +
                            "\u0631\u0648 " +
                            "\u0622\u0645\u0627\u062f\u0647 " +
                            "\u06a9\u0646\u06cc\u062f. " +
                            "\u06cc\u0647 " +
                            "\u0639\u0627\u0644\u0645\u0647 " +
                            "\u0641\u06cc\u0644\u0645 " +
                            "\u0647\u06cc\u062c\u0627\u0646 " +
                            "\u0627\u0646\u06af\u06cc\u0632 " +
                            "\u062a\u0648\u06cc " +
                            "\u0627\u06cc\u0646 " +
                            "\u06a9\u0627\u0631\u062a " +
                            "\u0647\u0633\u062a " +
                            "\u06a9\u0647 " +
                            "\u0628\u0631\u0627\u06cc " +
                            "\u0633\u0627\u062e\u062a " +
                            "\u0647\u0631\u06a9\u062f\u0648\u0645\u0634\u0648\u0646 " +
                            "\u0645\u06cc\u0644\u06cc\u0627\u0631\u062f " +
                            "\u0647\u0627 " +
                            "\u062f\u0644\u0627\u0631 " +
                            "\u062e\u0631\u062c " +
                            "\u0634\u062f\u0647. " +
                            "\u0628\u062f\u0648\u0646 " +
                            "\u0627\u06cc\u0646\u06a9\u0647 " +
                            "\u0628\u0647 \u0627\u0633\u0645 " +
                            "\u0641\u06cc\u0644\u0645 " +
                            "\u0627\u0634\u0627\u0631\u0647 " +
                            "\u06a9\u0646\u06cc\u062f\u060c " +
                            "\u0628\u0627 " +
                            "\u062a\u0639\u0631\u06cc\u0641 " +
                            "\u062f\u0627\u0633\u062a\u0627\u0646 " +
                            "\u0647\u0631 " +
                            "\u06a9\u062f\u0648\u0645\u060c " +
                            "\u0633\u0639\u06cc " +
                            "\u06a9\u0646\u06cc\u062f " +
                            "\u0628\u0647 " +
                            "\u0647\u0645 " +
                            "\u062a\u06cc\u0645\u06cc " +
                            "\u062a\u0648\u0646 " +
                            "\u06a9\u0645\u06a9 " +
                            "\u06a9\u0646\u06cc\u062f " +
                            "\u06a9\u0647 " +
                            "\u062d\u062f\u0633 " +
                            "\u062f\u0631\u0633 " +
                            "\u0631\u0648 " +
                            "\u0628\u0632\u0646\u0647. ",
                            "aaa09",
                            "foreign_movies_front", "foreign_movies_back", "sarbala_9_u8we4", 1500, 1426452593L),
                    new Group(null, "10",
                            "\u0628\u0631\u0646\u062f\u0647\u0627",
                            "\u0647\u0631 " +
                            "\u0631\u0648\u0632 " +
                            "\u0634\u0631\u06a9\u062a\u0627 " +
                            "\u06a9\u0644\u06cc " +
                            "\u062a\u0628\u0644\u06cc\u063a " +
                            "\u0645\u06cc " +
                            "\u06a9\u0646\u0646\u062f " +
                            "\u06a9\u0647 " +
                            "\u0645\u0627 " +
                            "\u0628\u0627 " +
                            "\u0627\u0633\u0645\u0627\u0634\u0648\u0646 " +
                            "\u0622\u0634\u0646\u0627 " +
                            "\u0628\u0634\u06cc\u0645. " +
                            "\u062d\u0627\u0644\u0627 " +
                            "\u06a9\u0647 " +
                            "\u0627\u0648\u0646\u0627 " +
                            "\u0627\u06cc\u0646 " +
                            "\u0647\u0645\u0647 " +
                            "\u0628\u0627 " +
                            "\u062a\u0628\u0644\u06cc\u063a\u0627\u062a\u0634\u0648\u0646 " +
                            "\u0631\u0648\u06cc " +
                            "\u0645\u062e " +
                            "\u0645\u0627 " +
                            "\u0631\u0627\u0647 " +
                            "\u0645\u06cc\u0631\u0646\u062f\u060c " +
                            "\u0645\u0627 " +
                            "\u0647\u0645 " +
                            "\u0628\u0627 " +
                            "\u0627\u0633\u0645\u0627\u0634\u0648\u0646 " +
                            "\u0628\u0627\u0632\u06cc " +
                            "\u0645\u06cc " +
                            "\u06a9\u0646\u06cc\u0645. " +
                            "\u0628\u062f\u0648\u0646 " +
                            "\u0627\u06cc\u0646\u06a9\u0647 " +
                            "\u0645\u0633\u062a\u0642\u06cc\u0645\u0627 " +
                            "\u0627\u0633\u0645 " +
                            "\u0628\u0631\u0646\u062f " +
                            "\u0631\u0648 " +
                            "\u0628\u06af\u06cc\u062f\u060c " +
                            "\u0633\u0639\u06cc " +
                            "\u06a9\u0646\u06cc\u062f " +
                            "\u0628\u0627 " +
                            "\u062a\u0639\u0631\u06cc\u0641 " +
                            "\u0627\u0632 " +
                            "\u0645\u062d\u0635\u0648\u0644\u0627\u062a\u0634\u060c " +
                            "\u0627\u0645\u062a\u06cc\u0627\u0632\u0627 " +
                            "\u0631\u0648 " +
                            "\u0628\u0647 " +
                            "\u062f\u0633\u062a " +
                            "\u0628\u06cc\u0627\u0631\u06cc\u062f. ",
                            "aaa10",
                            "brand_front", "brand_back", "sarbala_10_viq4d", 1500, 1426452602L),
                    new Group(null, "11",
                            "\u0628\u0627\u0634\u06af\u0627\u0647 " +
                            "\u0647\u0627",
                            "\u0627\u06cc\u0646 " +
                            "\u06a9\u0627\u0631\u062a " +
                            "\u0645\u062e\u0635\u0648\u0635 " +
                            "\u0627\u0648\u0646\u0627\u06cc\u06cc " +
                            "\u0647\u0633\u062a " +
                            "\u06a9\u0647 " +
                            "\u0639\u0627\u0634\u0642 " +
                            "\u0641\u0648\u062a\u0628\u0627\u0644 " +
                            "\u0647\u0633\u062a\u0646\u062f. " +
                            "\u0627\u0646\u0648\u0627\u0639 " +
                            "\u0648 " +
                            "\u0627\u0642\u0633\u0627\u0645 " +
                            "\u062a\u06cc\u0645 " +
                            "\u0647\u0627 " +
                            "\u0627\u0632 " +
                            "\u0644\u06cc\u06af " +
                            "\u0647\u0627\u06cc " +
                            "\u0633\u0631\u0627\u0633\u0631 " +
                            "\u062f\u0646\u06cc\u0627 " +
                            "\u062c\u0645\u0639 " +
                            "\u0634\u062f\u0646\u062f " +
                            "\u062a\u0627 " +
                            "\u0644\u062d\u0638\u0627\u062a " +
                            "\u062e\u0648\u0628\u06cc " +
                            "\u0631\u0648 " +
                            "\u0628\u0631\u0627\u06cc " +
                            "\u0634\u0645\u0627 " +
                            "\u0648 " +
                            "\u062f\u0648\u0633\u062a\u0627\u062a\u0648\u0646 " +
                            "\u0631\u0642\u0645 " +
                            "\u0628\u0632\u0646\u0646\u062f. " +
                            "\u0642\u0627\u0646\u0648\u0646 " +
                            "\u0628\u0627\u0632\u06cc " +
                            "\u0631\u0648 " +
                            "\u062d\u062a\u0645\u0627 " +
                            "\u0645\u06cc " +
                            "\u062f\u0648\u0646\u06cc\u062f\u061b " +
                            "\u0628\u0647 " +
                            "\u0627\u0633\u0645 " +
                            "\u0628\u0627\u0634\u06af\u0627\u0647 " +
                            "\u0647\u0627 " +
                            "\u0646\u0628\u0627\u06cc\u062f " +
                            "\u0645\u0633\u062a\u0642\u06cc\u0645\u0627 " +
                            "\u0627\u0634\u0627\u0631\u0647 " +
                            "\u06a9\u0646\u06cc\u062f\u060c " +
                            "\u063a\u06cc\u0631 " +
                            "\u0627\u0632 " +
                            "\u0627\u06cc\u0646 " +
                            "\u0647\u0631 " +
                            "\u06a9\u0627\u0631 " +
                            "\u0648\u0631\u0632\u0634\u06cc " +
                            "\u0648 " +
                            "\u063a\u06cc\u0631 " +
                            "\u0648\u0631\u0632\u0634\u06cc " +
                            "\u062f\u06cc\u06af\u0647 " +
                            "\u0627\u06cc " +
                            "\u0645\u062c\u0627\u0632\u0647!",
                            "aaa11",
                            "gym_front", "gym_back", "sarbala_11_q2q4b", 1500, 1426452612L),
                    new Group(null, "12",
                            "\u0641\u06cc\u0644\u0645 \u0647\u0627\u06cc \u0627\u06cc\u0631\u0627\u0646\u06cc",
                            "\u0628\u0627 \u0647\u0631 \u06a9\u062f\u0648\u0645 " +
                                    "\u0627\u0632 \u0627\u06cc\u0646 " +
                                    "\u0641\u06cc\u0644\u0645\u0627 " +
                                    "\u062e\u0646\u062f\u06cc\u062f\u06cc\u0645\u060c " +
                                    "\u06af\u0631\u06cc\u0647 " +
                                    "\u06a9\u0631\u062f\u06cc\u0645 " +
                                    "\u06cc\u0627 " +
                                    "\u062d\u062a\u06cc " +
                                    "\u0639\u0627\u0634\u0642 " +
                                    "\u0634\u062f\u06cc\u0645. " +
                                    "\u0628\u0647 " +
                                    "\u0646\u0638\u0631\u062a\u0648\u0646 " +
                                    "\u0627\u06cc\u0646\u0642\u062f\u0631 " +
                                    "\u0633\u06cc\u0646\u0645\u0627\u06cc " +
                                    "\u0627\u06cc\u0631\u0627\u0646 " +
                                    "\u0631\u0648 " +
                                    "\u062e\u0648\u0628 " +
                                    "\u0645\u06cc\u0634\u0646\u0627\u0633\u06cc\u062f " +
                                    "\u06a9\u0647 " +
                                    "\u0628\u062a\u0648\u0646\u06cc\u062f " +
                                    "\u0627\u0633\u0645 " +
                                    "\u0641\u06cc\u0644\u0645\u0627 " +
                                    "\u0631\u0648 " +
                                    "\u062f\u0631\u0633\u062a " +
                                    "\u062d\u062f\u0633 " +
                                    "\u0628\u0632\u0646\u06cc\u062f\u061f " +
                                    "\u0628\u062f\u0648\u0646 " +
                                    "\u0627\u06cc\u0646\u06a9\u0647 " +
                                    "\u0645\u0633\u062a\u0642\u06cc\u0645\u0627 " +
                                    "\u0628\u0647 " +
                                    "\u0627\u0633\u0645 " +
                                    "\u0641\u06cc\u0644\u0645 " +
                                    "\u0627\u0634\u0627\u0631\u0647 " +
                                    "\u06a9\u0646\u06cc\u062f\u060c " +
                                    "\u0628\u0627 " +
                                    "\u062a\u0648\u0636\u06cc\u062d " +
                                    "\u062f\u0627\u0633\u062a\u0627\u0646\u0634 " +
                                    "\u06cc\u0627 " +
                                    "\u0627\u0634\u0627\u0631\u0647 " +
                                    "\u0628\u0647 " +
                                    "\u0647\u0646\u0631\u067e\u06cc\u0634\u0647 " +
                                    "\u0647\u0627\u0634\u060c " +
                                    "\u0633\u0639\u06cc " +
                                    "\u06a9\u0646\u06cc\u062f " +
                                    "\u0647\u0645 " +
                                    "\u062a\u06cc\u0645\u06cc " +
                                    "\u062e\u0648\u062f\u062a\u0648\u0646 " +
                                    "\u0631\u0648 " +
                                    "\u0631\u0627\u0647\u0646\u0645\u0627\u06cc\u06cc " +
                                    "\u06a9\u0646\u06cc\u062f. ",
                            "aaa12",
                            "iranian_movies_front", "iranian_movies_back", "free", 0, 1426445077L)
            };

            // Shows the dialog and starts the background insert, then returns at once; the lines
            // below run while the inserts are still going.
            loadGroupsInBackground(groups, loadCallback);


            // SPA is launched without waiting for the inserts; only the callback, not this launch,
            // signals that they have finished.
            Intent intent = new Intent(activity, SPA.class);
            // The else branch launches SPA without this extra, so the true value under this key is
            // what marks the first-run launch.
            intent.putExtra("k38fnaoe2", true);
            // Started from this activity, so the new screen opens on top of it in the same task.
            activity.startActivity(intent);
        } else {
            // On later runs nothing is inserted: SPA starts with no extra, and the callback fires
            // synchronously before startLoading returns.
            activity.startActivity(new Intent(activity, SPA.class));
            // Called here so every run ends with the same completion signal, whether or not groups
            // were inserted.
            loadCallback.onComplete();
        }
    }
}
