/*
 * Robolectric tests of buying a shop group or the custom deck from the dashboard's play button in
 * MAA, with and without the store app package present. A Recorder subclass of BillingHelper is
 * swapped into the dashboard's PurchaseManager by reflection; it records the SKU and keeps the
 * app's purchase and consume callbacks. The test then calls those callbacks with a paid result, so
 * grants are checked against DatabaseHelper categories and AppPreferences open counts. The helpers
 * keep a fixed order: seed and start the dashboard, tap a grid item, then press the play button.
 */
package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import ir.meltania.R;
import ir.meltania.cards.CardLoader;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Group;
import ir.meltania.purchase.AppPreferences;
import ir.meltania.purchase.PurchaseManager;
import ir.meltania.purchase.billing.BillingHelper;
import ir.meltania.purchase.billing.BillingResult;
import ir.meltania.purchase.billing.ConsumeFinishedListener;
import ir.meltania.purchase.billing.Purchase;
import ir.meltania.purchase.billing.PurchaseFinishedListener;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 11: buying a shop group or the custom deck from the group card's play button. The billing
 * stand-in ends every purchase unpaid; a success is handed in by the test to the app's own callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * SKU of the seeded shop group "7"; store.hasCategory(SKU) is true only once that group counts
     * as owned.
     */
    private static final String SKU = "sarbala_7_65kk5";
    /**
     * Play button title for an owned group; an unowned one shows a price ending in " تومان"
     * instead.
     */
    private static final String OPEN = "برو بریم";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A separate helper on the same application, used to seed groups and to read what the activity
     * granted.
     */
    private final DatabaseHelper store = new DatabaseHelper(app);

    @Test
    public void withoutBazaarTheInstallDialogShows() {
        // No installPackage call has run, so the store app is absent when the buy is tried.
        MAA maa = dashboard(true);
        buyGroup(maa);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_simple_message_text));
        // The dialog's only button leads out to a download page for the store app, as an
        // ACTION_VIEW intent.
        dialog.findViewById(R.id.dialog_simple_message_button).performClick();
        Intent intent = shadowOf(maa).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://getbazaar.com/download/bazaar.apk", intent.getDataString());
        assertFalse(store.hasCategory(SKU));
    }

    @Test
    public void withBazaarUnpaidGrantsNothingAndAPaidResultOpensTheGroup() throws Exception {
        installBazaar();
        MAA maa = dashboard(true);
        // The recorder is set up only after installBazaar, because its constructor asserts that
        // billing setup succeeds.
        Recorder billing = recorder(maa);
        buyGroup(maa);
        assertEquals(SKU, billing.sku);
        assertFalse(store.hasCategory(SKU));
        // The unpaid purchase left the button still showing the price, not OPEN.
        assertTrue(title(maa).endsWith(" تومان"));

        // A paid result for another item grants nothing either.
        billing.purchase.onPurchaseFinished(new BillingResult(BillingResult.RESULT_OK, "paid"), new Purchase("sarbala_9_u8we4"));
        assertFalse(store.hasCategory(SKU));
        // Only a paid result whose Purchase carries the bought SKU adds the category and turns the
        // title into OPEN.
        billing.purchase.onPurchaseFinished(new BillingResult(BillingResult.RESULT_OK, "paid"), new Purchase(SKU));
        assertTrue(store.hasCategory(SKU));
        assertEquals(OPEN, title(maa));
        // With the group owned, the same button now starts GameActivity instead of the purchase
        // flow.
        maa.playButton.performClick();
        Intent intent = shadowOf(maa).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void customDeckPaidAndConsumedRaisesOwnGroupSlots() throws Exception {
        installBazaar();
        // No shop group is seeded, so grid item 0 is not needed and the add item leads to the
        // custom deck.
        MAA maa = dashboard(false);
        Recorder billing = recorder(maa);
        // Before any purchase the adapter has no free own-group slots, so tapping the add item
        // asks for payment.
        assertFalse(maa.groupAdapter.hasRemainingSlots());
        tapItem(maa, maa.groupAdapter.indexOfAddItem());
        maa.playButton.performClick();
        assertEquals("sarbala_custom", billing.sku);
        assertEquals(0, AppPreferences.getOpenCount(app));

        // Paid but not consumed (the stand-in owns nothing to consume): still no slot.
        billing.purchase.onPurchaseFinished(new BillingResult(BillingResult.RESULT_OK, "paid"), new Purchase("sarbala_custom"));
        assertEquals(0, AppPreferences.getOpenCount(app));
        // The slot count rises only in the consume callback: 0 after the paid result, 1 after
        // consumption.
        billing.consume.onConsumeFinished(new Purchase("sarbala_custom"), new BillingResult(BillingResult.RESULT_OK, "consumed"));
        assertEquals(1, AppPreferences.getOpenCount(app));
        assertTrue(maa.groupAdapter.hasRemainingSlots());
        // Once the slot is granted, the new-group name dialog is opened straight away.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_new_group_name));
    }

    @Test
    public void bazaarInstalledAfterStartReconnectsBeforeBuying() throws Exception {
        MAA maa = dashboard(true);
        // The package appears after MAA has started, so the dashboard's billing was set up without
        // it.
        installBazaar();
        buyGroup(maa);
        assertTrue(ShadowToast.showedToast("خطایی رخ داده است! لطفا دوباره تلاش کنید."));
        // Neither dialog shown may be the install prompt, since the store app is now present.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.dialog_simple_message_text));
        }

        // Injecting a Recorder runs a fresh setup, after which the next buy reaches
        // launchPurchaseFlow.
        Recorder billing = recorder(maa);
        buyGroup(maa);
        assertEquals(SKU, billing.sku);
        assertFalse(store.hasCategory(SKU));
    }

    @Test
    public void storedItemStaysOfflineAndIsRevokedWhenBazaarOwnsNoPurchase() {
        // The category is stored before start, as if bought earlier, while the store app is
        // absent.
        store.addCategory(SKU);
        MAA maa = dashboard(true);
        tapItem(maa, 0);
        assertEquals(OPEN, title(maa));
        assertTrue(store.hasCategory(SKU));

        installBazaar();
        // A new MAA start with the store app present finds no owned purchase for the SKU and
        // removes the stored category.
        maa = Robolectric.buildActivity(MAA.class).setup().get();
        assertFalse(store.hasCategory(SKU));
        tapItem(maa, 0);
        assertTrue(title(maa).endsWith(" تومان"));
    }

    /** Starts the dashboard on a later run, with the shop group "7" seeded when asked. */
    private MAA dashboard(boolean withShopGroup) {
        // Skips the first-run path so MAA starts straight on the dashboard.
        CardLoader.markFirstRunDone(app);
        if (withShopGroup) {
            store.insertGroup(new Group(null, "7", "Stars", "About stars", "aaa07", "iranian_superstar_front",
                    "iranian_superstar_back", SKU, 1500, 1426452482L));
        }
        MAA maa = Robolectric.buildActivity(MAA.class).setup().get();
        // Consumes the splash intent so later getNextStartedActivity calls see only what the test
        // triggers.
        shadowOf(maa).getNextStartedActivity(); // the splash
        return maa;
    }

    /** Opens the shop group's card and taps its price; the warning about old prices is passed. */
    private static void buyGroup(MAA maa) {
        tapItem(maa, 0);
        maa.playButton.performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the warning is what lets the purchase go on; idling then runs work posted to
        // the main looper.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the latest alert so a later lookup does not find this warning again.
        ShadowAlertDialog.reset();
    }

    /** Taps the grid cell of the adapter's item at the given position. */
    private static void tapItem(MAA maa, int position) {
        GridView grid = maa.findViewById(R.id.activity_main_gridview);
        int items = 0;
        // Only cells holding item_group_layout count toward position; e.g. with a non-group cell
        // first, position 0 is child 1.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.findViewById(R.id.item_group_layout) != null && items++ == position) {
                // Child indexes count from the first visible row, so the adapter position adds
                // getFirstVisiblePosition.
                int cellPosition = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(cell, cellPosition, grid.getItemIdAtPosition(cellPosition));
                return;
            }
        }
        // Fails the test when fewer than position + 1 group cells are laid out.
        throw new AssertionError("no grid cell for item " + position);
    }

    private static String title(MAA maa) {
        // The title is the first child of the play button, read as a TextView.
        return ((TextView) maa.playButton.getChildAt(0)).getText().toString();
    }

    private void installBazaar() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.farsitel.bazaar";
        info.applicationInfo = new ApplicationInfo();
        // The package is registered with Robolectric's package manager under this name, on both
        // PackageInfo and its ApplicationInfo.
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Puts a recording billing helper (set up, so Bazaar must be installed) into the dashboard's manager. */
    private static Recorder recorder(MAA maa) throws Exception {
        Recorder recorder = new Recorder(maa);
        // Replaces PurchaseManager's private "billing" field, so the dashboard's manager calls the
        // Recorder from here on.
        Field billing = PurchaseManager.class.getDeclaredField("billing");
        billing.setAccessible(true);
        billing.set(maa.billingManager, recorder);
        return recorder;
    }

    /** The billing stand-in, keeping the app's callbacks so the test can hand them a success. */
    private static final class Recorder extends BillingHelper {
        String sku;
        PurchaseFinishedListener purchase;
        ConsumeFinishedListener consume;

        Recorder(Activity activity) {
            super(activity, null);
            // Setup must report success here; without the store app installed this assertion
            // fails.
            startSetup(result -> assertTrue(result.isSuccess()));
        }

        @Override
        public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                       PurchaseFinishedListener listener, String payload) {
            this.sku = sku;
            purchase = listener;
            // The recorded values are kept first and the real flow still runs; it ends unpaid.
            super.launchPurchaseFlow(activity, sku, requestCode, listener, payload);
        }

        @Override
        public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
            // Keeps the app's consume callback so the test can report a finished consumption
            // itself.
            consume = listener;
            super.consumeAsync(purchase, listener);
        }
    }
}
