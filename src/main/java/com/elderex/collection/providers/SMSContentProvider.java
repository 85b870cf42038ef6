/*
 * Serves a bundled SQLite database of messages and their categories through a content provider,
 * and routes each URI to a query, insert, delete or update. onCreate builds the shared helper and
 * calls copyDatabase on first creation or upgrade. On upgrade it also reapplies bookmarked ids
 * kept in preferences, then keeps an open connection in the database field. A static UriMatcher
 * turns paths into integer codes, and query, getType, insert, delete and update each switch on
 * them. Search suggestions go through searchQuotes, which copies matching rows into a MatrixCursor
 * laid out with SearchManager columns.
 */
package com.elderex.collection.providers;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elderex.collection.config.AppConfig;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class SMSContentProvider extends ContentProvider {

    /**
     * Connection used by query. It is set at the end of onCreate and reopened from dbHelper
     * whenever query finds it null or closed. The write methods fetch their own handle from
     * dbHelper instead.
     */
    public SQLiteDatabase database;
    /**
     * Static, so every provider instance shares one helper; each run of onCreate replaces it.
     */
    private static DatabaseHelper dbHelper = null;

    // URI's
    public static final Uri contentUri = Uri
            .parse("content://com.elderex.collection.providers.smscontentprovider/mdb");

    // cursor columns
    public static final String[] categoryColumns = {"_id", "cat_id", "quote_count", "description", "CategoryId"};
    public static final String[] bookmarkColumns = {"_id", "cat_id", "bookmark"};
    public static final String[] categoryCountColumns = {"CategoryId", "cat_id", "quote_count"};
    public static final String[] postColumns = {"_id", "cat_id", "description", "bookmark"};
    /**
     * Column layout of the suggestion cursor built by searchQuotes; every row added there must
     * supply six values in this order.
     */
    private static final String[] suggestColumns = {
            "_id",                               // 0
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
    };
    /**
     * Match codes returned by uriMatcher and keyed on by every switch below; the sixteen values
     * are distinct, which is all the switches need.
     */
    private static final int ALL_CATEGORIES = 1;
    private static final int SINGLE_CATEGORY_ID = 2;
    private static final int ALL_POST_IN_CATEGORY = 3;
    private static final int ONE_POST_IN_CATEGORY = 4;
    private static final int BOOKS_CATEGORY = 5;
    private static final int MAX_UPDATE_TIME = 15;
    private static final int SEARCH_POST_LIST = 9;
    private static final int QUERY_POST = 6;
    private static final int FAV_POST = 7;
    private static final int FAV_HOME_POST = 8;

    private static final int POST_IN_CAT = 10;
    private static final int WP_CATEGORY = 11;
    private static final int LIMIT_CAT = 12;

    public static final int SEARCH = 13;
    public static final int SEARCH_SHORTCUT = 14;

    private static final int BOOKMARK_POST_COUNT_PER_CAT = 16;

    private static final UriMatcher uriMatcher;
    /**
     * Given to SQLiteQueryBuilder on the ONE_POST_IN_CATEGORY and QUERY_POST paths. There a
     * caller's projection may only name these five columns, and a null projection selects all
     * five.
     */
    private static HashMap<String, String> projectionMap;
    /**
     * Messages live in smsbody and categories in smscategory; the grouped rawQuery statements also
     * read a table named category.
     */
    private static final String BOOK_TABLE = "smsbody";
    private static final String BOOK_CATEGORY_TABLE = "smscategory";

    static {
        // With NO_MATCH, match() returns -1 for unregistered paths, which lands in each switch's
        // default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smscategory", ALL_CATEGORIES);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "bookmark/#", BOOKMARK_POST_COUNT_PER_CAT);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smsupdatetime", MAX_UPDATE_TIME);

        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "search", SEARCH_POST_LIST);

        // # matches one all-digit segment and * any single segment. So smscategory/5/post/9
        // resolves to ONE_POST_IN_CATEGORY, while smscategory/abc matches nothing.
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smscategory/#", SINGLE_CATEGORY_ID);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smscategory/#/limit/#", LIMIT_CAT);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smscategory/#/post", ALL_POST_IN_CATEGORY);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smscategory/#/post/#", ONE_POST_IN_CATEGORY);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "books_category", BOOKS_CATEGORY);

        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smspost/#", QUERY_POST);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smsfav/#", FAV_POST);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "smsfav/", FAV_HOME_POST);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "quote/*/#", POST_IN_CAT);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "wpcategries/#", WP_CATEGORY);
        // The suggestion paths are registered bare and with one extra segment, so both forms route
        // to SEARCH or SEARCH_SHORTCUT.
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "search_suggest_query", SEARCH);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "search_suggest_shortcut", SEARCH_SHORTCUT);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "search_suggest_query/*", SEARCH);
        uriMatcher.addURI("com.elderex.collection.providers.smscontentprovider", "search_suggest_shortcut/*", SEARCH_SHORTCUT);
        // Identity mapping: each allowed column keeps its own name in the generated SQL.
        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("CategoryId", "CategoryId");
        projectionMap.put("cat_id", "cat_id");
        projectionMap.put("KJV", "KJV");
        projectionMap.put("bookmark", "bookmark");
    }

    public SMSContentProvider() {
    }

    /**
     * Returns false only when opening the database throws SQLiteException. Failures while copying
     * or restoring bookmarks are rethrown as Error, which this method doesn't catch.
     */
    @Override
    public boolean onCreate() {
        /* Create a write able database which will trigger its creation if it doesn't already exist.
        */
        try {
            // The helper is given file name smslibrary.db and version 2, and its isNewDatabase and
            // isUpgrade flags are checked only after this first open.
            dbHelper = new DatabaseHelper(getContext(), "smslibrary.db", 2);
            dbHelper.getWritableDatabase();
            if (dbHelper.isNewDatabase) {
                if (AppConfig.DEBUG) {
                    Log.w("SMSHelper", "Creating database first time");
                }
                try {
                    dbHelper.copyDatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrowing as Error makes provider creation fail outright instead of
                    // returning false.
                    throw new Error("Error copying database");
                }
            } else if (dbHelper.isUpgrade) {
                Log.d("SMSDatabaseHelper", "Upgrading database to " + dbHelper.newVersion);
                /* restore bookmarks kept in the preferences into the new database */
                try {
                    dbHelper.copyDatabase();
                    // Bookmarked ids saved under the preference key bookmark are reapplied to the
                    // copied database.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dbHelper.context);
                    String prefValue = prefs.getString("bookmark", null);
                    if (prefValue != null) {
                        try{
                            // The helper is closed and reopened before the UPDATE; a
                            // RuntimeException from close is logged and ignored.
                            dbHelper.close();
                        } catch (RuntimeException e) {
                            Log.e("PiiDatabaseHelper", "Caught RuntimeException() - Nothing to close");
                        }
                        // prefValue is spliced into IN (...) as it is, so it must be a
                        // comma-separated id list. For example, 3,7,12 sets bookmark = 1 on those
                        // three rows.
                        dbHelper.getWritableDatabase().execSQL("UPDATE " + BOOK_TABLE + " set bookmark = 1 where _id IN (" + prefValue + ")");
                        // remove the prefValue from shared preference
                        prefs.edit().putString("bookmark", null).commit();
                        // The connection kept in the database field is opened again after this
                        // block.
                        dbHelper.getWritableDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Error("Error upgrading database");
                }
            }

            // Reached on the new, upgrade and plain paths alike.
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            Log.e("SMSContentProvider", "Exception in opening Database " + ex.getMessage());
            ex.getStackTrace();
            return false;
        }

        // Pauses 100 ms before reporting success; an interrupt just ends the pause early.
        try {Thread.sleep(100);} catch (InterruptedException ex) {}
        return true;
    }

    /**
     * Most cases build and return their own cursor. ONE_POST_IN_CATEGORY and QUERY_POST only add a
     * WHERE clause and then run the shared query after the switch. Unregistered URIs throw
     * IllegalArgumentException.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        SQLiteQueryBuilder sqliteQueryBuilder = new SQLiteQueryBuilder();

        sqliteQueryBuilder.setTables(BOOK_TABLE);
        // The shared connection may have been closed since onCreate, so it is reopened from the
        // helper before any case uses it.
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        switch (uriMatcher.match(uri)) {
            case ALL_CATEGORIES:
                // The self-join on _id pairs each message with itself. That makes count(q2.cat_id)
                // per c.cat_id group the number of messages in that category, while _id and
                // description come from one row of the group.
                c = database.rawQuery("select c._id as CategoryId, q1._id as _id" +
                        ", q1.description as description, count(q2.cat_id) as quote_count, c.cat_id as cat_id" +
                        ", q1.cat_id as CategoryId from " + BOOK_TABLE + " q1 inner join category c on (q1.cat_id = c._id) "
                        + " inner join " + BOOK_TABLE + " q2 on (q1._id = q2._id) group by c.cat_id ", null);
                // Registers the cursor on this URI, so a notifyChange on the same URI from delete,
                // insert or update prompts observers to requery.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            case SINGLE_CATEGORY_ID:
                // Same grouped query as ALL_CATEGORIES; the numeric id in the path isn't read.
                c = database.rawQuery("select c._id as CategoryId, q1._id as _id" +
                        ", q1.description as description, count(q2.cat_id) as quote_count, c.cat_id as cat_id" +
                        ", q1.cat_id as CategoryId from " + BOOK_TABLE + " q1 inner join category c on (q1.cat_id = c._id)"
                        + " inner join " + BOOK_TABLE + " q2 on (q1._id = q2._id) group by c.cat_id  ", null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            case ALL_POST_IN_CATEGORY:
                sqliteQueryBuilder.setTables(BOOK_TABLE);
                // The caller's selection and args are applied unchanged, no sort order is passed,
                // and the path's category id isn't added to the WHERE.
                return sqliteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, null);
            case ONE_POST_IN_CATEGORY:
                sqliteQueryBuilder.setProjectionMap(projectionMap);
                // Path segment 1 is the category id, so smscategory/5/post/9 adds CategoryId=5;
                // the query itself runs after the switch.
                sqliteQueryBuilder.appendWhere("CategoryId=" + uri.getPathSegments().get(1));
                break;
            case BOOKS_CATEGORY:
                // Same grouped query as ALL_CATEGORIES, reached through the books_category path.
                c = database.rawQuery("select c._id as CategoryId, q1._id as _id" +
                        ", q1.description as description, count(q2.cat_id) as quote_count, c.cat_id as cat_id" +
                        ", q1.cat_id as CategoryId from " + BOOK_TABLE + " q1 inner join category c on (q1.cat_id = c._id) "
                        + " inner join " + BOOK_TABLE + " q2 on (q1._id = q2._id) group by c.cat_id", null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            case BOOKMARK_POST_COUNT_PER_CAT:
                // Counts only messages with bookmark = 1 per category, so categories without any
                // are absent from the result; the id in the path isn't read.
                c = database.rawQuery("select c._id as CategoryId, q1._id as _id" +
                        ", c.cat_id as cat_id" + "," +
                        "count(q1._id) as quote_count, q1.description as description" +
                        " from " + BOOK_TABLE + " q1 inner join category c on (q1.cat_id = c._id) " +
                        "where q1.bookmark = " + 1 +
                        " group by c.cat_id ", null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            case SEARCH_POST_LIST:
                sqliteQueryBuilder.setDistinct(true);
                sqliteQueryBuilder.setTables(BOOK_TABLE);
                if (AppConfig.DEBUG) {
                    Log.w("tshayari", "selction args = " + Arrays.toString(selectionArgs));
                }
                // selectionArgs must be non-null with at least one element; a null first element
                // falls back to the term sms.
                String search_term = "sms";
                if (selectionArgs[0] != null) {
                    search_term = selectionArgs[0];
                }
                final String sqlQuery = "select * from smsbody s " +
                        "left join smscategory c on c.cat_id like s.cat_id " +
                        "where s.sms_body like ? and c.bookmark=?";
                // The term is bound as a parameter inside % wildcards, so love becomes %love% and
                // matches it anywhere in sms_body. Only rows whose joined category has bookmark 0
                // are kept.
                return database.rawQuery(sqlQuery, new String[]{"%" + search_term + "%", "0"});
            case POST_IN_CAT:
                sqliteQueryBuilder.setTables(BOOK_TABLE);
                // For quote/Love/1 the segments are quote, Love and 1, which gives catID Love and
                // mode 1.
                String catID = uri.getPathSegments().get(1);
                // # guarantees digits, but a value beyond int range throws NumberFormatException
                // out of query.
                int mode = Integer.parseInt(uri.getPathSegments().get(2));
                // Modes 0, 1 and 2 restrict the rows to the category, with the id escaped as an
                // SQL string literal. Any other mode keeps only the caller's selection.
                if (mode == 0 || mode == 2 || mode == 1) {
                    sqliteQueryBuilder.appendWhere("cat_id = ");
                    sqliteQueryBuilder.appendWhereEscapeString(catID);
                }
                c = sqliteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
                Log.w("tshayari", "registering->" + uri);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            case LIMIT_CAT:
                sqliteQueryBuilder.setTables(BOOK_TABLE);
                // The numbers in the limit path aren't applied; null is passed as the limit.
                return sqliteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder, null);
            case QUERY_POST:
                sqliteQueryBuilder.setProjectionMap(projectionMap);
                // Filters a Chapter column by the number in smspost/#; the query runs after the
                // switch with the projection map.
                sqliteQueryBuilder.appendWhere("Chapter=" + uri.getPathSegments().get(1));
                break;
            case FAV_POST:
                sqliteQueryBuilder.setTables(BOOK_TABLE);
                // The id in smsfav/# isn't read; the caller's selection alone decides the rows.
                return sqliteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
            case FAV_HOME_POST:
                sqliteQueryBuilder.setTables(BOOK_TABLE);
                // Distinct collapses rows that are identical across the caller's projection.
                sqliteQueryBuilder.setDistinct(true);
                return sqliteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
            case MAX_UPDATE_TIME:
                // Returns a single-row cursor whose one column holds the largest sms_update_time;
                // it isn't registered for notifications.
                c = database.rawQuery("select MAX(sms_update_time) from smsbody", null);
                return c;
            case SEARCH:
                if (AppConfig.DEBUG) {
                    Log.w("tshayari", "searched term = " + selectionArgs[0]);
                }
                // The search text must be the first selection argument; searchQuotes returns null
                // for terms shorter than three characters.
                final String term = selectionArgs[0];
                return searchQuotes(term);
            case SEARCH_SHORTCUT:
                // c is still null at this point, so shortcut lookups return no cursor.
                return c;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Shared tail for ONE_POST_IN_CATEGORY and QUERY_POST, whose WHERE and projection map are
        // already set; the result is unsorted.
        sqliteQueryBuilder.setTables(BOOK_TABLE);
        c = sqliteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, null);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Returns null when term is null or shorter than three characters, so ab gives null but abc
     * runs the search. Otherwise it returns a cursor, possibly empty, with one suggestion per
     * matching row, newest sms_update_time first.
     */
    private Cursor searchQuotes(final String term) {
        MatrixCursor cur = null;
        if (term != null && term.length() >= 3) {
            Cursor c2 = null;
            try {
                c2 = database.rawQuery("select * from smsbody s " +
                        "left join smscategory c on c.cat_id like s.cat_id " +
                        "where s.sms_body like ? and c.bookmark = 0 " +
                        "ORDER BY s.sms_update_time DESC", new String[]{"%" + term + "%"});
                cur = new MatrixCursor(suggestColumns);
                if (c2 != null && c2.moveToFirst()) {
                    do {
                        // Values follow suggestColumns: _id, the term as text 1, the KJV column
                        // through AppConfig.getText as text 2, the term as intent data,
                        // ACTION_VIEW, and shortcut id _-1.
                        cur.addRow(new String[]{
                                c2.getString(c2.getColumnIndex("_id")), term,
                                AppConfig.getText(c2.getString(c2.getColumnIndex("KJV"))), term,
                                Intent.ACTION_VIEW, "_-1"
                        });
                    } while (c2.moveToNext());
                }
            } finally {
                // The source cursor is closed even if reading throws; the MatrixCursor keeps the
                // row values it was given.
                if (c2 != null) {
                    c2.close();
                }
            }
        }
        return cur;
    }

    /**
     * Gives item types for paths that name one record, dir types for lists, and SearchManager's
     * own types for suggestion paths. QUERY_POST isn't listed, so it throws like an unknown URI.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case SINGLE_CATEGORY_ID:
            case ONE_POST_IN_CATEGORY:
            case FAV_POST:
            case WP_CATEGORY:
            case LIMIT_CAT:
                return "vnd.android.cursor.item/vnd.cliqs.event";
            case SEARCH:
                return SearchManager.SUGGEST_MIME_TYPE;
            case SEARCH_SHORTCUT:
                return SearchManager.SHORTCUT_MIME_TYPE;
            case ALL_CATEGORIES:
            case BOOKS_CATEGORY:
            case BOOKMARK_POST_COUNT_PER_CAT:
            case MAX_UPDATE_TIME:
            case SEARCH_POST_LIST:
            case POST_IN_CAT:
            case FAV_HOME_POST:
                return "vnd.android.cursor.dir/vnd.cliqs.event";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Inserts every value set into smscategory in one transaction, and only for ALL_CATEGORIES;
     * other paths write nothing. Returns 0 in every case and sends no change notification.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case ALL_CATEGORIES:
                db.beginTransaction();
                try {
                    for (ContentValues cv : values) {
                        db.insert(BOOK_CATEGORY_TABLE, null, cv);
                    }
                    // Without this mark, endTransaction rolls back every row, so an exception
                    // escaping the loop undoes the whole batch.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
        }
        return 0;
    }

    /**
     * Returns null when an insert throws and the URI passed in after a successful insert. The
     * default branch returns contentUri with id 1 appended, and it alone sends a change
     * notification.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        switch (uriMatcher.match(uri)) {
            case ALL_CATEGORIES:
                try {
                    SQLiteDatabase sqldb = dbHelper.getWritableDatabase();
                    // insertOrThrow raises failures such as constraint violations as exceptions,
                    // so the catch can turn them into a null result.
                    sqldb.insertOrThrow(BOOK_CATEGORY_TABLE, null, initialValues);
                } catch (Exception e) {
                    Log.w("tshayari", "" + e.toString());
                    return null;
                }
                break;
            case ALL_POST_IN_CATEGORY:
                try {
                    String catID = uri.getPathSegments().get(1);
                    // A digit string beyond int range throws NumberFormatException here. That is
                    // caught below before anything is inserted, and null is returned.
                    int cat_id = Integer.valueOf(catID);
                    SQLiteDatabase sqldb = dbHelper.getWritableDatabase();
                    // The row goes into smsbody; the path's category id is only parsed as a
                    // number, not written into the row.
                    long rowId = sqldb.insertOrThrow(BOOK_TABLE, null, initialValues);
                    if (rowId != -1) {
                        // The caller's ContentValues object is overwritten after the insert,
                        // keeping only CategoryId and the new row id under Chapter.
                        initialValues.clear();
                        initialValues.put("CategoryId", cat_id);
                        initialValues.put("Chapter", rowId);
                    }
                } catch (Exception e) {
                    Log.w("tshayari", e.toString());
                    return null;
                }
                break;
            case POST_IN_CAT:
                try {
                    SQLiteDatabase sqldb = dbHelper.getWritableDatabase();
                    // Writes to a table named cats, using only the caller's values.
                    sqldb.insertOrThrow("cats", null, initialValues);
                } catch (Exception e) {
                    Log.w("tshayari", "" + e.toString());
                    return null;
                }
                break;
            default:
                // Reached only for paths the switch doesn't list. SINGLE_CATEGORY_ID,
                // ONE_POST_IN_CATEGORY or the exact contentUri succeed without writing, and the
                // result is rewritten to the mdb URI with id 1, whose observers are notified.
                if (uriMatcher.match(uri) == SINGLE_CATEGORY_ID || uriMatcher.match(uri) == ONE_POST_IN_CATEGORY
                        || uri.compareTo(contentUri) == 0) {
                    uri = ContentUris.withAppendedId(contentUri, 1);

                    getContext().getContentResolver().notifyChange(uri, null);
                } else {
                    throw new IllegalArgumentException("Unknown URI " + uri + " = " + uri.compareTo(contentUri));
                }
        }

        return uri;
    }

    /**
     * Returns the row count from the last delete the case ran. Observers of the URI are notified
     * after every case that doesn't throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase sqldb = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case ALL_CATEGORIES:
                count = sqldb.delete(BOOK_CATEGORY_TABLE, selection, selectionArgs);
                break;
            case SINGLE_CATEGORY_ID:
                String catID = uri.getPathSegments().get(1);
                // Both the category rows and their messages are removed by the path's numeric id.
                // count is overwritten, so the result is the number of messages deleted.
                count = sqldb.delete("smscategory", "cat_id=" + catID, selectionArgs);
                count = sqldb.delete(BOOK_TABLE, "cat_id=" + catID, null);
                break;
            case ONE_POST_IN_CATEGORY:
                catID = uri.getPathSegments().get(1);
                try {
                    // The caller's selection picks the messages; the path's category id is used
                    // only for the cleanup that follows.
                    count = sqldb.delete(BOOK_TABLE, selection, selectionArgs);
                    if (count > 0) {
                        SQLiteQueryBuilder sqliteQueryBuilder = new SQLiteQueryBuilder();
                        sqliteQueryBuilder.setTables(BOOK_CATEGORY_TABLE);
                        // Looks up the category row whose CategoryId is the path id to read its
                        // text cat_id.
                        sqliteQueryBuilder.appendWhere("CategoryId=" + catID);
                        Cursor oneCatCur = sqliteQueryBuilder.query(sqldb, null, null, null, null, null, null);
                        String cat_id = oneCatCur.moveToFirst() ? oneCatCur.getString(oneCatCur.getColumnIndex("cat_id")) : null;
                        oneCatCur.close();

                        // With no category row there is nothing to drop.
                        if (cat_id != null) {
                            sqliteQueryBuilder = new SQLiteQueryBuilder();
                            sqliteQueryBuilder.setTables(BOOK_TABLE);
                            // Counts the posts whose cat_id is exactly the category's text.
                            sqliteQueryBuilder.appendWhere("cat_id = ?");
                            Cursor postCursor = sqliteQueryBuilder.query(sqldb, new String[]{"_id"}, null, new String[]{cat_id}, null, null, null);

                            // drop the category once it has no posts left
                            if (postCursor.getCount() <= 0) {
                                if (AppConfig.DEBUG) {
                                    Log.w("tshayari", "deleting cat_name = " + cat_id + " number of posts = " + postCursor.getCount());
                                }
                                // Uses a bound argument, so smscategory/5/post/9 removes the
                                // category row with CategoryId 5 once no message carries its
                                // cat_id.
                                sqldb.delete(BOOK_CATEGORY_TABLE, "CategoryId=?", new String[]{catID});
                            }
                            postCursor.close();
                        }
                        Log.w("tshayari", "notifying content resolver for catId = " + catID);
                        // Observers of the category path are notified as well as those of the
                        // requested URI after the switch.
                        Uri uri2 = Uri.parse("content://com.elderex.collection.providers.smscontentprovider/smscategory/" + catID);
                        getContext().getContentResolver().notifyChange(uri2, null);
                    }
                } catch (Exception e) {
                    // Exceptions end up here and are swallowed. count keeps the number deleted
                    // before the failure, or 0 if the delete itself threw.
                    if (AppConfig.DEBUG) {
                        Log.w("tshayari", "exception + " + e.toString());
                    }
                }
                break;
            case QUERY_POST:
                catID = uri.getPathSegments().get(1);
                // Deletes the one message whose _id is the number in smspost/#.
                count = sqldb.delete(BOOK_TABLE, "_id=" + catID, null);
                break;
            case BOOKMARK_POST_COUNT_PER_CAT:
                // Removes category rows matching the caller's selection; the id in bookmark/#
                // isn't read.
                count = sqldb.delete(BOOK_CATEGORY_TABLE, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Applies the caller's values and selection to smsbody for FAV_HOME_POST and POST_IN_CAT, and
     * to smscategory for ALL_CATEGORIES; path segments aren't used. Observers are notified even
     * when no row changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase sqldb = dbHelper.getWritableDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case FAV_HOME_POST:
                count = sqldb.update(BOOK_TABLE, values, selection, selectionArgs);
                break;
            case POST_IN_CAT:
                count = sqldb.update(BOOK_TABLE, values, selection, selectionArgs);
                break;
            case ALL_CATEGORIES:
                count = sqldb.update(BOOK_CATEGORY_TABLE, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
