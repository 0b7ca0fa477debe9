/*
 * Holds a content pack: a video, a list of further files and cards, tied to a database row by
 * packId. The full constructor samples one file path as randomItem. deleteFilesAndRecord removes
 * the files from disk and the row through DatabaseHelper.
 */
package ir.meltania.objects;

import java.io.File;
import java.util.ArrayList;

import ir.meltania.cards.DatabaseHelper;
import ir.meltania.utilities.AppUtils;

public class ContentPack {
    public int packId;
    public String title;
    public String dateTime;
    public String randomItem;
    public String videoPath;
    public ArrayList filePaths;
    public ArrayList cards;
    public int creationTime;

    /**
     * randomItem is picked immediately from filePaths; it stays null when filePaths is empty.
     */
    public ContentPack(int packId, String title, String videoPath, ArrayList filePaths,
                       ArrayList cards, String dateTime, int creationTime) {
        this.packId = packId;
        this.title = title;
        this.videoPath = videoPath;
        this.filePaths = filePaths;
        this.cards = cards;
        this.dateTime = dateTime;
        this.creationTime = creationTime;
        this.randomItem = this.pickRandomItem();
    }

    /**
     * This constructor leaves packId at 0 and randomItem, title and cards null.
     */
    public ContentPack(String videoPath, ArrayList filePaths) {
        this.videoPath = videoPath;
        this.filePaths = filePaths;
    }

    public String pickRandomItem() {
        // An empty list yields null rather than calling randomInt with an upper bound of -1.
        if (this.filePaths.isEmpty()) {
            return null;
        }
        int rand = AppUtils.randomInt(0, this.filePaths.size() - 1);
        return (String) this.filePaths.get(rand);
    }

    /**
     * Returns true only if the video and every file were deleted.
     */
    public boolean deleteFilesAndRecord(DatabaseHelper databaseHelper) {
        File videoFile = new File(this.videoPath);
        // Every file is still attempted after a failure, because file.delete() is evaluated before
        // the && with the earlier result.
        boolean result = videoFile.delete();

        for (Object filePath : this.filePaths) {
            File file = new File((String) filePath);
            result = file.delete() && result;
        }

        // The row is deleted whatever the file results were; for example, a missing video makes
        // the method return false but still removes the record.
        databaseHelper.deleteVideo(this.packId);
        return result;
    }
}
