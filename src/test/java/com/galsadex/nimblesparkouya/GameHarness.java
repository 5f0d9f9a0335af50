/*
 * Before each test, clears every piece of shared state, then builds and sets up NimbleSpark;
 * static state outlives a test, so this covers the engine call log, the crash flag, the store
 * stub's receipts and an interrupted purchase. Each shadow media player is given 1000 ms of media
 * and no preparation delay. Every MediaPlayer the app creates is recorded. Tests drive the GL
 * thread's part through run, then check the engine calls through calls and the players through
 * playersOf. await polls, because the audio work happens on other threads. After each test the
 * game is destroyed so its audio threads do not carry over.
 */
package com.galsadex.nimblesparkouya;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts NimbleSpark as Launch does, and records every MediaPlayer that the app creates. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

	ActivityController<NimbleSpark> controller;
	NimbleSpark game;
	GameRenderer renderer;
	/**
	 * Players are created on the audio threads while a test reads the list, so it is a
	 * synchronized list, and playersOf holds its lock while iterating.
	 */
	final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());

	@Before
	public void startApp() {
		ShadowNativeBridge2.reset();
		NativeBridge.crashed = false;
		tv.ouya.console.api.g.a().receipts.clear();
		tv.ouya.console.api.m.interruptedPurchase = null;
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		controller = Robolectric.buildActivity(NimbleSpark.class).setup();
		show();
	}

	@After
	public void stopAudio() { renderer.destroyGame(); }

	/**
	 * Must be called again after controller.recreate, since game and renderer would otherwise
	 * still point at the old activity.
	 */
	void show() {
		game = controller.get();
		renderer = view().renderer;
	}

	/**
	 * The GameView is expected to be the first child of the content frame.
	 */
	GameView view() { return (GameView)((ViewGroup)game.findViewById(android.R.id.content)).getChildAt(0); }

	/** The GL thread's part: a new 1280x720 surface, then frames; the first two start the game. */
	void run(int frames) {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1280, 720);
		for (int i=0; i<frames; i++) renderer.onDrawFrame(null);
	}

	/**
	 * Returns the recorded calls whose name starts with any prefix, in recorded order; a call
	 * matching two prefixes is added twice. Iterating a synchronized list needs its lock held by
	 * hand.
	 */
	List<String> calls(String... prefixes) {
		List<String> found = new ArrayList<String>();
		synchronized (ShadowNativeBridge2.calls) {
			for (String call : ShadowNativeBridge2.calls) {
				for (String prefix : prefixes) if (call.startsWith(prefix)) found.add(call);
			}
		}
		return found;
	}

	List<MediaPlayer> playersOf(int resId) {
		List<MediaPlayer> found = new ArrayList<MediaPlayer>();
		synchronized (players) {
			for (MediaPlayer player : players) if (Shadows.shadowOf(player).getSourceResId()==resId) found.add(player);
		}
		return found;
	}

	static ShadowMediaPlayer.State state(MediaPlayer player) { return Shadows.shadowOf(player).getState(); }

	/** Waits for the audio threads to get there. */
	static void await(BooleanSupplier condition) {
		// Polls up to 1000 times, 5 ms apart, which is about 5 s, then asserts, so a condition
		// that never holds fails the test instead of hanging it.
		for (int i=0; i<1000 && !condition.getAsBoolean(); i++) {
			try { Thread.sleep(5); } catch (InterruptedException e) {}
		}
		assertTrue(condition.getAsBoolean());
	}
}
