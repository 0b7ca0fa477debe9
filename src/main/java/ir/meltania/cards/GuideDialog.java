/*
 * Shows a guide dialog, built from the guide_delete layout, until its OK button has been pressed.
 * showGuide reads a boolean from its own preferences file and returns early once it is set;
 * GuideOkListener sets it through writeFlag. Both helpers use the same file name.
 */
package ir.meltania.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import ir.meltania.R;
import ir.meltania.widgets.TextViewWithImage;

public class GuideDialog {

    /**
     * GuideOkListener writes this key.
     */
    static final String KEY = "7UAOYVSCVSK0V";

    public static void showGuide(Activity activity) {
        // The flag defaults to false, so the guide appears until OK is pressed. Closing the dialog
        // any other way leaves the flag unset, and the guide shows again on the next call.
        if (readFlag(activity, KEY)) {
            return;
        }

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.guide_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextViewWithImage okButton = (TextViewWithImage) dialog.findViewById(R.id.guide_ok_button);
        okButton.setOnClickListener(new GuideOkListener(activity, dialog));

        dialog.show();
    }

    private static boolean readFlag(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("4LSZhhVNIJN", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    static void writeFlag(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("4LSZhhVNIJN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
