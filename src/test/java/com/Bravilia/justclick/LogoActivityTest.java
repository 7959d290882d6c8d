/*
 * Drives Logo_activity, the splash screen, under Robolectric. The first create seeds both
 * DBAdapter tables and the "create" preferences, and later creates only add one to table 2 row 6.
 * After about three seconds a background thread starts Home_activity, unless the splash was paused
 * first. A seed that fails leaves the preferences unset, so the next launch seeds again. Each test
 * starts from a fresh app, so the first create in a test is a first launch.
 */
package com.Bravilia.justclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app started as Android starts it, from the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	@Test
	public void launcherSeedsTablesOnFirstLaunchThenOpensHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolving the launcher from the manifest's launch intent checks that Logo_activity is
		// what Android starts, not just that it exists.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		assertEquals(Logo_activity.class, launcher);
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch)
				.setup();
		Activity logo = splash.get();

		View gallery = logo.findViewById(R.id.logo);
		int height = app.getResources().getDisplayMetrics().heightPixels;
		int width = app.getResources().getDisplayMetrics().widthPixels;
		// The logo view is sized as percentages of the screen: for a height of 800 pixels, 800 /
		// 100.0 * 36.3 = 290.4, truncated to 290.
		assertEquals((int) (height / 100.0 * 36.3), gallery.getLayoutParams().height);
		assertEquals((int) (width / 100.0 * 80.0), gallery.getLayoutParams().width);

		DBAdapter db = new DBAdapter(app).open();
		Cursor balls = db.getAllRows(1);
		assertEquals(12, balls.getCount());
		// Table 1 gets twelve rows with ids 1 to 12 and these prices; only the first, priced 0,
		// starts open.
		int[] prices = { 0, 250, 500, 750, 1000, 1500, 2000, 2500, 3000, 4500, 6000, 7500 };
		for (int i = 0; i < 12; i++, balls.moveToNext()) {
			assertEquals(i + 1, balls.getInt(DBAdapter.COL_ROWID));
			assertEquals(prices[i], balls.getInt(DBAdapter.COL_BRICE));
			assertEquals(i == 0 ? 1 : 0, balls.getInt(DBAdapter.COL_ISOPEN));
		}
		// Table 2 rows 1 to 6 start as 0, 0, 1, 1, 1, 0; row 6 is the one later launches raise.
		int[] play_info = { 0, 0, 1, 1, 1, 0 };
		for (int row = 1; row <= 6; row++) {
			assertEquals(play_info[row - 1], db.getRow(row, 2).getInt(DBAdapter.COL_VALUE));
		}
		SharedPreferences prefs = app.getSharedPreferences("create", 0);
		// first_creat marks seeding as done, and ball is stored as 1.
		assertTrue(prefs.getBoolean("first_creat", false));
		assertEquals(1, prefs.getInt("ball", 0));

		// A later launch counts one more opening and seeds nothing again.
		Robolectric.buildActivity(Logo_activity.class).create();
		assertEquals(1, db.getRow(6, 2).getInt(DBAdapter.COL_VALUE));
		assertEquals(12, db.getAllRows(1).getCount());
		db.close();

		// The splash thread sleeps 3 s for real, then opens the home screen.
		Intent next = null;
		// Polls every 100 ms for up to 10 s, since the splash thread sleeps on real time rather
		// than on the looper's clock.
		for (int waited = 0; next == null && waited < 10000; waited += 100) {
			Thread.sleep(100);
			next = shadowOf(app).peekNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(Home_activity.class.getName(), next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(Home_activity.class, next).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.play).getVisibility());
		// Leaving the splash finishes it, so it does not stay on the back stack.
		splash.pause();
		assertTrue(logo.isFinishing());
	}

	@Test
	public void seedingThatFailsIsDoneOnTheNextLaunch() {
		Application app = RuntimeEnvironment.getApplication();
		// A database left by a newer version of the app cannot be opened by this one.
		SQLiteDatabase newer = app.openOrCreateDatabase(DBAdapter.DATABASE_NAME, 0, null);
		newer.setVersion(DBAdapter.DATABASE_VERSION + 1);
		newer.close();
		Robolectric.buildActivity(Logo_activity.class).create();
		// The failure shows an "error" toast and leaves first_creat false, so nothing counts as
		// seeded.
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		assertFalse(app.getSharedPreferences("create", 0).getBoolean("first_creat", false));

		app.deleteDatabase(DBAdapter.DATABASE_NAME);
		// The first of these two launches seeds afresh and the second counts one opening, so row 6
		// reads 1.
		Robolectric.buildActivity(Logo_activity.class).create();
		Robolectric.buildActivity(Logo_activity.class).create();
		DBAdapter db = new DBAdapter(app).open();
		assertEquals(1, db.getRow(6, 2).getInt(DBAdapter.COL_VALUE));
		db.close();
	}

	@Test
	public void leavingTheSplashWithinThreeSecondsOpensNothing() throws Exception {
		ActivityController<Logo_activity> splash = Robolectric.buildActivity(Logo_activity.class)
				.setup();
		splash.pause();
		// Sleeping past the three-second delay shows that pausing in time stops the thread from
		// starting Home_activity.
		Thread.sleep(4000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
