/*
 * Checks the value types a round rests on. Card and Group must survive Parcel marshalling,
 * Card.splitByDifficulty must sort cards into three decks, and DatabaseHelper must store saved
 * games as ContentPack records that read back newest first and can delete their own files. The
 * answers helper turns any card list into one string of answer, difficulty, timestamp and type, so
 * a whole list is compared in a single assertion.
 */
package ir.meltania.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import ir.meltania.cards.DatabaseHelper;
import ir.meltania.utilities.date.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the round and its results rest on: parcels, decks and saved games.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes the object to bytes and reads it back, as when it crosses to another process. */
    private static <T extends Parcelable> T roundTrip(T value) {
        // Marshalling to bytes and reading them into a second Parcel means the fields must be
        // truly written, not passed as live object references.
        Parcel out = Parcel.obtain();
        out.writeParcelable(value, 0);
        byte[] bytes = out.marshall();
        Parcel in = Parcel.obtain();
        in.unmarshall(bytes, 0, bytes.length);
        // Rewinds to the start, because unmarshall leaves the position after the data.
        in.setDataPosition(0);
        return in.readParcelable(CardRulesTest.class.getClassLoader());
    }

    /**
     * Takes Object so it also accepts the raw lists returned by decks.get; Card("owl", 1, 4100,
     * -1) becomes owl14100-1, and an empty list gives an empty string.
     */
    private static String answers(Object cards) {
        String text = "";
        for (Object card : (List) cards) {
            text += ((Card) card).answer + ((Card) card).difficulty + ((Card) card).timestamp + ((Card) card).type;
        }
        return text;
    }

    @Test
    public void cardsAndGroupsSurviveTheParcelRoundTrip() {
        // The row-id constructor sets difficulty 2 and leaves timestamp and type at 0, giving
        // lion200.
        Card card = roundTrip(new Card("12", "lion", 2));
        assertEquals("12", card.rowId);
        assertEquals("lion200", answers(Arrays.asList(card)));
        // A card built without a row id reads back with rowId null.
        Card answered = roundTrip(new Card("owl", 1, 4100L, -1));
        assertNull(answered.rowId);
        assertEquals("owl14100-1", answers(Arrays.asList(answered)));

        Group own = roundTrip(new Group("5", null, "Friends", "mine", "p.png", "s.png", 0xff112233, "free", 4, 99L));
        // An own group holds image paths rather than resources, so isFromResources is false.
        assertEquals(Arrays.asList("5", null, "Friends", "mine", "p.png", "s.png", "free", 0xff112233, 4, 99L, false),
                Arrays.asList(own.rowId, own.remoteId, own.name, own.description, own.primaryImage,
                        own.secondaryImage, own.extra, own.color, own.cardCount, own.lastUpdated, own.isFromResources()));
        // The asset-name constructor fills the resource image names and leaves primaryImage null,
        // and such a group counts as coming from resources.
        Group seeded = roundTrip(new Group("1", "6", "Animals", "t", "aaa06", "front06", "back06", "free", 50, 7L));
        assertEquals(Arrays.asList("aaa06", "front06", "back06", null, true), Arrays.asList(seeded.assetName,
                seeded.primaryImageRes, seeded.secondaryImageRes, seeded.primaryImage, seeded.isFromResources()));
    }

    @Test
    public void splitByGroupGivesThreeDecksInOrderAndDropsOthers() {
        ArrayList<Card> cards = new ArrayList<>();
        for (String answer : new String[] {"x2", "a0", "y1", "q5", "b0"}) {
            // The digit after the first letter is the difficulty: x2, a0, y1, q5 and b0 give 2, 0,
            // 1, 5 and 0.
            cards.add(new Card(answer, answer.charAt(1) - '0'));
        }
        ArrayList decks = Card.splitByDifficulty(cards);
        // There are three decks, for difficulties 0, 1 and 2 in that order, and input order is
        // kept within each deck; q5 fits no deck and is dropped.
        assertEquals(3, decks.size());
        assertEquals("a0000b0000", answers(decks.get(0)));
        assertEquals("y1100", answers(decks.get(1)));
        assertEquals("x2200", answers(decks.get(2)));
        // An empty input still yields all three decks, each empty.
        assertTrue(((ArrayList) Card.splitByDifficulty(new ArrayList()).get(2)).isEmpty());
    }

    @Test
    public void savedGamesReadBackNewestFirstWithTheirCardsAndFiles() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ArrayList<Card> cards = new ArrayList<>(Arrays.asList(new Card("dog", 0, 1200L, 1), new Card("owl", 2, 4100L, -1)));
        // This time, with now() after the insert, brackets the stored creationTime.
        long before = DateUtils.now();
        db.insertVideo("7", "Animals", "/v/1.mp4", new ArrayList<>(Arrays.asList("/v/1_1.jpg", "/v/1_2.jpg")), cards);
        db.insertVideo("8", "Movies", "/v/2.mp4", new ArrayList<>(Arrays.asList("/v/2_1.jpg")), new ArrayList<Card>());

        ArrayList videos = db.getVideos();
        assertEquals(2, videos.size());
        ContentPack newest = (ContentPack) videos.get(0);
        assertEquals("Movies", newest.title);
        assertEquals("", answers(newest.cards));
        // randomItem is taken from filePaths; with a single frame it must be that frame, and with
        // two it may be either.
        assertEquals("/v/2_1.jpg", newest.randomItem);
        ContentPack first = (ContentPack) videos.get(1);
        assertEquals("Animals", first.title);
        assertEquals("/v/1.mp4", first.videoPath);
        assertEquals(Arrays.asList("/v/1_1.jpg", "/v/1_2.jpg"), first.filePaths);
        assertTrue(first.filePaths.contains(first.randomItem));
        assertEquals("dog012001owl24100-1", answers(first.cards));
        assertTrue(first.creationTime >= before && first.creationTime <= DateUtils.now());
        assertEquals(DateUtils.format(first.creationTime), first.dateTime);
        assertFalse(first.packId == newest.packId);
    }

    @Test
    public void deletingASavedGameRemovesEachFileLeftAndItsRecord() throws IOException {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The video is already gone; its frame is still there.
        File frame = tmp.newFile("1_1.jpg");
        db.insertVideo("7", "Animals", new File(tmp.getRoot(), "1.mp4").getPath(),
                new ArrayList<>(Arrays.asList(frame.getPath())), new ArrayList<Card>());

        // deleteFilesAndRecord returns false when a file is missing, yet it still deletes the
        // frame that exists and removes the record.
        assertFalse(((ContentPack) db.getVideos().get(0)).deleteFilesAndRecord(db));
        assertFalse(frame.exists());
        assertTrue(db.getVideos().isEmpty());
    }
}
