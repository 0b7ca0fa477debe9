package ir.meltania.objects;

import java.io.File;
import java.util.ArrayList;

import ir.meltania.cards.DatabaseHelper;
import ir.meltania.utilities.AppUtils;

public class ContentPack {
    public int packId;
    public String title;
    public String description;
    public String randomItem;
    public String folderPath;
    public ArrayList filePaths;
    public ArrayList imagePaths;
    public int count;

    /**
     * randomItem is picked immediately from filePaths; it stays null when filePaths is empty.
     */
    public ContentPack(int packId, String title, String folderPath, ArrayList filePaths,
                       ArrayList imagePaths, String description, int count) {
        this.packId = packId;
        this.title = title;
        this.folderPath = folderPath;
        this.filePaths = filePaths;
        this.imagePaths = imagePaths;
        this.description = description;
        this.count = count;
        this.randomItem = this.pickRandomItem();
    }

    /**
     * This constructor leaves packId at 0 and randomItem, title and imagePaths null.
     */
    public ContentPack(String folderPath, ArrayList filePaths) {
        this.folderPath = folderPath;
        this.filePaths = filePaths;
    }

    public String pickRandomItem() {
        if (this.filePaths.isEmpty()) {
            return null;
        }
        // The bounds passed are 0 and size - 1, so they cover every index of filePaths.
        int rand = AppUtils.randomInt(0, this.filePaths.size() - 1);
        return (String) this.filePaths.get(rand);
    }

    /**
     * Returns true only if the directory and every file were deleted.
     */
    public boolean deleteFilesAndRecord(DatabaseHelper databaseHelper) {
        File dir = new File(this.folderPath);
        boolean result = dir.delete();

        for (Object filePath : this.filePaths) {
            File file = new File((String) filePath);
            result = file.delete() && result;
        }

        // The database record is removed whatever the file deletions returned.
        databaseHelper.deleteLesson(this.packId);
        return result;
    }
}
