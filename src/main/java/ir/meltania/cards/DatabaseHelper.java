package ir.meltania.cards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ir.meltania.objects.Card;
import ir.meltania.objects.ContentPack;
import ir.meltania.objects.Group;
import ir.meltania.utilities.AppUtils;
import ir.meltania.utilities.date.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facilitates loading & saving data with Android's SQLite database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;

	public DatabaseHelper(Context context) {
		super(context, "h3X4aeWJUXkGP5wXxWRu.db", null, 2);
		this.context = context;
	}
	
	// This is where we create the database tables.
	@Override
	public void onCreate(SQLiteDatabase db) {
 
		db.execSQL("CREATE TABLE qrxflj (" + 
				
				// خود شماره‌گذار سطری
				"voshfy INTEGER PRIMARY KEY AUTOINCREMENT," + 
				
				// عنوان
				"fydjfq VARCHAR," +
				
				// متن فارسی
				"dwdkua VARCHAR," + 
				
				// متن انگلیسی
				"mmxsed TEXT," +
				
				// تصویر
				"yfotyu VARCHAR," +
				
				// تصویر پس‌زمینه
				"ldcmtf VARCHAR," +
				
				// خط‌مشی
				"dmvhge VARCHAR," +
				
				// تعداد کارت‌های گروه
				"cskedm INTEGER," +
				
				// از منابع
				"btgfeh INTEGER," +
				
				// تصویر از منابع
				"argujc VARCHAR," +
				
				// تصویر پس‌زمینه از منابع
				"mvqicl VARCHAR," +
				
				// فایل منابع
				"luqcnt VARCHAR," +
				
				// رنگ
				"hreiva INTEGER," +
				
				// زمان آخرین به‌روزرسانی گروه
				"yxqkdr INTEGER," +
				
				// زمان ایجاد سطر
				"kirgmn INTEGER" +
				
		")");
		
		db.execSQL("CREATE TABLE nmawvy (" + 
				
				// خود شماره‌گذار سطری
				"voshfy INTEGER PRIMARY KEY AUTOINCREMENT," + 
				
                // خود شماره‌گذار گروه
                "slcghs INTEGER," +
                
				// گروه
				"fydjfq VARCHAR," + 
				
				// متن
				"vzndnx VARCHAR," +
				
				// سطح دانستن
				"gduuhi INTEGER," +
				
				// زمان ایجاد سطر
				"kirgmn INTEGER" +
				
		")");

        db.execSQL("CREATE TABLE kvtwsa (" +

                // خود شماره‌گذار سطری
                "voshfy INTEGER PRIMARY KEY AUTOINCREMENT," +

                // خط‌مشی
                "dmvhge VARCHAR" +

                ")");

        db.execSQL("CREATE TABLE cwcde (" +

                // خود شماره‌گذار سطری
                "voshfy INTEGER PRIMARY KEY AUTOINCREMENT," +

                // خود شماره‌گذار گروه
                "slcghs INTEGER," +

                // نام بسته محتوایی
                "hdhnc VARCHAR," +

                // دایرکتوری محتوایی
                "laosp VARCHAR," +

                // فایل‌های محتوایی ذخیره شده بر روی دستگاه
                "yiqla VARCHAR," +

                // کارت‌های محتوایی
                "mclle TEXT," +

                // زمان ساخت
                "ajldj INTEGER," +

                // زمان ایجاد سطر
                "kirgmn INTEGER" +

                ")");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS qrxflj");
		db.execSQL("DROP TABLE IF EXISTS nmawvy");
		db.execSQL("DROP TABLE IF EXISTS kvtwsa");
        db.execSQL("DROP TABLE IF EXISTS cwcde");
        onCreate(db);
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Saves a cardGroup to database.
	 * @param group
	 */
	public void saveGroup(Group group) {
		if (hasGroup(group.remoteId)) {
			updateGroup(group);
		}
		else {
			insertGroup(group);
		}
	}
	
	/**
	 * Saves a card to database.
	 * @param groupRowId
	 * @param card
	 */
	public void saveCard(String groupRowId, Card card) {
		if (hasCard(groupRowId, card.answer)) {
			updateCard(groupRowId, card);
		}
		else {
			insertCard(groupRowId, card);
		}
	}
	
	/**
	 * Inserts a cardGroup to database.
	 * @param group
	 * @return
	 */
	public long insertGroup(Group group) {
		
		// Gets the data repository in write mode
	    SQLiteDatabase db = this.getWritableDatabase();
	    
	    // Adds insert values to a map.
		ContentValues values = new ContentValues();
		
		int fromResources = (group.isFromResources() == true) ? 1 : 0;
		
		values.put("fydjfq", group.remoteId);
		values.put("dwdkua", group.name);
		values.put("mmxsed", group.description);
		values.put("yfotyu", group.primaryImage);
		values.put("ldcmtf", group.secondaryImage);
		values.put("dmvhge", group.extra);
		values.put("cskedm", group.cardCount);
		values.put("btgfeh", fromResources);
		values.put("argujc", group.primaryImageRes);
		values.put("mvqicl", group.secondaryImageRes);
		values.put("luqcnt", group.assetName);
		values.put("hreiva", group.color);
		values.put("yxqkdr", group.lastUpdated);
		values.put("kirgmn", AppUtils.getTimestamp());
		
		// Inserts the new row, returning the primary key value of the new row.
		long newRowId = db.insert("qrxflj", null, values);
		
		// Closes the connection.
		db.close();
		
		// If $group is a resources group, insert its cards into database.
		if (fromResources == 1) {
			this.insertCards(String.valueOf(newRowId), group.loadCardsFromAsset(context));
		}
		
		return newRowId;
	}
	
	/**
	 * Inserts a card to database.
	 * @param groupRowId
	 * @param card
	 * @return
	 */
	public long insertCard(String groupRowId, Card card) {
		
		// Gets the data repository in write mode
	    SQLiteDatabase db = this.getWritableDatabase();
	    
	    // Adds insert values to a map.
		ContentValues values = new ContentValues();
		values.put("slcghs", groupRowId);
		values.put("vzndnx", card.answer);
		values.put("gduuhi", card.difficulty);
		values.put("kirgmn", AppUtils.getTimestamp());
		
		// Inserts the new row, returning the primary key value of the new row.
		long newRowId = db.insert("nmawvy", null, values);
		
		// Closes the connection.
		db.close();
		
		return newRowId;
	}
	
	/**
	 * Inserts cards of a cardGroup to database.
	 * @param groupRowId
	 * @param cards
	 */
	public void insertCards(String groupRowId, ArrayList cards) {
		for (int i = 0; i < cards.size(); i++) {
			Card card = (Card) cards.get(i);
			this.saveCard(groupRowId, card);
		}
	}

    /**
     * Inserts a saved game's video.
     * @param groupRowId
     * @param title
     * @param videoPath
     * @param files
     * @param cards
     */
    public void insertVideo(
            String        groupRowId,
            String        title,
            String        videoPath,
            ArrayList     files,
            ArrayList     cards
    ) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        // Adds insert values to a map.
        ContentValues values   = new ContentValues();
        long          creation = DateUtils.now();

        // file: to json.
        JSONArray JSONFiles = new JSONArray();
        for(Object value : files) {
            JSONFiles.put((String) value);
        }
        String filesString = JSONFiles.toString();

        // cards: to json.
        JSONArray JSONCards = new JSONArray();
        try {
            for(Object card : cards) {
                JSONObject JSONCard = new JSONObject();
                JSONCard.put("content", ((Card) card).answer);
                JSONCard.put("difficulty", ((Card) card).difficulty);
                JSONCard.put("detectTime", ((Card) card).timestamp);
                JSONCard.put("status", ((Card) card).type);

                JSONCards.put(JSONCard);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cardsString = JSONCards.toString();

        values.put("slcghs", groupRowId);
        values.put("hdhnc", title);
        values.put("laosp", videoPath);
        values.put("yiqla", filesString);
        values.put("mclle", cardsString);
        values.put("kirgmn", creation);
        values.put("ajldj", DateUtils.format(creation));

        // Inserts the new row.
        db.insert("cwcde", null, values);

        // Closes the connection.
        db.close();

    }

    /**
     * Returns the saved games' videos.
     * @return
     */
    public ArrayList getVideos() {
        ArrayList videos = new ArrayList();

        // Gets the data repository in read mode
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "cwcde",
                new String[]{"voshfy", "hdhnc", "laosp", "yiqla", "mclle", "ajldj", "kirgmn"},
                null,
                null,
                null,
                null,
                "voshfy DESC"
        );

        // Iterates over results and adds them to $videos.
        if (cursorObject.moveToFirst()) {
            while (!cursorObject.isAfterLast()) {
                int id          = cursorObject.getInt(cursorObject.getColumnIndex("voshfy"));
                String title    = cursorObject.getString(cursorObject.getColumnIndex("hdhnc"));
                String videoPath = cursorObject.getString(cursorObject.getColumnIndex("laosp"));
                String files    = cursorObject.getString(cursorObject.getColumnIndex("yiqla"));
                String cards    = cursorObject.getString(cursorObject.getColumnIndex("mclle"));
                int dateCreation = cursorObject.getInt(cursorObject.getColumnIndex("kirgmn"));
                String dateTime  = cursorObject.getString(cursorObject.getColumnIndex("ajldj"));

                // files: to ArrayList.
                ArrayList<String> fileNames = new ArrayList<>();
                if(!files.equals("")) {
                    try {
                        JSONArray JSONFiles = new JSONArray(files);
                        for (int j = 0; j < JSONFiles.length(); j++) {
                            fileNames.add(JSONFiles.getString(j));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // cards: to ArrayList.
                ArrayList<Card> listCards = new ArrayList<>();
                try {
                    JSONArray JSONCards = new JSONArray(cards);
                    for(int c=0; c < JSONCards.length(); c++) {
                        JSONObject object = JSONCards.getJSONObject(c);

                        listCards.add(new Card(
                                object.getString("content"),
                                object.getInt("difficulty"),
                                object.getLong("detectTime"),
                                object.getInt("status")
                        ));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                ContentPack video = new ContentPack(id, title, videoPath, fileNames, listCards, dateTime, dateCreation);
                videos.add(video);
                cursorObject.moveToNext();
            }
        }

        // Closes the database connection.
        cursorObject.close();
        db.close();

        return videos;
    }

    /**
     * Removes a saved game's video.
     * @param videoId
     */
    public void deleteVideo(int videoId) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("cwcde", "voshfy = ?", new String[]{String.valueOf(videoId)});

        db.close();
    }
	
	/**
	 * Removes a cardGroup.
	 * @param rowId
	 */
	public void deleteGroup(String rowId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("qrxflj", "voshfy = ?", new String[] {rowId});
		db.close();
	}
	
	/**
	 * Removes a card.
	 * @param rowId
	 */
	public void deleteCard(String rowId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("nmawvy", "voshfy = ?", new String[] {rowId});
		db.close();
	}
	
	/**
	 * Determines if $remoteId exists in database.
	 * @param remoteId
	 * @return
	 */
	public boolean hasGroup(String remoteId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "qrxflj",
                new String[]{"fydjfq"},
                "fydjfq = ?",
                new String[]{remoteId},
                null,
                null,
                null
        );

        boolean exists = cursorObject.moveToFirst();

        // Closes the database connection.
        cursorObject.close();
        db.close();

        return exists;
    }
	
	/**
	 * Determines if $answer exists in $groupRowId in database.
	 * @param groupRowId
	 * @param answer
	 * @return
	 */
	public boolean hasCard(String groupRowId, String answer) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "nmawvy",
                new String[]{"voshfy"},
                "slcghs = ? AND vzndnx = ?",
                new String[]{groupRowId, answer},
                null,
                null,
                null
        );

        boolean exists = cursorObject.moveToFirst();

        // Closes the database connection.
        cursorObject.close();
        db.close();

        return exists;
    }

    /**
     * Determines if $category exists in database.
     * @param category
     * @return
     */
    public boolean hasCategory(String category) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "kvtwsa",
                new String[]{"voshfy"},
                "dmvhge = ?",
                new String[]{category},
                null,
                null,
                null
        );

        boolean exists = cursorObject.moveToFirst();

        // Closes the database connection.
        cursorObject.close();
        db.close();

        return exists;
    }

    /**
     * Inserts a category in database.
     * @param category
     */
    public void insertCategory(String category) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        // Adds insert values to a map.
        ContentValues values = new ContentValues();
        values.put("dmvhge", category);

        // Inserts the new row.
        db.insert("kvtwsa", null, values);

        // Closes the connection.
        db.close();
    }

    /**
     * Adds $category to database if not exists.
     * @param category
     */
    public void addCategory(String category) {
        if(!this.hasCategory(category)) {
            this.insertCategory(category);
        }
    }

    /**
     * Removes a category from database.
     * @param category
     */
    public void deleteCategory(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("kvtwsa", "dmvhge = ?", new String[] {category});
        db.close();
    }
	
	/**
	 * Returns an ArrayList of All cardGroups from database.
	 * @return
	 */
	public ArrayList getAllGroups() {

		ArrayList groups = new ArrayList();
        String sortOrder = "fydjfq IS NULL, dmvhge <> 'free', voshfy DESC";
		
		// Gets the data repository in read mode
	    SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "qrxflj",
                new String[]{"voshfy", "fydjfq", "dwdkua", "mmxsed", "yfotyu", "ldcmtf", "dmvhge", "cskedm", "btgfeh", "argujc", "mvqicl", "luqcnt", "hreiva", "yxqkdr"},
                null,
                null,
                null,
                null,
                sortOrder
        );
	    
	    // Iterates over results and adds them to $groups.
	    if (cursorObject.moveToFirst()) {
	    	while (cursorObject.isAfterLast() == false) {
				Group group = this.readGroup(cursorObject);
                groups.add(group);
		      	cursorObject.moveToNext();
            }
	    }
	    
	    // Closes the database connection.
	    cursorObject.close();
	    db.close();

        return groups;
    }

    /**
     * Returns a group from database.
     * @param groupRowId
     * @return
     */
    public Group getGroup(String groupRowId) {

        Group group = null;

        // Gets the data repository in read mode
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "qrxflj",
                new String[]{"voshfy", "fydjfq", "dwdkua", "mmxsed", "yfotyu", "ldcmtf", "dmvhge", "cskedm", "btgfeh", "argujc", "mvqicl", "luqcnt", "hreiva", "yxqkdr"},
                "voshfy = ?",
                new String[]{groupRowId},
                null,
                null,
                null
        );

        if (cursorObject.moveToFirst()) {
        	group = this.readGroup(cursorObject);
        }

        // Closes the database connection.
        cursorObject.close();
        db.close();
      
      return group;
    }
	
	/**
	 * Returns a group's cards as array.
	 * @param groupRowId
	 * @return
	 */
	public ArrayList getCards(String groupRowId) {

		ArrayList cards = new ArrayList();
		
		// Gets the data repository in read mode
	    SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "nmawvy",
                new String[]{"voshfy", "vzndnx", "gduuhi"},
                "slcghs = ?",
                new String[]{groupRowId},
                null,
                null,
                "voshfy ASC"
        );
	    
	    // Iterates over results and adds them to $cards.
	    if (cursorObject.moveToFirst()) {
	    	while (cursorObject.isAfterLast() == false) {
		    		String rowId  	  = cursorObject.getString(cursorObject.getColumnIndex("voshfy"));
		    		String answer 	  = cursorObject.getString(cursorObject.getColumnIndex("vzndnx"));
		    		int difficulty	  = cursorObject.getInt(cursorObject.getColumnIndex("gduuhi"));
		    		cards.add(new Card(rowId, answer, difficulty));
		    		cursorObject.moveToNext();
		    	}
	    	}
	    
	    // Closes the database connection.
	    cursorObject.close();
	    db.close();
	    
	    return cards;
	}
	
	/**
	 * Returns number of cardGroup's cards.
	 * @param groupRowId
	 * @return
	 */
	public int countCards(String groupRowId) {
		
		int count = 0;
		
		// Gets the data repository in read mode
	    SQLiteDatabase db = this.getReadableDatabase();
	    
	    Cursor cursorObject = db.rawQuery("SELECT COUNT(*) FROM nmawvy "
	    		+ "WHERE slcghs = ?", new String[]{String.valueOf(groupRowId)});
	    
	    // Reads the count.
	    if (cursorObject.moveToFirst()) {
	    	count = cursorObject.getInt(0);
	    	}
	    
	    // Closes the database connection.
	    cursorObject.close();
	    db.close();
	    
	    return count;
	}
	
	/**
	 * Returns a group's ROWID.
	 * @param remoteId
	 * @return
	 */
	public String getGroupRowId(String remoteId) {
		String rowId = null;
		
		// Gets the data repository in read mode
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursorObject = db.query(
                "qrxflj",
                new String[]{"voshfy"},
                "fydjfq = ?",
                new String[]{remoteId},
                null,
                null,
                null
        );

        if (cursorObject.moveToFirst()) {
            rowId = cursorObject.getString(cursorObject.getColumnIndex("voshfy"));
        }
		
		// Closes the database connection.
		cursorObject.close();
		db.close();
		
		return rowId;
	}
	
	/**
	 * Returns a group's lastUpdated time.
	 * @param remoteId
	 * @return
	 */
	public int getGroupTime(String remoteId) {
		int lastUpdated = 0;
		
		// Gets the data repository in read mode
	    SQLiteDatabase db = this.getReadableDatabase();
	    
	    Cursor cursorObject = db.query(
                "qrxflj",
                new String[]{"yxqkdr"},
                "fydjfq = ?",
                new String[]{remoteId},
                null,
                null,
                null
        );
	    
	    // Reads the time of the first result.
	    if (cursorObject.moveToFirst()) {
	    	lastUpdated = cursorObject.getInt(cursorObject.getColumnIndex("yxqkdr"));
	    }
	    
	    // Closes the database connection.
	    cursorObject.close();
	    db.close();
	    
	    return lastUpdated;
	}
	
	/**
	 * Returns a list of categories.
	 * @return
	 */
	public ArrayList getCategories() {
		
		ArrayList categories = new ArrayList();
		
		// Gets the data repository in read mode
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursorObject = db.query(
				"qrxflj",
				new String[]{"dmvhge"},
				"dmvhge <> ? AND dmvhge IS NOT NULL",
				new String[]{"free"},
				null,
				null,
				null);
		
		// Iterates over results and adds them to $categories.
		if (cursorObject.moveToFirst()) {
			while (cursorObject.isAfterLast() == false) {
				categories.add(cursorObject.getString(cursorObject.getColumnIndex("dmvhge")));
				cursorObject.moveToNext();
			}
		}
		
		// Closes the database connection.
		cursorObject.close();
		db.close();
		
		return categories;
	}

    /**
     * Reads a cardGroup object from cursor.
     * @param cursor
     * @return
     */
    private Group readGroup(Cursor cursor) {

        // Gets data from cursor.
        String rowId = cursor.getString(cursor.getColumnIndex("voshfy"));
        String remoteId = cursor.getString(cursor.getColumnIndex("fydjfq"));
        String name = cursor.getString(cursor.getColumnIndex("dwdkua"));
        String description = cursor.getString(cursor.getColumnIndex("mmxsed"));
        String primaryImage = cursor.getString(cursor.getColumnIndex("yfotyu"));
        String secondaryImage = cursor.getString(cursor.getColumnIndex("ldcmtf"));
        String category = cursor.getString(cursor.getColumnIndex("dmvhge"));
        int cardCount = cursor.getInt(cursor.getColumnIndex("cskedm"));

        int fromResources = cursor.getInt(cursor.getColumnIndex("btgfeh"));

        int color = cursor.getInt(cursor.getColumnIndex("hreiva"));

        int lastUpdated = cursor.getInt(cursor.getColumnIndex("yxqkdr"));

        Group group;

        if (fromResources == 1) {
            String primaryImageRes = cursor.getString(cursor.getColumnIndex("argujc"));
            String secondaryImageRes = cursor.getString(cursor.getColumnIndex("mvqicl"));
            String assetName = cursor.getString(cursor.getColumnIndex("luqcnt"));
            group = new Group(rowId, remoteId, name, description, assetName, primaryImageRes, secondaryImageRes, category, cardCount, lastUpdated);
        } else {
            // Makes a new Group object.
            group = new Group(rowId, remoteId, name, description, primaryImage, secondaryImage, color, category, cardCount, lastUpdated);
        }

        return group;
    }
       
	/**
	 * Updates a cardGroup in database.
	 * @param group
	 */
	private void updateGroup(Group group) {
		
		// Gets a writable database.
		SQLiteDatabase db = this.getWritableDatabase();

        int fromResources = (group.isFromResources() == true) ? 1 : 0;

        String whereClause = "fydjfq = ?";

        String whereArgs[] = new String[]{
            group.remoteId
        };

        ContentValues values = new ContentValues();
        values.put("dwdkua", group.name);
        values.put("mmxsed", group.description);
        values.put("yfotyu", group.primaryImage);
        values.put("ldcmtf", group.secondaryImage);
        values.put("dmvhge", group.extra);
        values.put("cskedm", group.cardCount);
        values.put("btgfeh", fromResources);
        values.put("argujc", group.primaryImageRes);
        values.put("mvqicl", group.secondaryImageRes);
        values.put("luqcnt", group.assetName);
        values.put("hreiva", group.color);
        values.put("yxqkdr", group.lastUpdated);
        values.put("kirgmn", AppUtils.getTimestamp());

        db.update("qrxflj", values, whereClause, whereArgs);

        // Closes the database connection.
        db.close();
	}
	
	/**
	 * Updates a card in database.
	 * @param card
	 */
	private void updateCard(String groupRowId, Card card) {
		
		// Gets a writable database.
		SQLiteDatabase db = this.getWritableDatabase();

        // Add updated data to a map, then update it.
        String whereClause = "slcghs = ? AND vzndnx = ?";

        String whereArgs[] = new String[] {
                groupRowId,
                card.answer
        };

        // Adds data to a map.
        ContentValues values = new ContentValues();
        values.put("slcghs", groupRowId);            // گروه
        values.put("vzndnx", card.answer);         // متن
        values.put("gduuhi", card.difficulty);   // سطح دانستن
        values.put("kirgmn", AppUtils.getTimestamp());

        db.update("nmawvy", values, whereClause, whereArgs);

        // Closes the database connection.
        db.close();
    }

}
