/*
 * Home screen: inflates home_activity, makes itself the play button's click listener, and starts
 * Play_activity by explicit intent when a click carries the play id; other ids do nothing.
 */
package com.Bravilia.justclick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Home_activity extends Activity implements View.OnClickListener {
	private Button play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		play = (Button) findViewById(R.id.play);
		play.setOnClickListener(this);
	}

	@Override
	public void onClick(View check_touch) {
		if (check_touch.getId() == R.id.play) {
			Intent to_play = new Intent(Home_activity.this, Play_activity.class);
			startActivity(to_play);
		}
	}
}
