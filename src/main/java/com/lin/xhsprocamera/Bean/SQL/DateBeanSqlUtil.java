/*
 * Wraps one SQLite table of projects: add writes a row, the search methods parse the JSON column
 * back with Gson, and the delete calls remove rows by dateID or all at once. getInstance builds
 * the helper lazily from MyApp's context, so MyApp.onCreate must have run first.
 */
package com.lin.xhsprocamera.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lin.xhsprocamera.App.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the projects in SQLite, one row per project keyed by its dateID; the bean itself, with
 * its image list, is kept as JSON.
 */
public class DateBeanSqlUtil extends SQLiteOpenHelper {

    private static final String TABLE = "date_bean";
    private static DateBeanSqlUtil mInstance;
    private final Gson mGson = new Gson();

    private DateBeanSqlUtil(Context context) {
        // Database file name and schema version 1; onCreate below runs only when the file doesn't
        // exist yet.
        super(context, "xhsprocamera.db", null, 1);
    }

    public static synchronized DateBeanSqlUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DateBeanSqlUtil(MyApp.getContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE date_id is what add and the lookups match on; _id only orders results.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date_id TEXT NOT NULL UNIQUE, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Inserts the project, or replaces the stored one with the same dateID in its place.
     */
    public void add(DateBean dateBean) {
        ContentValues values = new ContentValues();
        values.put("date_id", dateBean.getDateID());
        values.put("json", mGson.toJson(dateBean));
        SQLiteDatabase db = getWritableDatabase();
        // Update first; when no row has this dateID, update reports 0 and a row is inserted.
        // Saving an edited project rewrites its row, a new one adds a row.
        if (db.update(TABLE, values, "date_id = ?", new String[]{dateBean.getDateID()}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public List<DateBean> searchAll() {
        return search(null, null);
    }

    public DateBean searchByID(String dateID) {
        List<DateBean> list = search("date_id = ?", new String[]{dateID});
        return list.isEmpty() ? null : list.get(0);
    }

    public void delByID(String dateID) {
        getWritableDatabase().delete(TABLE, "date_id = ?", new String[]{dateID});
    }

    public void delAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<DateBean> search(String selection, String[] args) {
        List<DateBean> list = new ArrayList<>();
        // Rows come back in _id order, the order of first insertion; an update keeps its _id, so
        // editing a project doesn't move it.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id", "json"}, selection, args, null, null, "_id");
        while (cursor.moveToNext()) {
            DateBean dateBean = mGson.fromJson(cursor.getString(1), DateBean.class);
            dateBean.setId(cursor.getLong(0));
            list.add(dateBean);
        }
        cursor.close();
        return list;
    }
}
