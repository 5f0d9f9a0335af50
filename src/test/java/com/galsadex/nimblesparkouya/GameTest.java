/*
 * Each test covers one job of the game, starting from the harness's set-up activity. Input goes in
 * through the activity's key handlers and the view's touch dispatch, and music and sound come in
 * from the events queued on ShadowNativeBridge2. Results are read from the engine call log and
 * from the MediaPlayers the app created. Input is only handed to the engine on a later
 * onDrawFrame, so several tests check that nothing arrives before that frame.
 */
package com.galsadex.nimblesparkouya;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** One test a job of the game itself, through NimbleSpark, its view and its renderer. */
public class GameTest extends GameHarness {

	/**
	 * The arguments are downTime, eventTime, action, code, repeat, meta, deviceId, scancode, flags
	 * and source, so every key comes from device 3, which is the first argument of the engine
	 * calls expected below.
	 */
	static KeyEvent key(int action, int code, int repeat, int meta, int source) {
		return new KeyEvent(0, 0, action, code, repeat, meta, 3, 0, 0, source);
	}

	@Test
	public void startRunsTheEngineThenTheAudioThreads() {
		run(3);
		// These are the exact first 13 engine calls in order, so any reordering of the start-up
		// steps in the activity, view or renderer breaks this test.
		assertEquals(Arrays.asList("selectLevel(35)", "getAspect()", "getDelta()", "setViewport(1280, 720)",
				"setViewport(1280, 720)", "setViewport(1280, 720)", "startGame()", "setViewport(1280, 720)", "startGame()",
				"pauseGame()", "getMode()", "getLevel()", "clearScreen()"), ShadowNativeBridge2.calls.subList(0, 13));
		assertTrue(playersOf(R.raw.music).get(0).isLooping());
		assertEquals(8, playersOf(R.raw.select).size());
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(game.purchasePending);
		assertFalse(game.fullGameOwned);
	}

	@Test
	public void touchesReachTheEngineInOrderOnTheNextFrame() {
		run(3);
		view().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
		assertEquals(0, calls("drawSprite").size());
		renderer.onDrawFrame(null);
		// A touch arrives as y, action, x: ACTION_DOWN (0) at (10, 20) gives drawSprite(20, 0,
		// 10), and ACTION_MOVE (2) at (30, 40) gives drawSprite(40, 2, 30).
		assertEquals(Arrays.asList("drawSprite(20, 0, 10)", "drawSprite(40, 2, 30)"), calls("drawSprite"));
	}

	@Test
	public void mappedKeyboardKeysAreQueuedAndOthersGoToTheActivity() {
		run(3);
		assertTrue(game.onKeyDown(KEYCODE_A, key(ACTION_DOWN, KEYCODE_A, 0, 0, InputDevice.SOURCE_KEYBOARD)));
		// A repeated down (repeat count 1) is not handled, and the unmapped volume key goes back
		// to the activity as unhandled.
		assertFalse(game.onKeyDown(KEYCODE_A, key(ACTION_DOWN, KEYCODE_A, 1, 0, InputDevice.SOURCE_KEYBOARD)));
		assertTrue(game.onKeyUp(KEYCODE_A, key(ACTION_UP, KEYCODE_A, 0, 0, InputDevice.SOURCE_KEYBOARD)));
		assertFalse(game.onKeyDown(KEYCODE_VOLUME_UP, key(ACTION_DOWN, KEYCODE_VOLUME_UP, 0, 0, InputDevice.SOURCE_KEYBOARD)));
		assertFalse(game.onKeyUp(KEYCODE_VOLUME_UP, key(ACTION_UP, KEYCODE_VOLUME_UP, 0, 0, InputDevice.SOURCE_KEYBOARD)));
		renderer.onDrawFrame(null);
		// KEYCODE_A is 29; the keyboard down and up from device 3 come out as setTouchUp then
		// setTouchMove, and neither produces a playSound.
		assertEquals(Arrays.asList("setTouchUp(3, 29)", "setTouchMove(3, 29)"), calls("setTouch", "playSound"));
	}

	@Test
	public void controllerButtonsAreQueuedApartFromTheKeyboard() {
		run(3);
		assertTrue(game.onKeyDown(KEYCODE_BUTTON_A, key(ACTION_DOWN, KEYCODE_BUTTON_A, 0, 0, InputDevice.SOURCE_GAMEPAD)));
		assertTrue(game.onKeyUp(KEYCODE_BUTTON_A, key(ACTION_UP, KEYCODE_BUTTON_A, 0, 0, InputDevice.SOURCE_GAMEPAD)));
		renderer.onDrawFrame(null);
		// KEYCODE_BUTTON_A is 96; from a gamepad the same down and up come out as playSound then
		// setTouchDown, a different path from the keyboard one.
		assertEquals(Arrays.asList("playSound(3, 96)", "setTouchDown(3, 96)"), calls("setTouch", "playSound"));
	}

	@Test
	public void backExitsOnTheNextFrameAndAltBackSendsTheDevice() {
		run(3);
		assertTrue(game.onKeyDown(KEYCODE_BACK, key(ACTION_DOWN, KEYCODE_BACK, 0, META_ALT_ON, InputDevice.SOURCE_GAMEPAD)));
		assertTrue(game.onKeyUp(KEYCODE_BACK, key(ACTION_UP, KEYCODE_BACK, 0, META_ALT_ON, InputDevice.SOURCE_GAMEPAD)));
		renderer.onDrawFrame(null);
		// Alt+Back from the gamepad only sends its device id, 3, through setVolume and does not
		// finish the activity.
		assertEquals(Arrays.asList("setVolume(3)"), calls("setVolume"));
		assertFalse(game.isFinishing());
		assertTrue(game.onKeyDown(KEYCODE_BACK, key(ACTION_DOWN, KEYCODE_BACK, 0, 0, InputDevice.SOURCE_KEYBOARD)));
		assertFalse(game.isFinishing());
		// A plain Back is taken at once, but the activity only finishes on the following frame.
		renderer.onDrawFrame(null);
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseKeepsTheMusicPositionAndResumeBringsSoundsBack() {
		run(1);
		controller.pause().resume();
		run(2);
		// Type 1 sets track 0 at full volume, which starts the music.
		ShadowNativeBridge2.queueMusic(1, 1, 0);
		renderer.onDrawFrame(null);
		MediaPlayer music = playersOf(R.raw.music).get(0);
		await(music::isPlaying);
		shadowOf(music).setCurrentPosition(300);
		List<MediaPlayer> voices = playersOf(R.raw.select);
		controller.pause();
		await(() -> state(music)==ShadowMediaPlayer.State.PAUSED);
		// Pause must only pause the music, so its position survives, and must release every select
		// voice.
		await(() -> voices.stream().allMatch(voice -> state(voice)==ShadowMediaPlayer.State.END));
		controller.resume();
		await(music::isPlaying);
		assertEquals(300, music.getCurrentPosition());
		// Code 1 plays sound id 4, the gameover sound, at volume 1 with no pan; it must play after
		// resume has rebuilt the voices.
		ShadowNativeBridge2.queueSound(1, 1, 4, 0);
		renderer.onDrawFrame(null);
		await(() -> playersOf(R.raw.gameover).size()==1 && playersOf(R.raw.gameover).get(0).isPlaying());
		assertEquals(Arrays.asList("getFrameCount()", "getElapsed()", "getFrameCount()", "getElapsed()"),
				calls("getFrameCount", "getElapsed"));
	}

	@Test
	public void musicEventsSetTheTrackAndVolume() {
		run(3);
		controller.pause().resume();
		ShadowNativeBridge2.queueMusic(1, 0.8f, 2);
		// Both events are handled in one frame, so the later volume-only event (0.5) replaces the
		// 0.8. A type 1 event reads its arg, a type 0 event does not, which is why getEventArg
		// appears once below.
		ShadowNativeBridge2.queueMusic(0, 0.5f, 0);
		renderer.onDrawFrame(null);
		MediaPlayer music = playersOf(R.raw.music).get(0);
		await(() -> music.isPlaying() && shadowOf(music).getLeftVolume()==0.5f);
		assertEquals(0.5f, shadowOf(music).getRightVolume(), 0);
		assertEquals(Arrays.asList("getEventType()", "getEventValue()", "getEventArg()", "getEventType()", "getEventValue()"),
				calls("getEvent"));
	}

	@Test
	public void soundCommandsPlayWithVolumeAndPan() {
		run(3);
		ShadowNativeBridge2.queueSound(0, 1, 0, 0);
		// Code 0 sets the master volume to 1; then sound id 2 (appear) plays at 0.5 with pan 0.5.
		// Left is 0.5 × (1 − 0.5) = 0.25 and right stays 0.5.
		ShadowNativeBridge2.queueSound(1, 0.5f, 2, 0.5f);
		renderer.onDrawFrame(null);
		await(() -> playersOf(R.raw.appear).size()==1 && playersOf(R.raw.appear).get(0).isPlaying());
		assertEquals(0.25f, shadowOf(playersOf(R.raw.appear).get(0)).getLeftVolume(), 0);
		assertEquals(0.5f, shadowOf(playersOf(R.raw.appear).get(0)).getRightVolume(), 0);
	}

	@Test
	public void stopReleasesTheAudioAndShutsTheEngineDown() {
		run(3);
		List<MediaPlayer> started = playersOf(R.raw.music);
		started.addAll(playersOf(R.raw.select));
		// Losing the surface must release the music and every select voice and shut the engine
		// down once. The next two frames start a new level and a new music player, and stopping
		// the activity shuts it down a second time.
		view().surfaceDestroyed(view().getHolder());
		await(() -> started.stream().allMatch(player -> state(player)==ShadowMediaPlayer.State.END));
		assertEquals(1, calls("shutdown").size());
		run(2);
		assertEquals(2, calls("selectLevel").size());
		assertEquals(2, playersOf(R.raw.music).size());
		controller.pause().stop();
		assertEquals(2, calls("shutdown").size());
	}

	@Test
	public void aRecreatedGameIsRestoredAndRestartsTheEngine() {
		run(3);
		// After a recreate, restartGame is not called until frames run on the new surface.
		controller.recreate();
		show();
		assertTrue(game.restored);
		assertEquals(0, calls("restartGame").size());
		run(2);
		assertEquals(1, calls("restartGame").size());
	}

	@Test
	public void saveFilesAreWrittenReadAndDeleted() {
		byte[] data = {1, 2, 3};
		byte[] read = new byte[3];
		// saveBytes fills the given array from the stored file and returns false once the file is
		// deleted.
		assertTrue(BlobStore.appendBytes("save.dat", data));
		assertTrue(BlobStore.saveBytes("save.dat", read));
		assertArrayEquals(data, read);
		BlobStore.deleteBlob("save.dat");
		assertFalse(BlobStore.saveBytes("save.dat", read));
	}

	@Test
	public void aNativeCrashStopsAllFrameWork() {
		run(3);
		// After a native crash, a frame makes no engine call at all, so the log size does not
		// change.
		NativeBridge2.triggerNativeCrash();
		int count = ShadowNativeBridge2.calls.size();
		renderer.onDrawFrame(null);
		assertEquals(count, ShadowNativeBridge2.calls.size());
	}
}
