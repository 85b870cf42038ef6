/*
 * Checks the quote provider through the app's ContentResolver against the shipped database:
 * category and post queries, bookmarks, search, inserts, deletes, MIME types, and the copy and
 * upgrade on open. Every test assumes the unmodified shipped data at its start. rows flattens a
 * cursor into pipe-joined strings, and count reads tables directly through a DatabaseHelper.
 */
package com.elderex.collection.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSContentProviderTest {
	/**
	 * Must match the authority the provider is registered under and the one QuotesListFragment
	 * builds.
	 */
	static final String AUTHORITY = "com.elderex.collection.providers.smscontentprovider";

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	static Uri uri(String path) {
		return Uri.parse("content://" + AUTHORITY + "/" + path);
	}

	/** Each row's columns joined by "|". */
	private List<String> rows(String path, String selection, String[] args, String... columns) {
		List<String> rows = new ArrayList<>();
		try (Cursor c = resolver.query(uri(path), null, selection, args, null)) {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (String column : columns) {
					// The first column gets no separator, so CategoryId 1, Courage and 3 give
					// "1|Courage|3"; a missing column throws.
					row.append(row.length() == 0 ? "" : "|").append(c.getString(c.getColumnIndexOrThrow(column)));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	private int count(String table, String where) {
		// Opens the same file at version 2 outside the provider, so raw tables such as cats can be
		// counted.
		try (SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "smslibrary.db", 2).getReadableDatabase()) {
			return (int) DatabaseUtils.queryNumEntries(db, table, where);
		}
	}

	private void bookmark(int categoryId, int postId, int value) {
		ContentValues values = new ContentValues();
		values.put("bookmark", value);
		// Exactly one row must change, so an unknown post id fails here.
		assertEquals(1, resolver.update(uri("quote/" + categoryId + "/0"), values, "_id=?", new String[]{"" + postId}));
	}

	@Test
	public void categoriesCountTheirQuotesUnderEachCategoryUri() {
		List<String> expected = List.of("1|Courage|3", "2|Friendship|2", "3|Patience|3", "4|Wisdom|3");
		// All three category URIs return the same rows, with quote_count per category.
		for (String path : new String[]{"smscategory", "smscategory/1", "books_category"}) {
			assertEquals(path, expected, rows(path, null, null, "CategoryId", "cat_id", "quote_count"));
		}
	}

	@Test
	public void bookmarksAreSetThroughTheQuotesUriAndCountedPerCategory() {
		// Post 5 is in Friendship and posts 9 and 10 are in Wisdom, so bookmark/1 counts 1 and 2.
		// Clearing 9 drops Wisdom to 1.
		bookmark(2, 5, 1);
		bookmark(4, 9, 1);
		bookmark(4, 10, 1);
		assertEquals(List.of("Friendship|1", "Wisdom|2"), rows("bookmark/1", null, null, "cat_id", "quote_count"));
		assertEquals(List.of("9", "10"), rows("quote/4/1", "bookmark=?", new String[]{"1"}, "_id"));
		bookmark(4, 9, 0);
		assertEquals(List.of("Friendship|1", "Wisdom|1"), rows("bookmark/1", null, null, "cat_id", "quote_count"));
	}

	@Test
	public void postsAreReadByCategoryChapterOrSelection() {
		assertEquals(List.of("4", "5"), rows("quote/2/0", null, null, "_id"));
		// Type 3 returns all 11 posts, not just category 2's.
		assertEquals(11, rows("quote/2/3", null, null, "_id").size());
		// The last segment of smscategory/2/post/4 does not narrow the result, and both Friendship
		// posts come back.
		assertEquals(List.of("4", "5"), rows("smscategory/2/post/4", null, null, "_id"));
		assertEquals(List.of("7"), rows("smspost/7", null, null, "_id"));
		assertEquals(List.of("7"), rows("smscategory/1/post", "_id=?", new String[]{"7"}, "_id"));
		// limit/2 still yields all 11 posts.
		assertEquals(11, rows("smscategory/1/limit/2", null, null, "_id").size());
		assertEquals(List.of("1"), rows("smsfav/1", "_id=?", new String[]{"1"}, "_id"));
	}

	@Test
	public void searchListsMatchingQuotesAndSuggestions() {
		// The search term travels as the selection argument, and post 5 is the only match for
		// bread.
		assertEquals(List.of("5"), rows("search", null, new String[]{"bread"}, "_id"));
		// A suggestion row repeats the query as its first line and the quote as its second.
		assertEquals(List.of("5|bread|Shared bread tastes better than a feast eaten alone."),
				rows("search_suggest_query", null, new String[]{"bread"}, "_id",
						SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2));
		// A two-letter query and the shortcut URI both give null instead of a cursor.
		assertNull(resolver.query(uri("search_suggest_query/ab"), null, null, new String[]{"ab"}, null));
		assertNull(resolver.query(uri("search_suggest_shortcut"), null, null, null, null));
	}

	@Test
	public void updateTimeIsTheNewestQuote() {
		try (Cursor c = resolver.query(uri("smsupdatetime"), null, null, null, null)) {
			c.moveToFirst();
			// The newest stored time, 1700000000 + 39600 = 1700039600.
			assertEquals(1700000000L + 11 * 3600, c.getLong(0));
		}
	}

	@Test
	public void insertsGoToTheirTables() {
		ContentValues category = new ContentValues();
		category.put("cat_id", "5");
		category.put("CategoryId", 5);
		resolver.insert(uri("smscategory"), category);
		resolver.bulkInsert(uri("smscategory"), new ContentValues[]{category, category});
		// One insert plus a bulk insert of the same values gives three rows; duplicates are kept.
		assertEquals(3, count("smscategory", "CategoryId=5"));

		ContentValues post = new ContentValues();
		post.put("cat_id", 4);
		post.put("description", "New");
		resolver.insert(uri("smscategory/4/post"), post);
		// The provider writes CategoryId and Chapter back into the caller's values. Chapter 12
		// matches the new post's id in quote/4/0.
		assertEquals(4, post.getAsInteger("CategoryId").intValue());
		assertEquals(12, post.getAsInteger("Chapter").intValue());
		assertEquals(List.of("9", "10", "11", "12"), rows("quote/4/0", null, null, "_id"));

		ContentValues cat = new ContentValues();
		cat.put("cat_id", "Hope");
		// A quote URI whose first segment is a name inserts into cats instead of smsbody.
		resolver.insert(uri("quote/Hope/0"), cat);
		assertEquals(1, count("cats", "cat_id='Hope'"));
		// Inserting into mdb returns mdb/1 for the first row.
		assertEquals(uri("mdb/1"), resolver.insert(uri("mdb"), new ContentValues()));
	}

	@Test
	public void deletesRemovePostsAndEmptiedCategories() {
		// Deleting a category's last post also deletes its category row. Category 2 goes from 1
		// row to 0, and new category 5 does the same after its only post, id 12, is removed.
		assertEquals(1, resolver.delete(uri("smscategory/2/post/4"), "_id=?", new String[]{"4"}));
		assertEquals(1, count("smscategory", "CategoryId=2"));
		assertEquals(1, resolver.delete(uri("smscategory/2/post/5"), "_id=?", new String[]{"5"}));
		assertEquals(0, count("smscategory", "CategoryId=2"));
		ContentValues kindness = new ContentValues();
		kindness.put("cat_id", "Kindness");
		kindness.put("CategoryId", 5);
		resolver.insert(uri("smscategory"), kindness);
		resolver.insert(uri("smscategory/5/post"), kindness);
		assertEquals(1, resolver.delete(uri("smscategory/5/post/12"), "_id=?", new String[]{"12"}));
		assertEquals(0, count("smscategory", "CategoryId=5"));

		// Returns 3 for Patience, which holds three quotes.
		assertEquals(3, resolver.delete(uri("smscategory/3"), null, null));
		assertEquals(0, count("smscategory", "CategoryId=3"));
		assertEquals(1, resolver.delete(uri("smspost/1"), null, null));
		assertEquals(1, resolver.delete(uri("smscategory"), "CategoryId=?", new String[]{"1"}));
		assertEquals(1, resolver.delete(uri("bookmark/1"), "CategoryId=?", new String[]{"4"}));
		// With post 1 gone, Courage counts 2, and only Courage and Wisdom remain.
		assertEquals(List.of("Courage|2", "Wisdom|3"), rows("smscategory", null, null, "cat_id", "quote_count"));
	}

	@Test
	public void typesAndUnknownUris() {
		assertEquals("vnd.android.cursor.item/vnd.cliqs.event", resolver.getType(uri("smscategory/1")));
		assertEquals("vnd.android.cursor.dir/vnd.cliqs.event", resolver.getType(uri("quote/Courage/0")));
		assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(uri("search_suggest_query")));
		assertEquals(SearchManager.SHORTCUT_MIME_TYPE, resolver.getType(uri("search_suggest_shortcut/x")));

		Uri unknown = uri("nothing");
		// Every operation on an unmatched path throws IllegalArgumentException, getType included.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
		assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
	}

	@Test
	public void firstStartCopiesTheShippedDatabase() {
		// The first query creates the file from the assets at version 2 with all 11 posts.
		assertEquals(4, rows("smscategory", null, null, "_id").size());
		File file = RuntimeEnvironment.getApplication().getDatabasePath("smslibrary.db");
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			assertEquals(2, db.getVersion());
			assertEquals(11, DatabaseUtils.queryNumEntries(db, "smsbody"));
		}
	}

	@Test
	public void upgradeFromVersionOneCopiesAgainAndKeepsBookmarks() {
		bookmark(2, 5, 1);
		// Reaches the live provider to alter its database: removes post 1, marks the file as
		// version 1 and closes it, leaving the bookmark on post 5 in place.
		SMSContentProvider running = (SMSContentProvider) resolver.acquireContentProviderClient(AUTHORITY).getLocalContentProvider();
		running.database.execSQL("DELETE FROM smsbody WHERE _id = 1");
		running.database.setVersion(1);
		running.database.close();

		// A new provider sees version 1, keeps post 5's bookmark, copies the shipped file back so
		// category 1 again has 3 posts, and reapplies the bookmark.
		Robolectric.setupContentProvider(SMSContentProvider.class, AUTHORITY);
		assertEquals(List.of("Friendship|1"), rows("bookmark/1", null, null, "cat_id", "quote_count"));
		assertEquals(3, count("smsbody", "cat_id=1"));
	}
}
