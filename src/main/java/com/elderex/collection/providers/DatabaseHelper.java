/*
 * Opens the bundled quote database and records in public flags whether SQLite just created it or
 * is upgrading it, which tells the caller to overwrite the file with copyDatabase. Before an
 * upgrade it saves the ids of bookmarked smsbody rows as a comma-joined preference, because
 * copying the file replaces those rows.
 */
package com.elderex.collection.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the library database. SMSContentProvider copies the shipped file from the assets over it
 * on the first start and on an upgrade; onUpgrade first keeps the bookmarked post ids in the
 * "bookmark" preference, which the provider applies to the new copy.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public final Context context;
    private final String name;
    /**
     * Set only by onCreate and onUpgrade during the first database open; nothing here clears them.
     */
    public boolean isNewDatabase = false;
    public boolean isUpgrade = false;
    public int newVersion;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        this.name = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        isNewDatabase = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        isUpgrade = true;
        this.newVersion = newVersion;
        List<String> ids = new ArrayList<String>();
        // Read before the shipped copy overwrites the file, since the old rows are lost after
        // that.
        Cursor c = db.query("smsbody", new String[]{"_id"}, "bookmark = ?", new String[]{"1"}, null, null, null);
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        if (!ids.isEmpty()) {
            // Ids 5 and 9 give "5,9". With no bookmarks nothing is written, so an earlier value
            // under the key stays.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("bookmark", TextUtils.join(",", ids)).commit();
        }
    }

    /**
     * Closes the helper and copies the shipped database from the assets over the database file.
     */
    public void copyDatabase() throws IOException {
        // Closes first so no open connection keeps using the file being replaced.
        close();
        InputStream in = context.getAssets().open(name);
        OutputStream out = new FileOutputStream(context.getDatabasePath(name));
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
