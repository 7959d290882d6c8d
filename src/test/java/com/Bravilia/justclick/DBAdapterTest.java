/*
 * Exercises DBAdapter on a fresh Robolectric database in each test, where the last argument picks
 * the table: 1 holds rows with a price and an open flag, 2 holds rows with one value. Cursors come
 * back already on their first row, so fields are read without moveToFirst.
 */
package com.Bravilia.justclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBAdapter's public calls on both tables. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

	@Test
	public void bothTablesStoreUpdateAndDeleteRows() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		long ball = db.insertRow(250, 0);
		long value = db.insertRow(7);
		db.insertRow(500, 1);
		db.insertRow(9);

		assertTrue(db.updateRow(ball, 300, 1));
		assertTrue(db.updateRow(value, 8));
		Cursor row = db.getRow(ball, 1);
		assertEquals(300, row.getInt(DBAdapter.COL_BRICE));
		assertEquals(1, row.getInt(DBAdapter.COL_ISOPEN));
		assertEquals(8, db.getRow(value, 2).getInt(DBAdapter.COL_VALUE));
		Cursor all = db.getAllRows(2);
		assertEquals(2, all.getCount());
		// Row value, inserted first and updated from 7 to 8, is the first of the two rows, so 8 is
		// read rather than 9.
		assertEquals(8, all.getInt(DBAdapter.COL_VALUE));

		assertTrue(db.deleteRow(ball, 1));
		assertEquals(0, db.getRow(ball, 1).getCount());
		assertEquals(1, db.getAllRows(1).getCount());
		db.deleteAll(2);
		assertEquals(0, db.getAllRows(2).getCount());
		db.close();

		// The data outlives close, and an unknown id changes nothing.
		db.open();
		// Only the 500 row is left in table 1 after ball was deleted.
		assertEquals(500, db.getAllRows(1).getInt(DBAdapter.COL_BRICE));
		assertFalse(db.updateRow(99, 1));
		assertFalse(db.updateRow(99, 1, 1));
		db.close();
	}

	@Test
	public void anotherTableIdGivesNullOrFalse() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		long ball = db.insertRow(250, 0);
		assertNull(db.getRow(ball, 3));
		assertNull(db.getAllRows(3));
		assertFalse(db.deleteRow(ball, 3));
		// The refused delete on table 3 left the table 1 row in place.
		assertEquals(1, db.getAllRows(1).getCount());
		db.close();
	}
}
