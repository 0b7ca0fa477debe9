/*
 * Dashboard activity that lists card groups in a sticky-header grid and, when one is chosen, shows
 * it in an overlay that either starts a game or sells the group. onCreate sets the layout and
 * starts a CardLoader; initComponents then builds the database helper, billing manager, views,
 * adapter, grid controller and sync manager in dependency order, and the other methods read those
 * fields. On API 14 and up, expandGroup animates the overlay's front face from the tapped cell's
 * rectangle to the full layout; older devices get showGroupFallback. bindGroup fills the overlay
 * and picks the play button's action, and isGroupOpen makes Back close the overlay before leaving
 * the activity.
 */
package ir.meltania.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ir.meltania.R;
import ir.meltania.adapters.GroupAdapter;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.cards.CardLoader;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.cards.GroupManager;
import ir.meltania.cards.GroupSyncManager;
import ir.meltania.cards.UpgradeChecker;
import ir.meltania.notifications.NotificationBroadcastReceiverMessage;
import ir.meltania.objects.Group;
import ir.meltania.purchase.AppPreferences;
import ir.meltania.purchase.PurchaseManager;
import ir.meltania.utilities.AppUtils;
import ir.meltania.utilities.SoundPlayer;
import ir.meltania.widgets.PersianTextView;
import ir.meltania.widgets.TextViewWithImage;
import ir.meltania.widgets.stickygridheaders.StickyGridHeadersGridView;

public class MAA extends Activity {

	static final Techniques rotateOutEffect = Techniques.RotateOutUpRight;
	/**
	 * Played on frontGroupLayout by collapseGroup to rotate the card back in.
	 */
	private static final Techniques rotateInEffect = Techniques.RotateInDownRight;

	/**
	 * Created in initComponents, so it is null until then; bindGroup and openGroup both read it.
	 */
	private DatabaseHelper userDataStore;

	/**
	 * Loads dashboard data into groupAdapter; its isUpdated result decides whether purchaseGroup
	 * buys at once or warns first.
	 */
	GroupSyncManager groupSyncManager;
	private StickyGridHeadersGridView groupGridView;
	private View plusButton;
	private FrameLayout mainLayout;
	View backgroundShadow;
	private ImageView frontGroupImage, backGroupImage;
	private PersianTextView descriptionText, frontNameText, backNameText;
	TextViewWithImage playButton;
	private TextViewWithImage editCardsButton;
	private ScrollView groupScrollView;
	private LinearLayout backLayout;

	/**
	 * Front and back faces of the overlay: the animated path shows the front and hides the back,
	 * and the legacy path does the opposite.
	 */
	FrameLayout frontGroupLayout, backGroupLayout;

	/**
	 * The last expand animation, cancelled before a new one starts so two sets never drive the
	 * same properties at once.
	 */
	Animator runningAnimator;
	/**
	 * Start rectangle of the expand animation, relative to mainLayout and widened to the expanded
	 * card's proportions; kept together with scaleFactor after expandGroup returns.
	 */
	Rect cardBounds;
	float scaleFactor;

	GroupAdapter groupAdapter;

	/**
	 * Set by expandGroup; on API 14 and up, collapseGroup does nothing while it is true.
	 */
	boolean isExpanded = false;
	/**
	 * While true, Back calls collapseGroup instead of finishing the activity; hideGroup clears it.
	 */
	boolean isGroupOpen = false;
	/**
	 * The tapped grid cell; expandGroup sets its alpha to 0 so only the animated copy is seen.
	 */
	View clickedView;

	SoundPlayer soundPlayer = new SoundPlayer();
	PurchaseManager billingManager;

	GroupManager cardGridController;

	/**
	 * Plays a sound, fades the shadow to 0.8 alpha over 300 ms and gives it a ResetClickListener,
	 * binds the group, then moves and scales frontGroupLayout from the tapped cell to the full
	 * layout over 300 ms.
	 */
	@TargetApi(14)
	final void expandGroup(final View view, final Group group) {

		// Below API 14 the overlay appears at once, without animation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			// On legacy devices, just show the group without animating it
			showGroupFallback(group);

		} else {

			clickedView = view;

			soundPlayer.play(getApplicationContext(), R.raw.deck_zoom);

			AppUtils.animateAlpha(0, 0.8f, backgroundShadow, 300);
			backgroundShadow.setBackgroundColor(Color.BLACK);
			backgroundShadow.setClickable(true);
			backgroundShadow.setOnClickListener(new ResetClickListener(this));

			bindGroup(group);

			isExpanded = true;
			isGroupOpen = true;

			if (runningAnimator != null) {
				runningAnimator.cancel();
			}

			cardBounds = new Rect();
			final Rect groupBounds = new Rect();
			Point groupGlobalOffset = new Point();
			// Both rectangles are taken in window coordinates and then shifted by mainLayout's
			// global offset, so they share mainLayout's origin.
			view.getGlobalVisibleRect(cardBounds);
			mainLayout.getGlobalVisibleRect(groupBounds, groupGlobalOffset);

			cardBounds.offset(-groupGlobalOffset.x, -groupGlobalOffset.y);
			groupBounds.offset(-groupGlobalOffset.x, -groupGlobalOffset.y);

			float scaleFactor;

			// Widen the start bounds so they match the aspect ratio of the expanded card
			if ((float) groupBounds.width() / groupBounds.height() > (float) cardBounds
					.width() / cardBounds.height()) {

				// The cell is narrower than the layout, so height sets the scale: the group height
				// cancels, leaving cell height over expanded height. Example: cell 200x300, layout
				// 1080x1600, expanded height 800: 1080/1600 = 0.675 exceeds 200/300 = 0.667, so
				// scale = 300/800 = 0.375, startWidth = 405, deltaWidth = 102.5, deltaHeight =
				// (1600 - 800) * 0.375 / 2 = 150.
				scaleFactor = (float) cardBounds.height()
						/ groupBounds.height() * groupBounds.height()
						/ getResources().getDimension(R.dimen.item_card_height_expanded);
				float startWidth = scaleFactor * groupBounds.width();
				float deltaWidth = (startWidth - cardBounds.width()) / 2;

				float deltaHeight = (groupBounds.height() - getResources().getDimension(
						R.dimen.item_card_height_expanded)) * scaleFactor / 2;

				// Rect fields are ints, so each compound assignment truncates the float result
				// toward zero, e.g. left 100 - 102.5 becomes -2.
				cardBounds.top -= deltaHeight;
				cardBounds.bottom += deltaHeight;

				cardBounds.left -= deltaWidth;
				cardBounds.right += deltaWidth;

			} else {

				// Otherwise width sets the scale: cell width over layout width, times layout
				// height over expanded height; the horizontal widening here uses the expanded
				// width dimension.
				scaleFactor = (float) cardBounds.width() / groupBounds.width()
						* groupBounds.height()
						/ getResources().getDimension(R.dimen.item_card_height_expanded);
				float startHeight = scaleFactor * groupBounds.height();
				float deltaHeight = (startHeight - cardBounds.height()) / 2;

				float deltaWidth = (groupBounds.width() - getResources().getDimension(
						R.dimen.item_card_width_expanded)) * scaleFactor / 2;

				cardBounds.top -= deltaHeight;
				cardBounds.bottom += deltaHeight;

				cardBounds.left -= deltaWidth;
				cardBounds.right += deltaWidth;
			}

			// Hides the real cell while its animated copy moves.
			view.setAlpha(0f);
			frontGroupLayout.setVisibility(View.VISIBLE);
			backGroupLayout.setVisibility(View.GONE);

			// A top-left pivot keeps the scaled layout's corner at the animated X and Y, so the
			// animation starts exactly on cardBounds.
			frontGroupLayout.setPivotX(0f);
			frontGroupLayout.setPivotY(0f);
			AnimatorSet set = new AnimatorSet();
			// X, Y and both scales move together, from the widened cell rectangle at scaleFactor
			// to the layout's own position at scale 1.
			set.play(ObjectAnimator.ofFloat(frontGroupLayout, View.X,
					cardBounds.left, groupBounds.left))
					.with(ObjectAnimator.ofFloat(frontGroupLayout, View.Y,
							cardBounds.top, groupBounds.top))
					.with(ObjectAnimator.ofFloat(frontGroupLayout,
							View.SCALE_X, scaleFactor, 1f))
					.with(ObjectAnimator.ofFloat(frontGroupLayout,
							View.SCALE_Y, scaleFactor, 1f));
			set.setDuration(300);
			set.setInterpolator(new DecelerateInterpolator());
			set.addListener(new CardFlipAnimatorListener(this));

			set.start();
			runningAnimator = set;

			// The local variable shadows the field, so the value is copied here for later use.
			this.scaleFactor = scaleFactor;
		}
	}

	/**
	 * Runs setup in dependency order: findViews before initGridView, which needs the grid view,
	 * and initGridView before the controller and sync manager, which both take groupAdapter. It
	 * then fetches dashboard data, checks for an upgrade and schedules a repeating alarm.
	 */
	final void initComponents() {
		userDataStore = new DatabaseHelper(this.getApplicationContext());
		initBillingManager();
		findViews();
		initGridView();
		initGridController();
		groupSyncManager = new GroupSyncManager(this, groupAdapter);

		groupSyncManager.fetchDashboard(false);

		new UpgradeChecker(this).checkForUpgrade();
		new NotificationBroadcastReceiverMessage().scheduleRepeatingAlarm(this);
	}

	/**
	 * Legacy path: shows the back face at once.
	 */
	private void showGroupFallback(final Group group) {
		isGroupOpen = true;

		backgroundShadow.setVisibility(View.VISIBLE);
		// A fixed translucent black, since nothing fades the shadow in on this path.
		backgroundShadow.setBackgroundColor(0xBB000000);
		backgroundShadow.setClickable(true);
		backgroundShadow.setOnClickListener(new ResetClickListener(this));

		frontGroupLayout.setVisibility(View.GONE);
		backGroupLayout.setVisibility(View.VISIBLE);

		bindGroup(group);
	}

	private void initGridController() {
		cardGridController = new GroupManager(this, groupGridView, groupAdapter);
	}

	/**
	 * Fills the overlay for one group and resets every property another group may have changed,
	 * because the same views serve each group. The layout comes from remoteId and rowId; the play
	 * button's text, icon and action come from group.extra and ownership.
	 */
	private void bindGroup(final Group group) {
		group.showImages(frontGroupImage, backGroupImage);

		descriptionText.setText(group.description);

		// Starts each group at the top rather than where the previous one was scrolled.
		groupScrollView.scrollTo(0, 0);

		// A group with a remoteId hides both names and the edit and plus buttons, and gets a wider
		// play button.
		if (group.remoteId != null) {
			frontNameText.setVisibility(View.GONE);
			backNameText.setVisibility(View.GONE);

			editCardsButton.setVisibility(View.GONE);

			// Clears the listener as well as hiding the button.
			editCardsButton.setOnClickListener(null);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playButton
					.getLayoutParams();
			// Weight 1.5 widens the play button within its row; the local branch sets it back to
			// 1.
			layoutParams.weight = 1.5f;
			playButton.setLayoutParams(layoutParams);

			backLayout
					.setPadding(0, (int) getResources().getDimension(
							R.dimen.item_card_start_text_expanded), 0, 0);
			backLayout.setBackgroundColor(0x00000000);

			plusButton.setVisibility(View.GONE);

		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playButton
					.getLayoutParams();
			layoutParams.weight = 1f;
			playButton.setLayoutParams(layoutParams);

			// The rowId "ITEM_ADD_ID" marks the add entry: it shows the plus button instead of
			// edit and has no front name.
			if (group.rowId != null && group.rowId.equals("ITEM_ADD_ID")) {
				editCardsButton.setVisibility(View.GONE);
				plusButton.setVisibility(View.VISIBLE);

				frontNameText.setVisibility(View.GONE);
				backLayout.setBackgroundColor(0x00000000);

			} else {
				plusButton.setVisibility(View.GONE);
				editCardsButton.setVisibility(View.VISIBLE);

				editCardsButton
						.setOnClickListener(new EditCardsClickListener(this,
								group));

				frontNameText.setVisibility(View.VISIBLE);
				frontNameText.setText(group.name);
				backLayout.setBackgroundColor(getResources().getColor(
						R.color.color9));
			}

			// Undoes the top padding set for remote groups.
			backLayout.setPadding(0, 0, 0, 0);

			backNameText.setVisibility(View.VISIBLE);
			backNameText.setText(group.name);
		}

		// Playable when extra is free or sarbala_custom, or the category is stored in
		// userDataStore; otherwise the button shows group.cardCount as a price and buys through
		// purchaseGroup.
		if (group.extra.equals("free") || group.extra.equals("sarbala_custom")
				|| userDataStore.hasCategory(group.extra)) {
			// sarbala_custom still sells: it shows the price from AppPreferences, widens the
			// button and uses PurchaseClickListener.
			if (group.extra.equals("sarbala_custom")) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playButton
						.getLayoutParams();
				layoutParams.weight = 1.5f;
				playButton.setLayoutParams(layoutParams);

				playButton.setTitle(AppUtils.toPersianDigits(String
						.valueOf(AppPreferences
								.getPrice(getApplicationContext())))
						+ " تومان");
				playButton.setIcon("\uf07a");

				playButton.setOnClickListener(new PurchaseClickListener(this));
			} else {
				playButton.setTitle("برو بریم");
				playButton.setIcon("\uf01d");

				playButton
						.setOnClickListener(new GroupClickListener(this, group));
			}
		} else {
			playButton.setTitle(AppUtils.toPersianDigits(String
					.valueOf(group.cardCount)) + " تومان");
			playButton.setIcon("\uf07a");

			playButton
					.setOnClickListener(new GroupActionClickListener(this, group));
		}
	}

	private void initBillingManager() {
		billingManager = new PurchaseManager(this);
	}

	/**
	 * Buys at once when groupSyncManager reports updated data. Otherwise the user is warned that
	 * the shown price may be out of date.
	 */
	final void purchaseGroup(final Group group) {

		if (groupSyncManager.isUpdated()) {
			startPurchase(group);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			// Not cancelable, so the user must choose continue, handled by
			// ContinuePurchaseListener, or update, handled by DialogConfirmListener.
			alert.setMessage(
					"کارت\u200cهای سربالا نیاز دارن به\u200cروز رسانی بشن. ممکنه قیمت اینجا با بازار یکی نباشه.")
					.setCancelable(false)
					.setPositiveButton("ادامه خرید",
							new ContinuePurchaseListener(this, group))
					.setNegativeButton("بروز رسانی", new DialogConfirmListener(this))
					.create().show();
		}
	}

	/**
	 * Needs setContentView first; each cast assumes the matching widget type in activity_main.
	 */
	private void findViews() {
		mainLayout = (FrameLayout) findViewById(R.id.activity_main_layout);
		backgroundShadow = findViewById(R.id.activity_main_background_shadow);
		groupGridView = (StickyGridHeadersGridView) findViewById(R.id.activity_main_gridview);
		frontGroupLayout = (FrameLayout) findViewById(R.id.activity_main_group_front);

		backGroupLayout = (FrameLayout) findViewById(R.id.activity_main_group_back);

		frontGroupImage = (ImageView) findViewById(R.id.activity_main_group_image_front);

		backGroupImage = (ImageView) findViewById(R.id.activity_main_group_image_back);
		playButton = (TextViewWithImage) findViewById(R.id.activity_main_group_play);
		backNameText = (PersianTextView) findViewById(R.id.activity_main_group_name_back);
		frontNameText = (PersianTextView) findViewById(R.id.activity_main_group_name_front);
		descriptionText = (PersianTextView) findViewById(R.id.activity_main_group_description);
		editCardsButton = (TextViewWithImage) findViewById(R.id.activity_main_group_edit_cards);
		groupScrollView = (ScrollView) findViewById(R.id.activity_main_group_scroll_view);
		backLayout = (LinearLayout) findViewById(R.id.activity_main_group_back_layout);
		plusButton = findViewById(R.id.activity_main_group_plus);
	}

	/**
	 * Requests the item keyed by group.extra; the result goes to GroupPurchaseCallback, with
	 * billing results forwarded through onActivityResult.
	 */
	final void startPurchase(final Group group) {
		billingManager.requestPurchase(group.extra, false,
				new GroupPurchaseCallback(this, group));
	}

	private void initGridView() {
		groupAdapter = new GroupAdapter(this);
		groupGridView.setAreHeadersSticky(false);
		groupGridView.setStickyHeaderIsTranscluent(false);
		groupGridView.setHeadersIgnorePadding(true);
		groupGridView.setAdapter(groupAdapter);
		groupGridView.setOnItemClickListener(new GroupItemClickListener(this));
		groupGridView
				.setOnItemLongClickListener(new GroupItemLongClickListener(this));
	}

	/**
	 * Legacy close path: hides the shadow and both faces at once and clears isGroupOpen.
	 */
	private void hideGroup() {
		isGroupOpen = false;
		backgroundShadow.setVisibility(View.GONE);
		frontGroupLayout.setVisibility(View.GONE);

		backGroupLayout.setVisibility(View.GONE);
	}

	final void collapseGroup() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			hideGroup();
		} else {
			if (!isExpanded) {
				frontGroupLayout.setVisibility(View.VISIBLE);

				// A 500 ms rotate-in on the front face, reported to CardPutBackAnimationListener.
				YoYo
						.with(rotateInEffect).duration(500L)
						.withListener(new CardPutBackAnimationListener(this))
						.playOn(frontGroupLayout);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the billing manager see the results of purchase flows it started.
		billingManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AnalyticsTracker.trackScreen(getApplicationContext(), "Dashboard");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Only loading starts here; the fields set by initComponents stay null until it runs.
		new CardLoader(this).startLoading(new CallbackBridge(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// billingManager is set only in initComponents, so it can still be null here.
		if (billingManager != null)
			billingManager.release();
	}

	public void openGroup(final Group group) {

		// A group with no stored cards shows a toast instead of opening a game.
		if (userDataStore.countCards(group.rowId) == 0) {
			Toast.makeText(getApplicationContext(),
					"این گروه هم اکنون خالی است!", Toast.LENGTH_LONG).show();

		} else {
			Intent intent = new Intent(this, GameActivity.class);

			// The key must match the one the receiving screen reads.
			intent.putExtra("ukujjzuhnq", group);

			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open overlay instead of leaving the activity.
		if (isGroupOpen) {
			collapseGroup();

		} else {
			super.onBackPressed();
		}
	}
}
