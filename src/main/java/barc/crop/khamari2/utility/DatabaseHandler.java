/*
 * Keeps saved links in one SQLite table through SQLiteOpenHelper. The helper creates the table on
 * first open, and drops and recreates it when DATABASE_VERSION rises, which loses every saved row.
 * Each method opens the database, runs one insert, query or delete and closes it again, so a
 * caller can build a new handler per use.
 */
package barc.crop.khamari2.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import barc.crop.khamari2.model.SavedData;

import java.util.ArrayList;

/**
 * The saved links, in the app's SQLite database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "khamari";
    private static final String TABLE_SAVED_DATA = "saved_data";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses one, which is what makes ordering by id
        // DESC list the newest link first.
        db.execSQL("CREATE TABLE " + TABLE_SAVED_DATA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, link TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVED_DATA);
        onCreate(db);
    }

    public void addSavedData(String name, String link) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("link", link);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_SAVED_DATA, null, values);
        db.close();
    }

    /**
     * All saved links, the newest first.
     */
    public ArrayList<SavedData> listSavedData() {
        ArrayList<SavedData> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_SAVED_DATA, new String[]{"id", "name", "link"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(new SavedData(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteSavedData(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as a string argument; an id with no row deletes nothing.
        db.delete(TABLE_SAVED_DATA, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
