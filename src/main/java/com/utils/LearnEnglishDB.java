/*
 * Stores two-language text content (categories, subcategories and practice rows with audio
 * locations and read, bookmark and featured flags) in one SQLite database, and converts rows to
 * and from Category, SubCategory and RandomPhrase objects. Construction runs createDataBase. That
 * method checks whether the database file exists, lets checkDataBase's open() create and open it,
 * and on a first run feeds the bundled SQL script through copyDataBase. Every other method reaches
 * the data through getDB, which lazily opens the static mDb connection that all instances share;
 * because the helper's close() is empty, that connection stays open once created. Category-wide
 * "top" and "latest" lists live in Pratice_content next to ordinary rows, told apart by a
 * subcategory_id made of that word followed by the category id.
 */
package com.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dto.Category;
import com.dto.RandomPhrase;
import com.dto.SubCategory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LearnEnglishDB {

	/**
	 * Passed to the helper as the schema version; raising it above the version stored in an
	 * existing file makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	public static final int DB_VERSION = 2;
	/**
	 * Appended to DATABASE_NAME to form the asset file name of the seed script.
	 */
	private static final String DATABASE_EXT=".sql";
	/**
	 * Static, so one connection is shared by every instance and by the static getDB; it is
	 * assigned only while null, by open() or DatabaseHelper.open(), and is never reset to null
	 * here.
	 */
	private static SQLiteDatabase mDb;
	private DatabaseHelper mDatabaseHelper;
	/**
	 * Static and overwritten by each constructor and by each DatabaseHelper construction, so it
	 * holds the most recently passed context; the asset lookup, the path check and every getDB
	 * call in this class read it.
	 */
	private static Context mCtx = null;
	
	/**
	 * Used both as the SQLite file name given to the helper and, with DATABASE_EXT, as the name of
	 * the seed script in the assets.
	 */
	private static final String DATABASE_NAME = "LearnEnglish_database";
	private static final String DB_PATH = "/data/data/com.example.learnenglish/databases/";
	
	/**
	 * The helper has to exist before createDataBase, because checkDataBase opens the database
	 * through it. Any failure while preparing the database is printed and swallowed, so
	 * construction itself never throws for it.
	 */
	public LearnEnglishDB(Context ctx) {
		
		mCtx = ctx;
		mDatabaseHelper = new DatabaseHelper(mCtx);
		try {
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens only the first time across all instances. getWritableDatabase creates the file if it
	 * is missing and throws an SQLiteException when the database cannot be opened.
	 */
	public void open() throws SQLException {
		if (mDb == null)
			mDb = mDatabaseHelper.getWritableDatabase();
	}

	/**
	 * DatabaseHelper overrides close() with an empty body, so this call leaves the shared
	 * connection open and later calls keep using it.
	 */
	public void close() {
		if (mDatabaseHelper != null)
			mDatabaseHelper.close();
	}
	
	
	/**
	 * Usable without an instance: when nothing is open yet it builds a new helper whose open()
	 * stores the connection in mDb. Any exception there is swallowed, so the result is null when
	 * opening failed, and a caller then fails on its first query. The helper's constructor already
	 * stores the context in mCtx, so the null check below only matters if that constructor threw.
	 */
	public static SQLiteDatabase getDB(Context context) {
		if (mDb == null) {
			try {
				DatabaseHelper dh = new DatabaseHelper(context);
				dh.open();
			} catch (Exception e) {}
			if (mCtx == null)
				mCtx = context;
		}
		return mDb;
	}
	
	/**
	 * Returns true only when the database file was already there. On a first run it seeds the new
	 * database and returns false, also when the script could not be read, because that IOException
	 * is printed and not rethrown.
	 */
	public boolean createDataBase() throws IOException {
		// checkDataBase tests for the file before it opens the database, so this reflects whether
		// the file existed before this call, not after open() created it.
		boolean dbExist = checkDataBase();
		if (dbExist) {

		} else {
			// Fill the database from the bundled SQL script
			try {
				// mDb is already open at this point because checkDataBase called open(); the
				// script is looked up in the app's assets as DATABASE_NAME plus DATABASE_EXT.
				InputStream inputStream = mCtx.getAssets().open(
						DATABASE_NAME+DATABASE_EXT);
				copyDataBase(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			dbExist = false;
		}
		return dbExist;
	}
	
	/**
	 * Builds the database path from the files directory: a files directory of
	 * /data/user/0/app/files gives /data/user/0/app/databases/LearnEnglish_database.
	 * String.replace swaps every occurrence of "files", so the result is the databases directory
	 * only while that word appears nowhere else in the path.
	 */
	private boolean checkDataBase() {
		boolean checkdb = false;
		try {
			String myPath = mCtx.getFilesDir().getAbsolutePath().replace("files", "databases")+File.separator+DATABASE_NAME;
			File dbfile = new File(myPath);
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {}
		// Opening here creates the file when it was missing, which is why the existence check runs
		// first; the following close() does not touch the connection, so mDb stays open for
		// copyDataBase.
		open();
		close();
		return checkdb;
	}
	
	/**
	 * Runs a whole SQL script on the shared mDb one statement at a time with no surrounding
	 * transaction, so each statement commits on its own and statements that already ran stay
	 * applied when a later one fails.
	 */
	public static void copyDataBase(InputStream inputStream) throws IOException {
		// The buffer grows until it holds the whole script, so the script is limited only by
		// available memory.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	    // Read the whole script into memory
	    byte[] data = new byte[1024];
	    int nRead;
	    // read returns -1 only at end of stream; each pass copies just the nRead bytes actually
	    // filled, so a final partial chunk of 300 bytes adds 300 bytes, not 1024.
	    while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
	      buffer.write(data, 0, nRead);
	    }
	    buffer.flush();
	    byte[] b = buffer.toByteArray();
		// Decoding happens once, after all bytes are gathered, so a multi-byte UTF-8 character
		// split across two 1024-byte chunks still decodes correctly.
		String sqlQuery =  new String(b, "UTF-8");
		
		// Execute each statement of the script separately
		String[] sqlQueryArr = sqlQuery.split(";");
		int noOfQueries =  sqlQueryArr.length;
		// Pieces run in script order, so a table has to be created earlier in the script than any
		// insert into it.
		for (int i = 0; i < noOfQueries; i++) {
			// Worked example: the piece "\r\nINSERT INTO t VALUES(1)" loses its leading line
			// break, gets back the semicolon that split removed, drops any remaining carriage
			// returns and is trimmed to "INSERT INTO t VALUES(1);", 24 characters.
			String query = sqlQueryArr[i].replaceFirst("\r\n", "");
			query = query+";";
			query = query.replace("\r", "");
			query = query.trim();
			// Skips pieces of 10 characters or fewer, such as the whitespace after the last
			// semicolon, which has become just ";"; a genuine statement that short is skipped as
			// well.
			if(query.length()>10){
				try {
					// Each statement's failure is swallowed, including a NullPointerException when
					// mDb was never opened, so the loop always runs to the end and the caller gets
					// no sign of which statements took effect.
					mDb.execSQL(query);
				} catch (SQLiteException e) {
				}catch (Exception e) {
				}
			}
		}
		//Close the streams
		try {
			// The stream is closed by this method once every statement has run, so callers do not
			// reuse it; errors while closing are ignored.
			inputStream.close();
		} catch (Exception e) {
		
		}
	}
	
	/**
	 * Writes or overwrites one Category row and returns its row id, or -1 when the insert fails.
	 * With CONFLICT_REPLACE, an existing row that clashes on a unique or primary key column is
	 * deleted and replaced rather than rejected.
	 */
	public  long insertCategoryData(Category ct){
		ContentValues cv = new ContentValues();
		cv.put("category_id", ct.getId());
		cv.put("from_lang_text", ct.getCat_text_1());
		cv.put("to_lang_text", ct.getCat_text_2());
		// image_url always receives the same fixed string here, not a value taken from the
		// Category object.
		cv.put("image_url", "dghdkf");
		cv.put("tag", ct.getType());
		cv.put("image", ct.getImage());
		// getDB opens the shared connection first if no instance has opened it yet.
		return getDB(mCtx).insertWithOnConflict("Category",null,cv,SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * The same replace-on-conflict insert for Subcategory, returning the row id or -1. image is
	 * stored empty, and the object's type fills both image_url and tag.
	 */
	public long insertSubCategoryData(SubCategory ct){
		ContentValues cv = new ContentValues();
		cv.put("subcategory_id", ct.getId());
		cv.put("from_lang_text", ct.getHindiText());
		cv.put("to_lang_text", ct.getEnglishText());
		cv.put("image", "");
		cv.put("image_url", ct.getType());
		cv.put("tag", ct.getType());
		cv.put("category_id", ct.getCategoryId());	
		// In a file created at version 1, this column exists only after onUpgrade has added it.
		cv.put("total_contents", ct.getTotal());	
		return getDB(mCtx).insertWithOnConflict("Subcategory",null,cv,SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * A plain insert with no conflict rule, so a row that breaks a table constraint is not stored
	 * and insert returns -1 instead of throwing. The bookmark, conversation and date columns start
	 * as empty strings; the bookmark flag is set later through updateBookmark or
	 * deleteBookMarkArticle.
	 */
	public long insertPraticeContentData(RandomPhrase rf){
		System.out.println("..........path from = "+rf.getAudio_from_path());
		System.out.println("..........path to = "+rf.getAudio_to_path());
		
		ContentValues cv = new ContentValues();
		cv.put("content_id", rf.getId());
		cv.put("from_lang_text", rf.getLang_text_from());
		cv.put("to_lang_text", rf.getLang_text_to());
		cv.put("phonetic_text", rf.getPhonetic_text());
		cv.put("audio_url_from", rf.getAudio_from());
		cv.put("audio_url_to", rf.getAudio_to());
		cv.put("audio_path_from", rf.getAudio_from_path());
		cv.put("audio_path_to", rf.getAudio_to_path());
		cv.put("tag", rf.getTag());
		cv.put("level", rf.getLevel());
		cv.put("category_id", rf.getCategory());
		cv.put("subcategory_id", rf.getSubcategory());
		cv.put("isBookMark", "");
		cv.put("type", rf.getType());
		cv.put("conversation_value", "");
		cv.put("create_date", "");
		cv.put("modified_date", "");
		cv.put("isFeatured",rf.getIsFeatured());
		cv.put("isRead",rf.getIsRead());
		
		
		return getDB(mCtx).insert("Pratice_content", null, cv);
	}
	
	/**
	 * The where clause is used exactly as given, with no bound arguments, and null updates every
	 * row of the table; the result is the number of rows changed.
	 */
	public long updateARow(String tablename,ContentValues contentValues,String whereClause){
		return getDB(mCtx).update(tablename,contentValues,whereClause, null);
	}
	
	/**
	 * Deleting with a null where clause removes every row but keeps the table itself; the result
	 * is the number of rows removed.
	 */
	public int deleteTable(String tableName){
		return getDB(mCtx).delete(tableName, null, null);
	}
	
	/**
	 * Reads every Category row into a new list; an empty table gives an empty list, never null.
	 */
	public ArrayList<Category> getCategoryData() {
		ArrayList<Category> catListData = new ArrayList<Category>();
		final String[] FROM = { "category_id",
				"from_lang_text",
				"to_lang_text",
				"image",
				"image_url","tag",
				 };
	
		// No selection and no ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = getDB(mCtx).query("Category", FROM,
				null, null, null, null, null);
		// The loop runs exactly getCount() times after moveToFirst and advances once per row, so
		// it never reads past the last row. Columns are looked up by name, and a name missing from
		// the result gives index -1, which makes the getter throw.
		int length = cursor.getCount();
		if (length > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < length; i++) {
				Category data = new Category();
				data.setId(cursor.getString(cursor
						.getColumnIndex("category_id")));
				data.setCat_text_1(cursor.getString(cursor
						.getColumnIndex("from_lang_text")));
				data.setCat_text_2(cursor.getString(cursor
						.getColumnIndex("to_lang_text")));
				data.setType(cursor.getString(cursor
						.getColumnIndex("tag")));
				data.setImage(cursor.getString(cursor
						.getColumnIndex("image")));
				catListData.add(data);
				cursor.moveToNext();
			}// end of for loop
			cursor.close();
		} else {
			cursor.close();
		}
		return catListData;
	}
	
	
	/**
	 * Returns the non-featured rows of one subcategory, read or unread, in ascending _id order. A
	 * null id becomes the text "null" through String.valueOf and matches only rows holding that
	 * text.
	 */
	public ArrayList<RandomPhrase> getPracticeContentData(
			String subCategoryId) {

		ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
		String query = "Select * from Pratice_content where subcategory_id = ? AND isFeatured='0'"
						+ " ORDER BY _id ASC";

		// The id is bound as an argument rather than pasted into the SQL text.
		Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { String.valueOf(subCategoryId) });
		int length = cursor.getCount();
		if (length > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < length; i++) {
				RandomPhrase randomPhrase = new RandomPhrase();
				
				System.out.println("........ id = "+cursor.getInt(cursor
						.getColumnIndex("_id")));
				
				System.out.println(".....isread in db = "+cursor.getInt(cursor
						.getColumnIndex("isRead")));
				// isRead, isFeatured and isBookMark are read with getInt, which turns a NULL or an
				// empty-string value into 0.
				randomPhrase.setIsRead( cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				randomPhrase.setTag(cursor.getString(cursor
						.getColumnIndex("tag")));
				randomPhrase.setType(cursor.getString(cursor
						.getColumnIndex("type")));
				randomPhrase.setSubcategory(cursor.getString(cursor
						.getColumnIndex("subcategory_id")));
				randomPhrase.setAudio_from(cursor.getString(cursor
						.getColumnIndex("audio_url_from")));
				randomPhrase.setAudio_to(cursor.getString(cursor
						.getColumnIndex("audio_url_to")));
				randomPhrase.setCategory(cursor.getString(cursor
						.getColumnIndex("category_id")));
				randomPhrase.setId(cursor.getString(cursor
						.getColumnIndex("content_id")));
				randomPhrase.setLang_text_from(cursor.getString(cursor
						.getColumnIndex("from_lang_text")));
				randomPhrase.setLang_text_to(cursor.getString(cursor
						.getColumnIndex("to_lang_text")));
				randomPhrase.setPhonetic_text(cursor.getString(cursor
						.getColumnIndex("phonetic_text")));
				randomPhrase.setAudio_from_path(cursor.getString(cursor
						.getColumnIndex("audio_path_from")));
				randomPhrase.setAudio_to_path(cursor.getString(cursor
						.getColumnIndex("audio_path_to")));
				randomPhrase.setIsFeatured( cursor.getInt(cursor
						.getColumnIndex("isFeatured")));
				
				// A row stored by insertPraticeContentData holds an empty string here, which
				// getInt reads as 0 until updateBookmark writes 1.
				randomPhrase.setIsBookMarked(cursor.getInt(cursor
						.getColumnIndex("isBookMark")));
				
				
				randomPhrases.add(randomPhrase);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return randomPhrases;

	}
	
	
	
	/**
	 * Same as getPracticeContentData but keeps only rows whose isRead is 1, the value updateRead
	 * writes.
	 */
	public ArrayList<RandomPhrase> getReadPracticeContentData(
			String subCategoryId) {

		ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
		String query = "Select * from Pratice_content where subcategory_id = ? AND isFeatured='0'"
						+ " AND isRead = '1' ORDER BY _id ASC";

		Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { String.valueOf(subCategoryId) });
		int length = cursor.getCount();
		if (length > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < length; i++) {
				RandomPhrase randomPhrase = new RandomPhrase();
				
				System.out.println("........ id = "+cursor.getInt(cursor
						.getColumnIndex("_id")));
				
				System.out.println(".....isread in db = "+cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setIsRead( cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				randomPhrase.setTag(cursor.getString(cursor
						.getColumnIndex("tag")));
				randomPhrase.setType(cursor.getString(cursor
						.getColumnIndex("type")));
				randomPhrase.setSubcategory(cursor.getString(cursor
						.getColumnIndex("subcategory_id")));
				randomPhrase.setAudio_from(cursor.getString(cursor
						.getColumnIndex("audio_url_from")));
				randomPhrase.setAudio_to(cursor.getString(cursor
						.getColumnIndex("audio_url_to")));
				randomPhrase.setCategory(cursor.getString(cursor
						.getColumnIndex("category_id")));
				randomPhrase.setId(cursor.getString(cursor
						.getColumnIndex("content_id")));
				randomPhrase.setLang_text_from(cursor.getString(cursor
						.getColumnIndex("from_lang_text")));
				randomPhrase.setLang_text_to(cursor.getString(cursor
						.getColumnIndex("to_lang_text")));
				randomPhrase.setPhonetic_text(cursor.getString(cursor
						.getColumnIndex("phonetic_text")));
				randomPhrase.setAudio_from_path(cursor.getString(cursor
						.getColumnIndex("audio_path_from")));
				randomPhrase.setAudio_to_path(cursor.getString(cursor
						.getColumnIndex("audio_path_to")));
				randomPhrase.setIsFeatured( cursor.getInt(cursor
						.getColumnIndex("isFeatured")));
				
				randomPhrase.setIsBookMarked(cursor.getInt(cursor
						.getColumnIndex("isBookMark")));
				
				
				randomPhrases.add(randomPhrase);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return randomPhrases;

	}
	
	
	
/**
 * Reads the read rows of a category's "latest" list. The argument is prefixed with "latest" before
 * binding, so "7" matches subcategory_id "latest7"; the featured and read filters and the order
 * match getReadPracticeContentData.
 */
public ArrayList<RandomPhrase> getReadLatestContentData(
			String categoryId) {

		ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
		String query = "Select * from Pratice_content where subcategory_id = ? AND isFeatured='0'"
						+ " AND isRead = '1' ORDER BY _id ASC";

		// The bound value is always prefixed, so ordinary subcategory rows with the bare id are
		// never matched.
		Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { "latest" + categoryId });
		int length = cursor.getCount();
		if (length > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < length; i++) {
				RandomPhrase randomPhrase = new RandomPhrase();
				
				System.out.println("........ id = "+cursor.getInt(cursor
						.getColumnIndex("_id")));
				
				System.out.println(".....isread in db = "+cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setIsRead( cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				randomPhrase.setTag(cursor.getString(cursor
						.getColumnIndex("tag")));
				randomPhrase.setType(cursor.getString(cursor
						.getColumnIndex("type")));
				randomPhrase.setSubcategory(cursor.getString(cursor
						.getColumnIndex("subcategory_id")));
				randomPhrase.setAudio_from(cursor.getString(cursor
						.getColumnIndex("audio_url_from")));
				randomPhrase.setAudio_to(cursor.getString(cursor
						.getColumnIndex("audio_url_to")));
				randomPhrase.setCategory(cursor.getString(cursor
						.getColumnIndex("category_id")));
				randomPhrase.setId(cursor.getString(cursor
						.getColumnIndex("content_id")));
				randomPhrase.setLang_text_from(cursor.getString(cursor
						.getColumnIndex("from_lang_text")));
				randomPhrase.setLang_text_to(cursor.getString(cursor
						.getColumnIndex("to_lang_text")));
				randomPhrase.setPhonetic_text(cursor.getString(cursor
						.getColumnIndex("phonetic_text")));
				randomPhrase.setAudio_from_path(cursor.getString(cursor
						.getColumnIndex("audio_path_from")));
				randomPhrase.setAudio_to_path(cursor.getString(cursor
						.getColumnIndex("audio_path_to")));
				randomPhrase.setIsFeatured( cursor.getInt(cursor
						.getColumnIndex("isFeatured")));
				
				randomPhrase.setIsBookMarked(cursor.getInt(cursor
						.getColumnIndex("isBookMark")));
				
				
				randomPhrases.add(randomPhrase);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return randomPhrases;

	}
	
	
/**
 * Same as getReadLatestContentData for the "top" list: the argument "7" matches subcategory_id
 * "top7".
 */
public ArrayList<RandomPhrase> getReadTopContentData(
		String categoryId) {

	ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
	String query = "Select * from Pratice_content where subcategory_id = ? AND isFeatured='0'"
					+ " AND isRead = '1' ORDER BY _id ASC";

	Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { "top" + categoryId });
	int length = cursor.getCount();
	if (length > 0) {
		cursor.moveToFirst();
		for (int i = 0; i < length; i++) {
			RandomPhrase randomPhrase = new RandomPhrase();
			
			System.out.println("........ id = "+cursor.getInt(cursor
					.getColumnIndex("_id")));
			
			System.out.println(".....isread in db = "+cursor.getInt(cursor
					.getColumnIndex("isRead")));
			randomPhrase.setIsRead( cursor.getInt(cursor
					.getColumnIndex("isRead")));
			randomPhrase.setLevel(cursor.getString(cursor
					.getColumnIndex("level")));
			randomPhrase.setTag(cursor.getString(cursor
					.getColumnIndex("tag")));
			randomPhrase.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			randomPhrase.setSubcategory(cursor.getString(cursor
					.getColumnIndex("subcategory_id")));
			randomPhrase.setAudio_from(cursor.getString(cursor
					.getColumnIndex("audio_url_from")));
			randomPhrase.setAudio_to(cursor.getString(cursor
					.getColumnIndex("audio_url_to")));
			randomPhrase.setCategory(cursor.getString(cursor
					.getColumnIndex("category_id")));
			randomPhrase.setId(cursor.getString(cursor
					.getColumnIndex("content_id")));
			randomPhrase.setLang_text_from(cursor.getString(cursor
					.getColumnIndex("from_lang_text")));
			randomPhrase.setLang_text_to(cursor.getString(cursor
					.getColumnIndex("to_lang_text")));
			randomPhrase.setPhonetic_text(cursor.getString(cursor
					.getColumnIndex("phonetic_text")));
			randomPhrase.setAudio_from_path(cursor.getString(cursor
					.getColumnIndex("audio_path_from")));
			randomPhrase.setAudio_to_path(cursor.getString(cursor
					.getColumnIndex("audio_path_to")));
			randomPhrase.setIsFeatured( cursor.getInt(cursor
					.getColumnIndex("isFeatured")));
			
			randomPhrase.setIsBookMarked(cursor.getInt(cursor
					.getColumnIndex("isBookMark")));
			
			
			randomPhrases.add(randomPhrase);
			cursor.moveToNext();
		}
		cursor.close();
	} else {
		cursor.close();
	}
	return randomPhrases;

}
	
	
	
	/**
	 * Rows of one subcategory that are neither featured nor read, oldest _id first. Together with
	 * getReadPracticeContentData it splits the rows returned by getPracticeContentData whose
	 * isRead holds 0 or 1 into two lists.
	 */
	public ArrayList<RandomPhrase> getUnReadPracticeContentData(
			String subCategoryId) {

		ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
		String query = "Select * from Pratice_content where subcategory_id = ? AND isFeatured='0'"
						+ " AND isRead = '0' ORDER BY _id ASC";

		Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { String.valueOf(subCategoryId) });
		int length = cursor.getCount();
		if (length > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < length; i++) {
				RandomPhrase randomPhrase = new RandomPhrase();
				
				System.out.println("........ id = "+cursor.getInt(cursor
						.getColumnIndex("_id")));
				
				System.out.println(".....isread in db = "+cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setIsRead( cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				randomPhrase.setTag(cursor.getString(cursor
						.getColumnIndex("tag")));
				randomPhrase.setType(cursor.getString(cursor
						.getColumnIndex("type")));
				randomPhrase.setSubcategory(cursor.getString(cursor
						.getColumnIndex("subcategory_id")));
				randomPhrase.setAudio_from(cursor.getString(cursor
						.getColumnIndex("audio_url_from")));
				randomPhrase.setAudio_to(cursor.getString(cursor
						.getColumnIndex("audio_url_to")));
				randomPhrase.setCategory(cursor.getString(cursor
						.getColumnIndex("category_id")));
				randomPhrase.setId(cursor.getString(cursor
						.getColumnIndex("content_id")));
				randomPhrase.setLang_text_from(cursor.getString(cursor
						.getColumnIndex("from_lang_text")));
				randomPhrase.setLang_text_to(cursor.getString(cursor
						.getColumnIndex("to_lang_text")));
				randomPhrase.setPhonetic_text(cursor.getString(cursor
						.getColumnIndex("phonetic_text")));
				randomPhrase.setAudio_from_path(cursor.getString(cursor
						.getColumnIndex("audio_path_from")));
				randomPhrase.setAudio_to_path(cursor.getString(cursor
						.getColumnIndex("audio_path_to")));
				randomPhrase.setIsFeatured( cursor.getInt(cursor
						.getColumnIndex("isFeatured")));
				
				randomPhrase.setIsBookMarked(cursor.getInt(cursor
						.getColumnIndex("isBookMark")));
				
				
				randomPhrases.add(randomPhrase);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return randomPhrases;

	}
	
	
	
	
/**
 * Unread, non-featured rows of a "top" list. The argument is prefixed with "top" before matching,
 * so "7" selects rows whose subcategory_id is "top7".
 */
public ArrayList<RandomPhrase> getUnReadTopContentData(
		String subCategoryId) {

	ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
	String query = "Select * from Pratice_content where subcategory_id = ? AND isFeatured='0'"
					+ " AND isRead = '0' ORDER BY _id ASC";

	Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { "top" + subCategoryId });
	int length = cursor.getCount();
	if (length > 0) {
		cursor.moveToFirst();
		for (int i = 0; i < length; i++) {
			RandomPhrase randomPhrase = new RandomPhrase();
			
			System.out.println("........ id = "+cursor.getInt(cursor
					.getColumnIndex("_id")));
			
			System.out.println(".....isread in db = "+cursor.getInt(cursor
					.getColumnIndex("isRead")));
			randomPhrase.setIsRead( cursor.getInt(cursor
					.getColumnIndex("isRead")));
			randomPhrase.setLevel(cursor.getString(cursor
					.getColumnIndex("level")));
			randomPhrase.setTag(cursor.getString(cursor
					.getColumnIndex("tag")));
			randomPhrase.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			randomPhrase.setSubcategory(cursor.getString(cursor
					.getColumnIndex("subcategory_id")));
			randomPhrase.setAudio_from(cursor.getString(cursor
					.getColumnIndex("audio_url_from")));
			randomPhrase.setAudio_to(cursor.getString(cursor
					.getColumnIndex("audio_url_to")));
			randomPhrase.setCategory(cursor.getString(cursor
					.getColumnIndex("category_id")));
			randomPhrase.setId(cursor.getString(cursor
					.getColumnIndex("content_id")));
			randomPhrase.setLang_text_from(cursor.getString(cursor
					.getColumnIndex("from_lang_text")));
			randomPhrase.setLang_text_to(cursor.getString(cursor
					.getColumnIndex("to_lang_text")));
			randomPhrase.setPhonetic_text(cursor.getString(cursor
					.getColumnIndex("phonetic_text")));
			randomPhrase.setAudio_from_path(cursor.getString(cursor
					.getColumnIndex("audio_path_from")));
			randomPhrase.setAudio_to_path(cursor.getString(cursor
					.getColumnIndex("audio_path_to")));
			randomPhrase.setIsFeatured( cursor.getInt(cursor
					.getColumnIndex("isFeatured")));
			
			randomPhrase.setIsBookMarked(cursor.getInt(cursor
					.getColumnIndex("isBookMark")));
			
			
			randomPhrases.add(randomPhrase);
			cursor.moveToNext();
		}
		cursor.close();
	} else {
		cursor.close();
	}
	return randomPhrases;

}
	
	
	
/**
 * Unread, non-featured rows of a "latest" list. The argument "7" becomes "latest7" before
 * matching.
 */
public ArrayList<RandomPhrase> getUnReadLatestContentData(
		String subCategoryId) {

	ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
	String query = "Select * from Pratice_content where subcategory_id = ? AND isFeatured='0'"
					+ " AND isRead = '0' ORDER BY _id ASC";

	Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { "latest" + subCategoryId });
	int length = cursor.getCount();
	if (length > 0) {
		cursor.moveToFirst();
		for (int i = 0; i < length; i++) {
			RandomPhrase randomPhrase = new RandomPhrase();
			
			System.out.println("........ id = "+cursor.getInt(cursor
					.getColumnIndex("_id")));
			
			System.out.println(".....isread in db = "+cursor.getInt(cursor
					.getColumnIndex("isRead")));
			randomPhrase.setIsRead( cursor.getInt(cursor
					.getColumnIndex("isRead")));
			randomPhrase.setLevel(cursor.getString(cursor
					.getColumnIndex("level")));
			randomPhrase.setTag(cursor.getString(cursor
					.getColumnIndex("tag")));
			randomPhrase.setType(cursor.getString(cursor
					.getColumnIndex("type")));
			randomPhrase.setSubcategory(cursor.getString(cursor
					.getColumnIndex("subcategory_id")));
			randomPhrase.setAudio_from(cursor.getString(cursor
					.getColumnIndex("audio_url_from")));
			randomPhrase.setAudio_to(cursor.getString(cursor
					.getColumnIndex("audio_url_to")));
			randomPhrase.setCategory(cursor.getString(cursor
					.getColumnIndex("category_id")));
			randomPhrase.setId(cursor.getString(cursor
					.getColumnIndex("content_id")));
			randomPhrase.setLang_text_from(cursor.getString(cursor
					.getColumnIndex("from_lang_text")));
			randomPhrase.setLang_text_to(cursor.getString(cursor
					.getColumnIndex("to_lang_text")));
			randomPhrase.setPhonetic_text(cursor.getString(cursor
					.getColumnIndex("phonetic_text")));
			randomPhrase.setAudio_from_path(cursor.getString(cursor
					.getColumnIndex("audio_path_from")));
			randomPhrase.setAudio_to_path(cursor.getString(cursor
					.getColumnIndex("audio_path_to")));
			randomPhrase.setIsFeatured( cursor.getInt(cursor
					.getColumnIndex("isFeatured")));
			
			randomPhrase.setIsBookMarked(cursor.getInt(cursor
					.getColumnIndex("isBookMark")));
			
			
			randomPhrases.add(randomPhrase);
			cursor.moveToNext();
		}
		cursor.close();
	} else {
		cursor.close();
	}
	return randomPhrases;

}
	
		
/**
 * Every featured row, with isFeatured 1, taken from any subcategory. There is no ORDER BY, so the
 * query does not define the list order.
 */
public ArrayList<RandomPhrase> getFaturedPhraseContentData() {

		ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
		String query = "Select * from Pratice_content where isFeatured = '1'";

		Cursor cursor = getDB(mCtx).rawQuery(query, null);
		int length = cursor.getCount();
		if (length > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < length; i++) {
				RandomPhrase randomPhrase = new RandomPhrase();
				
				randomPhrase.setIsRead( cursor.getInt(cursor
						.getColumnIndex("isRead")));
				randomPhrase.setLevel(cursor.getString(cursor
						.getColumnIndex("level")));
				randomPhrase.setTag(cursor.getString(cursor
						.getColumnIndex("tag")));
				randomPhrase.setType(cursor.getString(cursor
						.getColumnIndex("type")));
				randomPhrase.setSubcategory(cursor.getString(cursor
						.getColumnIndex("subcategory_id")));
				randomPhrase.setAudio_from(cursor.getString(cursor
						.getColumnIndex("audio_url_from")));
				randomPhrase.setAudio_to(cursor.getString(cursor
						.getColumnIndex("audio_url_to")));
				randomPhrase.setCategory(cursor.getString(cursor
						.getColumnIndex("category_id")));
				randomPhrase.setId(cursor.getString(cursor
						.getColumnIndex("content_id")));
				randomPhrase.setLang_text_from(cursor.getString(cursor
						.getColumnIndex("from_lang_text")));
				randomPhrase.setLang_text_to(cursor.getString(cursor
						.getColumnIndex("to_lang_text")));
				randomPhrase.setPhonetic_text(cursor.getString(cursor
						.getColumnIndex("phonetic_text")));
				randomPhrase.setAudio_from_path(cursor.getString(cursor
						.getColumnIndex("audio_path_from")));
				randomPhrase.setAudio_to_path(cursor.getString(cursor
						.getColumnIndex("audio_path_to")));
				randomPhrase.setIsFeatured( cursor.getInt(cursor
						.getColumnIndex("isFeatured")));
				
				randomPhrase.setIsBookMarked(cursor.getInt(cursor
						.getColumnIndex("isBookMark")));
				
				
				randomPhrases.add(randomPhrase);
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return randomPhrases;

	}
	
		
		/**
		 * All rows of a "top" list, with no featured or read filter and no ORDER BY; deleteTopFile
		 * removes exactly the same set of rows.
		 */
		public ArrayList<RandomPhrase> getTopContentData(
				String categoryId) {

			ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
			String query = "Select * from Pratice_content where subcategory_id = ?";

			Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { "top" + categoryId });
			int length = cursor.getCount();
			if (length > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < length; i++) {
					RandomPhrase randomPhrase = new RandomPhrase();
					
					randomPhrase.setIsRead( cursor.getInt(cursor
							.getColumnIndex("isRead")));
					randomPhrase.setLevel(cursor.getString(cursor
							.getColumnIndex("level")));
					randomPhrase.setTag(cursor.getString(cursor
							.getColumnIndex("tag")));
					randomPhrase.setType(cursor.getString(cursor
							.getColumnIndex("type")));
					randomPhrase.setSubcategory(cursor.getString(cursor
							.getColumnIndex("subcategory_id")));
					randomPhrase.setAudio_from(cursor.getString(cursor
							.getColumnIndex("audio_url_from")));
					randomPhrase.setAudio_to(cursor.getString(cursor
							.getColumnIndex("audio_url_to")));
					randomPhrase.setCategory(cursor.getString(cursor
							.getColumnIndex("category_id")));
					randomPhrase.setId(cursor.getString(cursor
							.getColumnIndex("content_id")));
					randomPhrase.setLang_text_from(cursor.getString(cursor
							.getColumnIndex("from_lang_text")));
					randomPhrase.setLang_text_to(cursor.getString(cursor
							.getColumnIndex("to_lang_text")));
					randomPhrase.setPhonetic_text(cursor.getString(cursor
							.getColumnIndex("phonetic_text")));
					randomPhrase.setAudio_from_path(cursor.getString(cursor
							.getColumnIndex("audio_path_from")));
					randomPhrase.setAudio_to_path(cursor.getString(cursor
							.getColumnIndex("audio_path_to")));
					randomPhrase.setIsRead( cursor.getInt(cursor
							.getColumnIndex("isRead")));
					
					randomPhrase.setIsBookMarked(cursor.getInt(cursor
							.getColumnIndex("isBookMark")));
					
					
					randomPhrases.add(randomPhrase);
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				cursor.close();
			}
			return randomPhrases;

		}
	
		/**
		 * Like getTopContentData, but for the "latest" list; deleteLatestFile removes exactly
		 * these rows.
		 */
		public ArrayList<RandomPhrase> getLatestContentData(
				String categoryId) {

			ArrayList<RandomPhrase> randomPhrases = new ArrayList<RandomPhrase>();
			String query = "Select * from Pratice_content where subcategory_id = ?";

			Cursor cursor = getDB(mCtx).rawQuery(query, new String[] { "latest" + categoryId });
			int length = cursor.getCount();
			if (length > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < length; i++) {
					RandomPhrase randomPhrase = new RandomPhrase();
					
					randomPhrase.setIsRead( cursor.getInt(cursor
							.getColumnIndex("isRead")));
					randomPhrase.setLevel(cursor.getString(cursor
							.getColumnIndex("level")));
					randomPhrase.setTag(cursor.getString(cursor
							.getColumnIndex("tag")));
					randomPhrase.setType(cursor.getString(cursor
							.getColumnIndex("type")));
					randomPhrase.setSubcategory(cursor.getString(cursor
							.getColumnIndex("subcategory_id")));
					randomPhrase.setAudio_from(cursor.getString(cursor
							.getColumnIndex("audio_url_from")));
					randomPhrase.setAudio_to(cursor.getString(cursor
							.getColumnIndex("audio_url_to")));
					randomPhrase.setCategory(cursor.getString(cursor
							.getColumnIndex("category_id")));
					randomPhrase.setId(cursor.getString(cursor
							.getColumnIndex("content_id")));
					randomPhrase.setLang_text_from(cursor.getString(cursor
							.getColumnIndex("from_lang_text")));
					randomPhrase.setLang_text_to(cursor.getString(cursor
							.getColumnIndex("to_lang_text")));
					randomPhrase.setPhonetic_text(cursor.getString(cursor
							.getColumnIndex("phonetic_text")));
					randomPhrase.setAudio_from_path(cursor.getString(cursor
							.getColumnIndex("audio_path_from")));
					randomPhrase.setAudio_to_path(cursor.getString(cursor
							.getColumnIndex("audio_path_to")));
					randomPhrase.setIsRead( cursor.getInt(cursor
							.getColumnIndex("isRead")));
					
					randomPhrase.setIsBookMarked(cursor.getInt(cursor
							.getColumnIndex("isBookMark")));
					
					randomPhrases.add(randomPhrase);
					System.out.println("..... id2 = "+randomPhrase.getId());
					System.out.println("..... id2 isread  = "+randomPhrase.getIsRead());
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				cursor.close();
			}
			return randomPhrases;

		}
	
	
		
		/**
		 * Marks every row carrying the phrase's content_id as read by writing isRead 1, which
		 * moves it from the getUnRead lists to the getRead lists. The count of changed rows is
		 * only printed, so an unknown id changes nothing and goes unnoticed.
		 */
		public void updateRead(RandomPhrase randomPhrase){
			 ContentValues contentValues = new ContentValues();
			 contentValues.put("isRead", 1);
			int value = getDB(mCtx).update("Pratice_content", contentValues, "content_id = ?", new String[] { String.valueOf(randomPhrase.getId()) });
			System.out.println("...... value = "+value);
		}
		
		/**
		 * Writes isBookMark 1 when flag is true and 0 otherwise, for every row with the phrase's
		 * content_id; getAllData(1) then lists the bookmarked rows.
		 */
		public void updateBookmark(RandomPhrase randomPhrase,boolean flag){
		
		
			ContentValues contentValues2 = new ContentValues();
			if(flag){
				
				contentValues2.put("isBookMark", 1);
			
				
			}else {
				contentValues2.put("isBookMark", 0);
			}
			
			int  value1 = getDB(mCtx).update("Pratice_content" , contentValues2, "content_id = ?", new String[] { String.valueOf(randomPhrase.getId()) });
			System.out.println("...... value = "+value1);
			
			
			
		}
		
		
		
		/**
		 * Changes only audio_path_from and leaves the other columns as they are; the phrase has to
		 * carry the content_id of a stored row, otherwise nothing changes.
		 */
		public void updateFromPath(RandomPhrase randomPhrase){
			ContentValues ct = new ContentValues();
			ct.put("audio_path_from", randomPhrase.getAudio_from_path());
			
			int  value = getDB(mCtx).update("Pratice_content", ct, "content_id = ?", new String[] { String.valueOf(randomPhrase.getId()) });
			System.out.println("...... value = "+value);
		}
		
        /**
         * Counterpart of updateFromPath that changes only audio_path_to.
         */
        public void updateToPath(RandomPhrase randomPhrase){
        	ContentValues ct = new ContentValues();
			ct.put("audio_path_to", randomPhrase.getAudio_to_path());
			
			int  value = getDB(mCtx).update("Pratice_content", ct, "content_id = ?", new String[] { String.valueOf(randomPhrase.getId()) });
			System.out.println("...... value = "+value);
		}
         
		/**
		 * Removes every featured row, the same set that getFaturedPhraseContentData returns.
		 */
		public void deleteFeaturedFile(){
		
			getDB(mCtx).delete("Pratice_content",
					"isFeatured=1", null);
		}
		
		/**
		 * Removes one category's "top" rows: "7" deletes the rows whose subcategory_id is "top7".
		 */
		public void deleteTopFile(String categoryId){
			
			getDB(mCtx).delete("Pratice_content",
					"subcategory_id= ?", new String[] { "top" + categoryId });
		}
		
		/**
		 * Removes one category's "latest" rows: "7" deletes the rows whose subcategory_id is
		 * "latest7".
		 */
		public void deleteLatestFile(String categoryId){
			
			getDB(mCtx).delete("Pratice_content",
					"subcategory_id= ?", new String[] { "latest" + categoryId });
					
		}
		
		
		/**
		 * Clears the bookmark instead of deleting the row. It writes 0 to isBookMark for the given
		 * content_id and returns true only when at least one row matched.
		 */
		public boolean  deleteBookMarkArticle(String rowId){
			ContentValues ct = new ContentValues();
			ct.put("isBookMark", "0");
			
			int i = getDB(mCtx).update("Pratice_content", ct, "content_id = ?", new String[] { String.valueOf(rowId) });
			System.out.println("...... value = "+i);
			
				if(i > 0){
				
					return true;
				}else{
					return false;
				}
		
			
		}
		
		
		/**
		 * Returns the rows whose isBookMark equals i, so 1 gives the bookmarked rows and 0 gives
		 * the cleared ones.
		 */
		public ArrayList<RandomPhrase> getAllData(int i){
			
			final ArrayList<RandomPhrase> randomPhrase = new ArrayList<RandomPhrase>();
			// Unlike the other queries, the value goes straight into the SQL text; because it is
			// an int, it can only add digits and a sign, as in "... where isBookMark = 1".
			final String rawQuery = "select * from Pratice_content where isBookMark = "+i;
			Cursor cursor = getDB(mCtx).rawQuery(rawQuery, null);
			final int noOfRows = cursor.getCount();
			
			if (noOfRows > 0) {
				cursor.moveToFirst();	
				for (int n = 0; n < noOfRows; n++) {
					RandomPhrase randomPhrase2 = new RandomPhrase();
					
					System.out.println(".....isread in db = "+cursor.getInt(cursor
							.getColumnIndex("isRead")));
					randomPhrase2.setIsRead( cursor.getInt(cursor
							.getColumnIndex("isRead")));
					randomPhrase2.setLevel(cursor.getString(cursor
							.getColumnIndex("level")));
					randomPhrase2.setTag(cursor.getString(cursor
							.getColumnIndex("tag")));
					randomPhrase2.setType(cursor.getString(cursor
							.getColumnIndex("type")));
					randomPhrase2.setSubcategory(cursor.getString(cursor
							.getColumnIndex("subcategory_id")));
					randomPhrase2.setAudio_from(cursor.getString(cursor
							.getColumnIndex("audio_url_from")));
					randomPhrase2.setAudio_to(cursor.getString(cursor
							.getColumnIndex("audio_url_to")));
					randomPhrase2.setCategory(cursor.getString(cursor
							.getColumnIndex("category_id")));
					randomPhrase2.setId(cursor.getString(cursor
							.getColumnIndex("content_id")));
					randomPhrase2.setLang_text_from(cursor.getString(cursor
							.getColumnIndex("from_lang_text")));
					randomPhrase2.setLang_text_to(cursor.getString(cursor
							.getColumnIndex("to_lang_text")));
					randomPhrase2.setPhonetic_text(cursor.getString(cursor
							.getColumnIndex("phonetic_text")));
					randomPhrase2.setAudio_from_path(cursor.getString(cursor
							.getColumnIndex("audio_path_from")));
					randomPhrase2.setAudio_to_path(cursor.getString(cursor
							.getColumnIndex("audio_path_to")));
					randomPhrase2.setIsFeatured( cursor.getInt(cursor
							.getColumnIndex("isFeatured")));
					
					randomPhrase2.setIsBookMarked(cursor.getInt(cursor
							.getColumnIndex("isBookMark")));
					
					
					randomPhrase.add(randomPhrase2);
					cursor.moveToNext();
					
					
				}
				cursor.close();
			}else{
				cursor.close();
			}
			return randomPhrase;
			
		}
		
		
		
		/**
		 * Lists the subcategories that have at least one Pratice_content row, found through the IN
		 * subquery; each Subcategory row appears once however many practice rows point to it. Only
		 * id, tag and both texts are filled in, not the category id or the total.
		 */
		public ArrayList<SubCategory> getSubCategoryToDeleteData() {
			ArrayList<SubCategory> subCatListData = new ArrayList<SubCategory>();
			
			// The subquery yields each practice row's subcategory_id, so rows of a "top" or
			// "latest" list match only a Subcategory row holding that same prefixed id.
			String query = "Select * from Subcategory as b Where b.subcategory_id IN " +
					"( Select subcategory_id from Pratice_content )";
			System.out.println("........query = "+query);
			
			Cursor cursor = getDB(mCtx)
					.rawQuery(query,null);
			int length = cursor.getCount();
			if (length > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < length; i++) {
					SubCategory data = new SubCategory();
					data.setId(cursor.getString(cursor
							.getColumnIndex("subcategory_id")));
					data.setType(cursor.getString(cursor
							.getColumnIndex("tag")));
					data.setEnglishText(cursor.getString(cursor
							.getColumnIndex("to_lang_text")));
					data.setHindiText(cursor.getString(cursor
							.getColumnIndex("from_lang_text")));
					
					
					subCatListData.add(data);
					cursor.moveToNext();
				}// end of for loop
				cursor.close();
			} else {
				cursor.close();
			}
			return subCatListData;
		}
		
		
		

		/**
		 * An empty categoryId selects every subcategory, and any other value filters on
		 * category_id through a bound argument. A null categoryId throws a NullPointerException at
		 * equals.
		 */
		public ArrayList<SubCategory> getSubCategoryData(String categoryId) {
			ArrayList<SubCategory> subCatListData = new ArrayList<SubCategory>();
			String query ;
			String[] args;
			if(categoryId.equals("")){
				query = "Select * from Subcategory";
				args = null;
			} else {
				query = "Select * from Subcategory where category_id = ?";
				args = new String[] { categoryId };
			}
			System.out.println(".......query = "+query);
			
			Cursor cursor = getDB(mCtx).rawQuery(query, args);
			int length = cursor.getCount();
			if (length > 0) {
				// Rows are read from last to first
				cursor.moveToLast();
				for (int i = 0; i < length; i++) {
					SubCategory data = new SubCategory();
					data.setCategoryId(cursor.getString(cursor
							.getColumnIndex("category_id")));
					data.setId(cursor.getString(cursor
							.getColumnIndex("subcategory_id")));
					data.setType(cursor.getString(cursor
							.getColumnIndex("tag")));
					data.setEnglishText(cursor.getString(cursor
							.getColumnIndex("to_lang_text")));
					data.setHindiText(cursor.getString(cursor
							.getColumnIndex("from_lang_text")));
					data.setTotal(cursor.getString(cursor
							.getColumnIndex("total_contents")));
					subCatListData.add(data);
					cursor.moveToPrevious();
				}// end of for loop
				cursor.close();
			} else {
				cursor.close();
			}
			return subCatListData;
		}
		
		
		/**
		 * Returns true whenever delete does not throw, even when no row matched, and false only on
		 * an exception; a null where removes every row of the table.
		 */
		public boolean deleteDataFromTable(Context mContext,
				String tablename, String where) {
			int i;
			try {
				i = getDB(mCtx).delete(tablename, where, null);
				System.out.println("..... rows deleted + i" + i);
				return true;
			} catch (Exception e) {
				return false;
			}
			
		}
		
		
		
		/**
		 * Opens the file named DATABASE_NAME at DB_VERSION and fills the shared mDb. It creates no
		 * tables itself, so the schema of a new file comes from the seed script that copyDataBase
		 * runs.
		 */
		private static class DatabaseHelper extends SQLiteOpenHelper {

			/**
			 * Also stores the context in the outer static mCtx, so each new helper, including the
			 * one getDB builds, replaces the context used for the asset and path lookups.
			 */
			DatabaseHelper(Context context) {
				super(context, DATABASE_NAME, null, DB_VERSION);
				mCtx = context;
			}

			/**
			 * Sets mDb only while nothing is open, so a second helper never replaces a working
			 * connection; it returns itself so the call can be chained.
			 */
			public DatabaseHelper open() throws SQLException {
				if (mDb == null) {
					mDb = getWritableDatabase(); // Open a database for reading and writing
				}
				return this;
			}

			/**
			 * With this body empty, calls from LearnEnglishDB.close() and checkDataBase leave the
			 * shared connection open.
			 */
			@Override
			public void close() {

			}

			/**
			 * Runs when the file is first created and does nothing. SQLiteOpenHelper then stamps
			 * the file with DB_VERSION, so onUpgrade never runs for a new file and the
			 * total_contents column has to come from the seed script.
			 */
			@Override
			public void onCreate(SQLiteDatabase db) {

			}

			/**
			 * Runs when a file stored at a lower version is opened. Only a version-1 file gets the
			 * total_contents column added; any other older version is stamped with DB_VERSION
			 * unchanged.
			 */
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// The ALTER runs only once, because SQLiteOpenHelper stores newVersion after
				// onUpgrade returns and later opens skip it.
				if (oldVersion == 1) {           
		            String alterQuery = "ALTER TABLE Subcategory ADD COLUMN total_contents TEXT";
		            db.execSQL(alterQuery);
		        }
			}
			
		}
}
