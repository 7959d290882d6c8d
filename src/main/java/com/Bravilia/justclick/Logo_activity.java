package com.Bravilia.justclick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.Toast;

import com.huluxia.sx.LingChiTool;
import com.huluxia.sx.ShiXueTool;
import com.savegame.SavesRestoring;

public class Logo_activity extends Activity {

	private int time_to_next = 3000;

	/**
	 * Name of the preferences file. The key "first_creat" in it records that the tables were
	 * seeded.
	 */
	private String prefs_name = "create";
	private boolean is_seeded;
	private DBAdapter db_manager;
	private SharedPreferences shared_reader_manager;
	private SharedPreferences.Editor shared_manager;
	private Cursor row_content;

	private double measuredWidth = 0.0, measuredHeight = 0.0;
	private int size_w = 0, size_h = 0;
	private int price = 0, is_open = 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ShiXueTool.readZipFile(this);
		ShiXueTool.huluxia(this);
		LingChiTool.readZipFile(this);
		LingChiTool.huluxia(this);
		SavesRestoring.DoSmth(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_activity);

		shared_reader_manager = getSharedPreferences(prefs_name, MODE_PRIVATE);
		is_seeded = shared_reader_manager.getBoolean("first_creat", false);
		if (!is_seeded) {// if the first creation.
			// On fresh tables autoincrement ids start at 1, so the rows below get ids 1-12 in BI
			// and 1-6 in PI. Later launches read PI row 6 by that id.
			db_manager = new DBAdapter(this);
			try {
				db_manager.open();
				int i;
				// Prices are 0, 250, 500, 750 and 1000. Price then holds 1250, and the subtraction
				// brings it back to 1000 so the next price is 1500. Only the first row is inserted
				// open.
				for (i = 1; i <= 5; i++) {
					db_manager.insertRow(price, is_open);
					price += 250;
					is_open = 0;
				}
				price -= 250;
				for (i = 6; i <= 9; i++) {
					price += 500;
					db_manager.insertRow(price, is_open);
					is_open = 0;
				}
				// Continues from 3000 to 4500, 6000 and 7500.
				for (i = 10; i <= 12; i++) {
					price += 1500;
					db_manager.insertRow(price, is_open);
					is_open = 0;
				}
				db_manager.insertRow(0);
				db_manager.insertRow(0);
				db_manager.insertRow(1);
				db_manager.insertRow(1);
				db_manager.insertRow(1);
				db_manager.insertRow(0);
				db_manager.close();
				// Marked seeded only once the rows are in, so a failed seeding is done again on the
				// next launch.
				shared_manager = getSharedPreferences(prefs_name, MODE_PRIVATE).edit();
				shared_manager.putBoolean("first_creat", true);
				shared_manager.putInt("ball", 1);
				shared_manager.commit();
			} catch (Exception e1) {
				Toast.makeText(this, "error", Toast.LENGTH_LONG).show();
			}
		} else {

			db_manager = new DBAdapter(this);
			db_manager.open();
			// Every later launch adds one to the value in PI row 6. Reading it throws if that row
			// is missing.
			row_content = db_manager.getRow(6, 2);
			db_manager.updateRow(6, row_content.getInt(DBAdapter.COL_VALUE) + 1);
			row_content.close();
			db_manager.close();
		}

		// get the size of the screen.
		WindowManager w = getWindowManager();
		// Display.getSize exists only from API 13. Older devices use the deprecated width and
		// height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			w.getDefaultDisplay().getSize(size);
			measuredWidth = size.x;
			measuredHeight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			measuredWidth = d.getWidth();
			measuredHeight = d.getHeight();
		}
		// set the logo to fit all devices.
		Gallery logo = (Gallery) this.findViewById(R.id.logo);
		// the height of the logo is 36.3% (of the whole screen) and the width
		// is 80% (of the whole screen).
		resize(36.3, 80.0, logo);

		// After 3 s the home screen opens, unless the splash was left first. onPause finishes this
		// activity, so it does not stay on the back stack.
		Thread thread_1 = new Thread() {
			@Override
			public void run() {
				try {
					sleep(time_to_next);
					Intent to_home = new Intent(Logo_activity.this,
							Home_activity.class);
					if (!isFinishing()) {
						startActivity(to_home);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread_1.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.finish();

	}

	private void resize(double h_retio, double w_retio, View photo_box) {
		// Percent of screen size, truncated. For example, a 1080x1920 screen gives 696 px high and
		// 864 px wide.
		size_h = (int) ((measuredHeight / 100.0) * h_retio);
		size_w = (int) ((measuredWidth / 100.0) * w_retio);
		photo_box.getLayoutParams().height = size_h;
		photo_box.getLayoutParams().width = size_w;
		photo_box.requestLayout();
	}
}
