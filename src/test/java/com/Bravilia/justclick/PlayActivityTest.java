/*
 * Plays rounds on Play_activity under Robolectric, each screen opened the way a user reaches it.
 * The splash seeds the tables, table 2 rows 3 to 6 are set, and the home screen's play button
 * supplies the intent. The tests advance time through idle, which runs main-looper tasks due
 * within the given span, so timers, animations and the ball's motion move on without real waiting.
 * Outcomes are read from views, from table 2 rows 1 and 2 (the stars total and the best score),
 * and from private fields of Play_activity through reflection.
 */
package com.Bravilia.justclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The play screen, reached from the home screen's play button. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	private ActivityController<Play_activity> controller;
	/**
	 * Both are replaced on every open call, so a test that opens again acts on the newest screen
	 * only.
	 */
	private Play_activity play;

	@Before
	public void firstLaunch() {
		// Host setup: Robolectric's MediaPlayer knows no media until told; a long track, as looping a
		// short one under the host's clock never ends.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// The splash seeds the tables and prefs on the first launch.
		Robolectric.buildActivity(Logo_activity.class).create();
	}

	/** Stores PI rows 3 to 6, then opens the play screen from the home screen. */
	private void open(int music, int sound, int ads, int opens) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.updateRow(3, music);
		db.updateRow(4, sound);
		db.updateRow(5, ads);
		db.updateRow(6, opens);
		db.close();
		Home_activity home = Robolectric.buildActivity(Home_activity.class).setup().get();
		home.findViewById(R.id.play).performClick();
		// Takes the intent the click started; getNextStartedActivity removes it from the started
		// queue, unlike peekNextStartedActivity.
		Intent to_play = shadowOf(home).getNextStartedActivity();
		assertEquals(Play_activity.class.getName(), to_play.getComponent().getClassName());
		controller = Robolectric.buildActivity(Play_activity.class, to_play).setup();
		play = controller.get();
	}

	private void open() {
		// Music, sound and ads are on, with 0 openings, which is below the count that shows an ad
		// at game over.
		open(1, 1, 1, 0);
	}

	private View view(int id) {
		return play.findViewById(id);
	}

	private void tap(int id) {
		view(id).performClick();
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private boolean key(int code) {
		// Returns onKeyDown's result, which the volume test asserts to check that a key was
		// consumed.
		return play.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the colour timer run out and the game-over animation finish. */
	private void runOut() {
		idle(10000);
	}

	/** Keeps the round going for the given seconds with a ball tap each second. */
	private void keepPlaying(int seconds) {
		for (int i = 0; i < seconds; i++) {
			// A ball tap each second keeps the colour timer from running out, while runOut's 10 s
			// without taps ends the round.
			idle(1000);
			tap(R.id.play_ball);
		}
	}

	private int row(int id) {
		DBAdapter db = new DBAdapter(play).open();
		int value = db.getRow(id, 2).getInt(DBAdapter.COL_VALUE);
		db.close();
		return value;
	}

	private int background(int id) {
		// Gives the drawable resource the background was inflated from, so a background swap shows
		// as a different R.drawable id.
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	private Object field(String name) throws Exception {
		// Reads a private field by name, so renaming back_ground_music, sp, is_play_start or
		// mInterstitialAd in Play_activity breaks these tests.
		Field field = Play_activity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(play);
	}

	private boolean musicPlaying() throws Exception {
		return ((MediaPlayer) field("back_ground_music")).isPlaying();
	}

	private boolean played(int raw) throws Exception {
		return shadowOf((SoundPool) field("sp")).wasResourcePlayed(raw);
	}

	@Test
	public void homePlayButtonOpensThePlayScreen() {
		open();
		assertTrue(shown(R.id.play_ball));
		assertFalse(shown(R.id.pause));
	}

	@Test
	public void roundScoresThenEndsAndSavesWhenTheTimerRunsOut() throws Exception {
		open();
		assertTrue(shown(R.id.just_click));
		tap(R.id.play_ball);
		assertFalse(shown(R.id.just_click));
		assertTrue(shown(R.id.pause));
		assertTrue(musicPlaying());
		float x = view(R.id.play_ball).getTranslationX();
		idle(200);
		assertNotEquals(x, view(R.id.play_ball).getTranslationX(), 0);
		tap(R.id.play_ball);
		// The first tap only starts the round and does not score; the second tap makes the score
		// 1.
		assertEquals("1", text(R.id.stars_number_2));

		runOut();
		// Both rows start at 0, so a score of 1 makes the stars total 0 + 1 and the best score 1.
		assertEquals(1, row(1));
		assertEquals(1, row(2));
		assertTrue(played(R.raw.explogen));
		assertFalse(musicPlaying());
		assertFalse(shown(R.id.play_ball));
		assertTrue(shown(R.id.f1));
		for (int id : new int[] { R.id.end_frame, R.id.replay, R.id.home_from_end, R.id.score,
				R.id.score_value, R.id.Hight_score_1, R.id.Hight_score_value_1 }) {
			assertTrue(shown(id));
		}
		assertEquals("1", text(R.id.score_value));
		assertEquals("1", text(R.id.Hight_score_value_1));
	}

	@Test
	public void starsGrowByTheScoreAndTheBestIsKeptUnlessBeaten() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.updateRow(1, 10);
		db.updateRow(2, 5);
		db.close();
		open();
		tap(R.id.play_ball);
		tap(R.id.play_ball);
		tap(R.id.play_ball);
		runOut();
		// Three taps score 2, since the first only starts the round: stars 10 + 2 = 12, while the
		// best of 5 beats 2 and stays.
		assertEquals(12, row(1));
		assertEquals(5, row(2));
		assertEquals("2", text(R.id.score_value));
		assertEquals("5", text(R.id.Hight_score_value_1));
	}

	@Test
	public void ballStaysBetweenTheWallsAndHitsThemWithASound() throws Exception {
		open();
		tap(R.id.play_ball);
		int height = play.getResources().getDisplayMetrics().heightPixels;
		int width = play.getResources().getDisplayMetrics().widthPixels;
		// The diameter is 12% of the screen height and the top wall sits at 8%; for a height of
		// 800, that is 96 and 64 pixels.
		int diameter = (int) (height / 100.0 * 12);
		for (int i = 0; i < 20; i++) {
			keepPlaying(1);
			float x = view(R.id.play_ball).getTranslationX();
			float y = view(R.id.play_ball).getTranslationY();
			assertTrue(x >= 0 && x <= width - diameter);
			assertTrue(y >= (int) (height / 100.0 * 8) && y <= height - diameter);
		}
		assertTrue(played(R.raw.impact));
	}

	@Test
	public void feedTapAddsThreeAndFourFromSecondFifty() {
		open();
		tap(R.id.play_ball);
		// A first tap at second 0 and 49 one-second steps put the round just before second 50,
		// where a feed tap still adds 3.
		keepPlaying(49);
		int score = Integer.parseInt(text(R.id.stars_number_2));
		tap(R.id.feed);
		assertEquals(score + 3, Integer.parseInt(text(R.id.stars_number_2)));
		keepPlaying(1);
		score = Integer.parseInt(text(R.id.stars_number_2));
		tap(R.id.feed);
		assertEquals(score + 4, Integer.parseInt(text(R.id.stars_number_2)));
		// Fifty more seconds take the round past second 100, and the bonus stays at 4.
		keepPlaying(50);
		score = Integer.parseInt(text(R.id.stars_number_2));
		tap(R.id.feed);
		assertEquals(score + 4, Integer.parseInt(text(R.id.stars_number_2)));
	}

	@Test
	public void pauseButtonFreezesTheRoundAndResumesIt() throws Exception {
		open();
		tap(R.id.play_ball);
		idle(100);
		tap(R.id.pause);
		assertEquals(R.drawable.blay, background(R.id.pause));
		assertTrue(shown(R.id.home));
		assertFalse(musicPlaying());
		float x = view(R.id.play_ball).getTranslationX();
		// 10 s is as long as runOut, so an unpaused round would have ended; here the ball has not
		// moved.
		idle(10000);
		assertEquals(x, view(R.id.play_ball).getTranslationX(), 0);
		assertTrue(shown(R.id.play_ball));

		tap(R.id.pause);
		assertEquals(R.drawable.pause, background(R.id.pause));
		assertFalse(shown(R.id.home));
		assertTrue(musicPlaying());
		idle(100);
		assertNotEquals(x, view(R.id.play_ball).getTranslationX(), 0);
	}

	@Test
	public void backKeyAndLeavingPauseAndBackOrBallTapResume() {
		open();
		tap(R.id.play_ball);
		back();
		assertTrue(shown(R.id.home));
		back();
		assertFalse(shown(R.id.home));

		// Leaving the activity pauses the round just as the pause button does.
		controller.pause();
		assertTrue(shown(R.id.home));
		assertEquals(R.drawable.blay, background(R.id.pause));
		controller.resume();
		tap(R.id.play_ball);
		assertFalse(shown(R.id.home));
		// The resuming tap does not score, so the score stays 0.
		assertEquals("0", text(R.id.stars_number_2));
		assertFalse(play.isFinishing());
	}

	@Test
	public void homeIconWhilePausedEndsTheRoundAndSaves() {
		open();
		tap(R.id.play_ball);
		tap(R.id.play_ball);
		tap(R.id.pause);
		tap(R.id.home);
		assertFalse(shown(R.id.play_ball));
		assertTrue(shown(R.id.end_frame));
		// Saving happens as soon as the home icon is tapped, before the end animation; the 5 s
		// idle then lets replay appear.
		assertEquals(1, row(1));
		assertEquals(1, row(2));
		idle(5000);
		assertTrue(shown(R.id.replay));
		assertEquals("1", text(R.id.score_value));
	}

	@Test
	public void replayResetsAndWaitsForTheFirstTap() {
		open();
		tap(R.id.play_ball);
		tap(R.id.play_ball);
		runOut();
		tap(R.id.replay);
		assertEquals("0", text(R.id.stars_number_2));
		assertTrue(shown(R.id.just_click));
		assertTrue(shown(R.id.play_ball));
		assertFalse(shown(R.id.end_frame));
		assertFalse(shown(R.id.replay));
		float x = view(R.id.play_ball).getTranslationX();
		idle(1000);
		// A second of idle time leaves the ball where it is, as the loops wait for the first tap.
		assertEquals(x, view(R.id.play_ball).getTranslationX(), 0);
		tap(R.id.play_ball);
		idle(100);
		assertNotEquals(x, view(R.id.play_ball).getTranslationX(), 0);
	}

	@Test
	public void replayRightAfterGameOverLeavesNoLoopOfTheLastRound() {
		open();
		tap(R.id.play_ball);
		// Taps replay at the first 10 ms step where it is shown, as soon after game over as
		// possible.
		while (!shown(R.id.replay)) {
			idle(10);
		}
		tap(R.id.replay);
		idle(10000);
		// Nothing is left ticking until the next first tap starts the loops again.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void homeFromEndAndBackAfterGameOverOrBeforeTheFirstTapFinish() {
		// home_from_end after game over, back after game over, and back before the first tap each
		// finish the screen.
		open();
		tap(R.id.play_ball);
		runOut();
		tap(R.id.home_from_end);
		assertTrue(play.isFinishing());

		open();
		tap(R.id.play_ball);
		runOut();
		back();
		assertTrue(play.isFinishing());

		open();
		back();
		assertTrue(play.isFinishing());
	}

	@Test
	public void adIsShownAtGameOverAfterMoreThanFiveOpenings() throws Exception {
		// Six openings, one more than in the next test, make game over show the ad.
		open(1, 1, 1, 6);
		tap(R.id.play_ball);
		runOut();
		// The ad is on screen (state 4); it closed and a new one was asked for.
		assertEquals(4, field("is_play_start"));
		assertTrue(((InterstitialAd) field("mInterstitialAd")).isLoaded());
		// Coming back from it shows game over again and leaves the music off.
		controller.pause().resume();
		assertEquals(2, field("is_play_start"));
		assertFalse(musicPlaying());
	}

	@Test
	public void adIsNotShownAfterFewOpeningsOrWhenAdsAreOff() throws Exception {
		open(1, 1, 1, 5);
		tap(R.id.play_ball);
		runOut();
		// Five openings end at state 2, game over without the ad.
		assertEquals(2, field("is_play_start"));

		open(1, 1, 0, 6);
		// With ads off no ad is ever loaded, even before a round.
		assertFalse(((InterstitialAd) field("mInterstitialAd")).isLoaded());
	}

	@Test
	public void storedSettingsSilenceMusicAndEffectsAndPickTheBallSkin() throws Exception {
		// The stored ball number 5 picks drawable b5 for the ball.
		RuntimeEnvironment.getApplication().getSharedPreferences("create", 0).edit().putInt("ball", 5)
				.commit();
		open(0, 0, 1, 0);
		assertEquals(R.drawable.b5, background(R.id.play_ball));
		tap(R.id.play_ball);
		assertFalse(musicPlaying());
		keepPlaying(5);
		runOut();
		// Sound 0 keeps wall hits and the game-over explosion silent; the round still ends and
		// offers replay.
		assertFalse(played(R.raw.impact));
		assertFalse(played(R.raw.explogen));
		assertTrue(shown(R.id.replay));
	}

	@Test
	public void volumeKeysMoveTheMusicVolumeAndEveryKeyIsConsumed() {
		open();
		AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		// Each volume key moves STREAM_MUSIC one step: 5 up to 6, then down twice to 4.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A key with no role is still consumed, so onKeyDown returns true.
		assertTrue(key(KeyEvent.KEYCODE_A));
	}
}
