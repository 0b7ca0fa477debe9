/*
 * Runs one motion-controlled card round. It loads a group's cards split into three decks and waits
 * until the device is held flat. Then it plays a short countdown and a 60-second timer while
 * recording video. Accelerometer and magnetometer readings drive onSensorUpdate, which turns them
 * into pitch and roll, treats a downward tilt out of range as correct and an upward one as a pass,
 * and hides the card after more than three seconds out of the flat pose. advanceCard picks each
 * next card. endGame opens REA with the answered cards, the recording path and the captured
 * frames.
 */
package ir.meltania.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ir.meltania.R;
import ir.meltania.cards.AnalyticsTracker;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Card;
import ir.meltania.objects.ContentPack;
import ir.meltania.objects.Group;
import ir.meltania.utilities.AppUtils;
import ir.meltania.utilities.SoundPlayer;
import ir.meltania.utilities.camera.CameraHelper;
import ir.meltania.widgets.PersianTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class GameActivity extends Activity implements SensorEventListener {

    PersianTextView timeView;
    boolean playing = false;
    boolean wrongArea = false;
    boolean finished = false;
    /**
     * This field is shared by two counts: startCountdown sets it to 4 before the round, and
     * startTimer resets it to 60. captureFrame reads it to decide when to take a picture.
     */
    int countdown = 60;
    SoundPlayer soundPlayer = new SoundPlayer();
    SoundPlayer resultSoundPlayer = new SoundPlayer();
    /**
     * This is a list of three card lists indexed by deck 0 to 2, as currentCard and advanceCard
     * use it.
     */
    private ArrayList cards;
    /**
     * Holds the index of the last card shown from each deck; -1 means no card from that deck has
     * been shown yet.
     */
    private int[] cardIndexes;
    /**
     * Holds the shown cards in display order. The last entry is always the card on screen, and
     * markCorrect and markPass write their result into it.
     */
    private ArrayList answeredCards;
    /**
     * Answer timestamps are measured from this time, which startTimer sets 500 ms after the timer
     * starts.
     */
    private long roundStartTime;
    private long lastSensorTime;
    /**
     * Holds the last time the device was in the flat pose; after more than 3000 ms without that
     * pose, the card is hidden.
     */
    private long lastTiltTime;
    private int currentDeck = 0;
    /**
     * markCorrect and markPass set this flag, and showNextCard clears it; while it is set, further
     * tilts are ignored.
     */
    private boolean cardAnswered = false;
    private boolean started = false;
    private View backgroundView;
    private PersianTextView contentView;
    private CameraHelper camera;
    private Group group;
    private ArrayList captures = new ArrayList<>();
    private boolean hasAccelerometer = false;
    private boolean hasMagnetometer = false;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * pitch holds orientation[2] and roll holds orientation[1], both converted to degrees.
     * lastPitch keeps the previous sample so that onSensorUpdate can detect when the tilt range is
     * left.
     */
    float pitch = 0f;
    float lastPitch = 0f;
    float roll = 0f;

    /**
     * These buffers are reused on every update instead of being allocated per event.
     */
    final float[] magneticValues = new float[3];
    final float[] accelerometerValues = new float[3];
    final float[] orientation = new float[3];
    final float[] rotationMatrix = new float[9];
    private SensorManager sensorManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void loadGroupCards() {
        // The intent extras must be present and hold the Group parcelable, or a
        // NullPointerException follows.
        group = getIntent().getExtras().getParcelable("ukujjzuhnq");
        if (group.remoteId != null) {
            AnalyticsTracker.trackGroupEvent(getApplicationContext(), group.remoteId, group.name);
        }
        cards = Card.splitByDifficulty(group.loadShuffledCards(getApplicationContext()));
        cardIndexes = new int[3];
        // Starting at -1 lets the first increment in advanceCard point at index 0.
        Arrays.fill(cardIndexes, -1);
        answeredCards = new ArrayList<>();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Keeps the deck in the range 0 to 2; for example, deck 2 plus 1 stays 2, and deck 0 minus 1
     * stays 0.
     */
    private void changeDeck(int delta) {
        currentDeck += delta;
        if (currentDeck > 2) {
            currentDeck = 2;
        } else if (currentDeck < 0) {
            currentDeck = 0;
        }
    }

    final void endGame(boolean byTimeout) {
        // Setting finished stops onSensorUpdate and blocks markCorrect and markPass, so no answers
        // register during the 2-second wait before results open.
        finished = true;

        if (byTimeout) {
            contentView.setText("\u0648\u0642\u062a \u062a\u0645\u0648\u0645\u0647!");
        } else {
            contentView.setText("\u06a9\u0644\u0645\u0627\u062a \u062a\u0645\u0648\u0645\u0647!");
        }
        YoYo.with(Techniques.DropOut).duration(1000).playOn(contentView);
        backgroundView.setBackgroundColor(0xBBE74D3D);
        soundPlayer.play(getApplicationContext(),R.raw.timesup);
        camera.stopRecording();

        new Handler().postDelayed(new OpenResultsRunnable(this), 2000);
    }
    private boolean isInTiltRange(float angle) {
        // The bounds are strict, so -90 is inside the range while -50 and -130 are outside it.
        return angle > -130 && angle < -50;
    }

        private void initViews() {
        timeView = (PersianTextView) findViewById(R.id.activity_game_time);
        backgroundView = findViewById(R.id.activity_game_background);
        contentView = (PersianTextView) findViewById(R.id.activity_game_content);
        backgroundView.setBackgroundColor(0xBB3599DB);
        // The device has not been placed yet, so the screen starts with the placement prompt and
        // the timer hidden.
        showNotInArea();
    }

    private boolean isOutOfTiltRange(float angle) {
        return !isInTiltRange(angle);
    }

    private void showNotInArea() {
        timeView.setVisibility(View.GONE);
        contentView.setText("\u062f\u0633\u062a\u06af\u0627\u0647 \u0631\u0648 \u0628\u0647 \u0635\u0648\u0631\u062a \u0627\u0641\u0642\u06cc\u060c \u0631\u0648\u06cc \u067e\u06cc\u0634\u0648\u0646\u06cc \u062e\u0648\u062f\u062a\u0648\u0646 \u0642\u0631\u0627\u0631 \u0628\u062f\u06cc\u062f");
        YoYo.with(Techniques.BounceInDown).duration(1000).playOn(contentView);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.game_not_in_right_area));
    }

    private void showInArea() {
        timeView.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.ZoomIn).duration(500).playOn(contentView);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.game_content));
    }

    private void initCamera() {
        camera = new CameraHelper(this, (FrameLayout) findViewById(R.id.activity_game_camera_container));
    }

    private void registerSensors() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // These register at normal delay; onResume registers the listener again at the fastest
        // delay.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    final void showNextCard() {
        Card nextCard = advanceCard();
        if (nextCard != null) {
            cardAnswered = false;
            // The new card is added to answeredCards here, which the answer methods need because
            // they write into the last entry.
            contentView.setText(nextCard.answer);
            YoYo.with(Techniques.Landing).duration(1000).playOn(contentView);
            answeredCards.add(nextCard);
            backgroundView.setBackgroundColor(0xBB3599DB);
        } else {
            // A null card means every deck is used up, so the round ends early rather than by
            // timeout.
            endGame(false);
        }
    }

    private Card currentCard() {
        return ((ArrayList<Card>) cards.get(currentDeck)).get(cardIndexes[currentDeck]);
    }

    // Two equal answers in a row move to a harder or easier deck; an exhausted deck falls back to another one
    private Card advanceCard() {
        if (answeredCards.size() >= 2) {
            Card current = (Card) answeredCards.get(answeredCards.size() - 1);
            Card previous = (Card) answeredCards.get(answeredCards.size() - 2);
            if (current.difficulty == previous.difficulty) {
                if (current.type == 1 && previous.type == 1) {
                    changeDeck(1);
                } else if (current.type == -1 && previous.type == -1) {
                    changeDeck(-1);
                }
            }
        }

        if (cardIndexes[currentDeck] >= ((ArrayList) cards.get(currentDeck)).size() - 1) {
            for (int i = 2; i >= 0; i--) {
                if ((i != currentDeck) && (cardIndexes[i] < ((ArrayList) cards.get(i)).size() - 1)) {
                    cardIndexes[i]++;
                    currentDeck = i;
                    return currentCard();
                }
            }
            return null;
        } else {
            cardIndexes[currentDeck]++;
            return currentCard();
        }
    }

    private void startCountdown() {
        started = true;
        // This 4 is the pre-round count; startTimer later replaces it with 60.
        countdown = 4;
        contentView.setText("\u0622\u0645\u0627\u062f\u0647 \u0628\u0627\u0634\u06cc\u062f");
        showInArea();
        soundPlayer.play(getApplicationContext(),R.raw.get_ready);
        Handler handler = new Handler();
        handler.postDelayed(new CountdownRunnable(this, handler), 2000);
    }

    final void startTimer() {
        countdown = 60;
        timeView.setText(AppUtils.toPersianDigits(String.valueOf(countdown)));
        YoYo.with(Techniques.FlipInX).duration(300).playOn(timeView);
        camera.startRecording();
        // The 500 ms offset is subtracted from every answer timestamp in markCorrect and markPass.
        roundStartTime = System.currentTimeMillis() + 500;
        Handler handler = new Handler();
        handler.postDelayed(new CountdownTickRunnable(this, handler), 1000);
    }

    final void captureFrame() {
        // For countdown values from 60 down to 0, a picture is taken only at 55, 44, 33, 22, 11
        // and 0. A null path is not stored.
        if (countdown % 11 == 0) {
            String lastCaptureFile = camera.takePicture();
            if (lastCaptureFile != null) {
                captures.add(lastCaptureFile);
            }
        }
    }

    final void openResults() {
        // The extra keys written here must match the keys read by REA.
        Intent intent = new Intent(GameActivity.this, REA.class);
        // These extra keys must match those read by REA.
        intent.putExtra("waw67p5rbw", group.rowId);
        intent.putExtra("9kkgz7g1wi", group.name);
        intent.putExtra("nflus2yz0x", camera.recordingPath);
        intent.putParcelableArrayListExtra("udvy6jajtw", answeredCards);
        intent.putStringArrayListExtra("qojzr1p1ks", captures);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    private void onSensorUpdate() {
        if (!finished) {
            long time = System.currentTimeMillis();
            // Events are processed at most once every 50 ms. Because lastSensorTime starts at 0,
            // the first event always passes.
            if (time - lastSensorTime > 50) {
                lastSensorTime = time;
                // Until both sensors have reported, orientation stays all zeros, so pitch is 0 and
                // the device never counts as flat.
                if (hasMagnetometer && hasAccelerometer) {
                    SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
                    SensorManager.getOrientation(rotationMatrix, orientation);
                }
                pitch = (float) Math.toDegrees(orientation[2]);
                roll = (float) Math.toDegrees(orientation[1]);

                if (!cardAnswered) {
                    if (playing) {
                        // While the device is flat, lastTiltTime keeps refreshing. For example,
                        // lifting the phone at t = 10000 hides the card once t passes 13000,
                        // unless the device returns to flat first.
                        if (isFlatTilt()) {
                            lastTiltTime = time;
                        }
                        if (time - lastTiltTime > 3000) {
                            if (!wrongArea) {
                                wrongArea = true;
                                showNotInArea();
                            }
                        } else {
                            if (wrongArea) {
                                wrongArea = false;
                                // showNotInArea replaced the text with the placement prompt, so
                                // the current card's answer is shown again here.
                                contentView.setText(currentCard().answer);
                                showInArea();
                            }
                        }

                        // Leaving the tilt range downwards counts as correct, upwards as pass
                        if (!wrongArea) {
                            if (!cardAnswered && playing) {
                                if (pitch < 0) {
                                    // An answer needs the previous pitch inside (-130, -50) and
                                    // the current pitch outside it while still negative. For
                                    // example, going from -120 to -135 counts as correct, and
                                    // going from -60 to -45 counts as a pass.
                                    if (isOutOfTiltRange(pitch) && isInTiltRange(lastPitch)) {
                                        if (pitch < -90) {
                                            markCorrect();
                                        } else {
                                            markPass();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (!started) {
                            if (isFlatTilt()) {
                                startCountdown();
                            }
                        }
                    }
                }
                // This is updated even when nothing is scored, so the first comparison after play
                // starts uses a fresh previous sample.
                lastPitch = pitch;
            }
        }
    }

    private void markCorrect() {
        // The same guards as onSensorUpdate are checked again, so a call while finished, out of
        // the pose, already answered or not playing does nothing.
        if (!finished && !wrongArea && !cardAnswered && playing) {
            contentView.setText("\u062f\u0631\u0633\u062a\u0647");
            backgroundView.setBackgroundColor(0xBB2FCC72);
            soundPlayer.play(getApplicationContext(),R.raw.correct);
            ((Card) answeredCards.get(answeredCards.size() - 1)).type = 1;
            YoYo.with(Techniques.Shake).duration(1000).playOn(contentView);
            ((Card) answeredCards.get(answeredCards.size() - 1)).timestamp = System.currentTimeMillis() - roundStartTime;
            cardAnswered = true;
            new Handler().postDelayed(new ActiveCheckRunnable(this), 1000);
        }
    }

    private void markPass() {
        if (!finished && !wrongArea && !cardAnswered && playing) {
            contentView.setText("\u0631\u062f");
            backgroundView.setBackgroundColor(0xBBE67F24);
            soundPlayer.play(getApplicationContext(),R.raw.pass);
            ((Card) answeredCards.get(answeredCards.size() - 1)).type = -1;
            YoYo.with(Techniques.RubberBand).duration(1000).playOn(contentView);
            ((Card) answeredCards.get(answeredCards.size() - 1)).timestamp = System.currentTimeMillis() - roundStartTime;
            cardAnswered = true;
            new Handler().postDelayed(new ActiveCheckRunnable(this), 1000);
        }
    }

    // Device held horizontally against the forehead
    private boolean isFlatTilt() {
        // This pose range is narrower than the tilt range: (-115, -65) against (-130, -50), with
        // roll also within 25 degrees.
        return (pitch > -115) && (pitch < -65) && (Math.abs(roll) < 25);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // Each reading is copied into its own array so the latest value of one sensor is
                // kept until the other sensor reports.
                System.arraycopy(event.values, 0, magneticValues, 0, 3);
                hasMagnetometer = true;
                break;
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, accelerometerValues, 0, 3);
                hasAccelerometer = true;
                break;
        }
        onSensorUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        AnalyticsTracker.trackScreen(getApplicationContext(), "Game");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The cards and views are set up before the camera, and the sensors are registered last.
        // This order matters because sensor callbacks touch the views, the cards and the camera.
        loadGroupCards();
        initViews();
        initCamera();
        registerSensors();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing always ends the activity. If the round is unfinished and a recording path
        // exists, the recording and captures are passed to ContentPack.deleteFilesAndRecord.
        sensorManager.unregisterListener(this);
        camera.stopPreview();
        camera.release();

        if (!finished && camera.recordingPath != null) {
            new ContentPack(camera.recordingPath, captures)
                    .deleteFilesAndRecord(new DatabaseHelper(getApplicationContext()));
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fastest delay sends more events, but the 50 ms check in onSensorUpdate still limits
        // how often they are processed.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
    }

}
