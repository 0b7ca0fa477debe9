package ir.meltania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import ir.meltania.R;
import ir.meltania.cards.DatabaseHelper;
import ir.meltania.objects.Card;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * A round in GameActivity driven by accelerometer and magnetometer samples.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    private static final int SHOWN = 0xBB3599DB, CORRECT = 0xBB2FCC72, PASS = 0xBBE67F24;

    private Context context;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private GameActivity game;

    @Before
    public void setUp() {
        // Animation frames then wait for the looper clock instead of moving it on.
        ShadowChoreographer.setPaused(true);
        context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Stores an own group and its cards as the app does (a card's first letter a, b or c names its
     * deck) and opens the round with the intent MAA.openGroup builds.
     */
    private void start(String... answers) {
        DatabaseHelper db = new DatabaseHelper(context);
        String gid = String.valueOf(db.insertGroup(new ir.meltania.objects.Group(null, null, "round", "",
                null, null, 0, "free", 0, 0L)));
        for (String answer : answers) {
            db.insertCard(gid, new Card(answer, answer.charAt(0) - 'a'));
        }
        Intent intent = new Intent(context, GameActivity.class).putExtra("ukujjzuhnq", db.getGroup(gid));
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        send(magnetometer, 0f, 40f, 0f);
    }

    private void send(Sensor sensor, float... values) {
        try {
            // The activity takes at most one sample per 50 ms of wall time.
            Thread.sleep(60);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(values).setTimestamp(System.nanoTime()).build());
    }

    /** Gravity for getOrientation's index 2 = atan2(-x, z) (pitch) and index 1 = asin(-y / g) (roll). */
    private void tilt(double pitch, double roll) {
        double p = Math.toRadians(pitch), r = Math.toRadians(roll);
        double c = 9.81 * Math.cos(r);
        send(accelerometer, (float) (-c * Math.sin(p)), (float) (-9.81 * Math.sin(r)), (float) (c * Math.cos(p)));
    }

    /** Holds flat, then tilts down (correct) or up (pass); returns the deck of the next card. */
    private char answer(boolean correct) {
        tilt(-90, 0);
        tilt(correct ? -135 : -45, 0);
        assertEquals(correct ? CORRECT : PASS, background());
        idle(1000);
        return content().charAt(0);
    }

    /** Advances the looper clock in steps, so reposted runnables keep their pace. */
    private static void idle(long millis) {
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private int background() {
        return ((ColorDrawable) game.findViewById(R.id.activity_game_background).getBackground()).getColor();
    }

    private String content() {
        return ((TextView) game.findViewById(R.id.activity_game_content)).getText().toString();
    }

    /** The results REA opened with, as deck letter and mark per answered card. */
    private String results(boolean withVideo) {
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(REA.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertEquals(withVideo, next.getStringExtra("nflus2yz0x") != null);
        StringBuilder text = new StringBuilder();
        for (Object card : next.getParcelableArrayListExtra("udvy6jajtw")) {
            int type = ((Card) card).type;
            text.append(((Card) card).answer.charAt(0)).append(type == 1 ? "+" : type == -1 ? "-" : "0");
        }
        return text.toString();
    }

    @Test
    public void roundMarksAnswersChangesDeckAndOpensResultsWhenCardsRunOut() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        start("a1", "a2", "a3", "b1", "b2", "b3");

        tilt(0, 0);
        assertEquals(60, game.countdown);
        tilt(-90, 0);
        assertEquals(4, game.countdown);
        assertEquals(View.VISIBLE, game.timeView.getVisibility());
        idle(5000);
        assertTrue(game.playing);
        assertEquals(60, game.countdown);
        assertEquals(SHOWN, background());

        // Two correct ones move up to deck b, two passes back down to a; then the decks run out.
        assertEquals("aabbab", "" + content().charAt(0) + answer(true) + answer(true) + answer(false)
                + answer(false) + answer(true));
        tilt(-90, 0);
        tilt(-135, 0);
        idle(1000);
        assertTrue(game.finished);
        assertFalse(game.isFinishing());
        idle(2000);
        assertEquals("a+a+b-b-a+b+", results(true));
    }

    @Test
    public void countdownNeedsSteadyFlatHoldAndAnswersNeedAnEdgeCrossing() {
        start("a1", "a2", "a3");
        tilt(-90, 30);
        tilt(-120, 0);
        idle(5000);
        assertFalse(game.playing);
        tilt(-90, 10);
        idle(5000);
        assertTrue(game.playing);

        answer(true);
        String next = content();
        // Still tilted down from the last answer: no new crossing, so the next card stays open.
        tilt(-145, 0);
        idle(1000);
        assertEquals(SHOWN, background());
        assertEquals(next, content());
        tilt(-100, 0);
        tilt(-45, 0);
        assertEquals(PASS, background());
    }

    @Test
    public void clockFreezesOutsideTheHoldAndTimeoutEndsTheRound() throws InterruptedException {
        start("a1", "a2", "a3");
        tilt(-90, 0);
        idle(5000);
        tilt(-90, 0);
        String card = content();
        idle(2000);
        assertEquals(58, game.countdown);

        // Over 3 s away from the flat hold hides the card and stops the clock; a crossing there
        // is no answer.
        Thread.sleep(3100);
        tilt(-30, 0);
        assertEquals(View.GONE, game.timeView.getVisibility());
        assertEquals(SHOWN, background());
        idle(3000);
        assertEquals(58, game.countdown);
        tilt(-90, 0);
        assertEquals(View.VISIBLE, game.timeView.getVisibility());
        assertEquals(card, content());

        answer(true);
        idle(56000);
        assertEquals(1, game.countdown);
        idle(1000);
        assertTrue(game.finished);
        idle(2000);
        assertEquals("a+a0", results(false));
    }

    @Test
    public void decksClampAtBothEndsAndAnEmptyDeckFallsBackFromTheHardest() {
        // Pairs count inside one deck only; two correct ones at the hardest deck stay there.
        start("a1", "a2", "b1", "b2", "c1", "c2", "c3");
        tilt(-90, 0);
        idle(5000);
        String shown = content().substring(0, 1);
        for (int i = 0; i < 6; i++) {
            shown += answer(true);
        }
        assertEquals("aabbccc", shown);

        // Two passes at the easiest deck stay there; a used-up deck falls back to c before b.
        start("a1", "a2", "a3", "b1", "c1");
        tilt(-90, 0);
        idle(5000);
        shown = content().substring(0, 1);
        for (int i = 0; i < 4; i++) {
            shown += answer(false);
        }
        assertEquals("aaacb", shown);
    }
}
