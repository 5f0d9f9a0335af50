package com.galsadex.nimblesparkouya;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native engine (libnimblesparkouya, not in this repo): a Robolectric
 * shadow called in place of NativeBridge2's natives. It plays no game: it records every call that
 * it gets, with its arguments, in order, and answers from those calls and from the music events
 * and sound commands that a run queues.
 */
@Implements(NativeBridge2.class)
public class ShadowNativeBridge2 {

	/** The number of sound ids in the engine's table: SoundThread's soundResIds. */
	static final int SOUND_COUNT = 14;

	/** Every call, as name(arguments), in order. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private static final Queue<float[]> musicEvents = new ConcurrentLinkedQueue<float[]>();
	private static final Queue<float[]> soundCommands = new ConcurrentLinkedQueue<float[]>();
	private static float[] event;
	private static float[] command;
	private static volatile boolean running;
	/** The engine's state lives as long as the process: ready from the first startGame on, past shutdown. */
	private static volatile boolean ready;

	/** Called by tests before each test: Robolectric calls no @Resetter of a custom shadow. */
	public static void reset() {
		calls.clear();
		musicEvents.clear();
		soundCommands.clear();
		event = command = null;
		running = ready = false;
	}

	/** Queues a music event: type 0 sets the volume, type 1 the track and volume. */
	public static void queueMusic(int type, float value, int track) {
		musicEvents.add(new float[] {type, value, track});
	}

	/** Queues a sound command: code 0 sets the master volume, code 1 plays a sound. */
	public static void queueSound(int code, float value, int soundId, float pan) {
		soundCommands.add(new float[] {code, value, soundId, pan});
	}

	private static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i=0; i<args.length; i++) call.append(i==0 ? "" : ", ").append(args[i]);
		calls.add(call.append(')').toString());
	}

	@Implementation protected static void selectLevel(int level) { record("selectLevel", level); }
	@Implementation protected static void startGame() { record("startGame"); running = ready = true; }
	@Implementation protected static void pauseGame() { record("pauseGame"); }
	@Implementation protected static void resumeGame() { record("resumeGame"); }
	@Implementation protected static void restartGame() { record("restartGame"); }
	@Implementation protected static boolean isReady() { record("isReady"); return ready; }
	@Implementation protected static void shutdown() { record("shutdown"); running = false; }
	@Implementation protected static void setViewport(int width, int height) { record("setViewport", width, height); }
	@Implementation protected static void drawSprite(int y, int action, int x) { record("drawSprite", y, action, x); }
	@Implementation protected static void playSound(int deviceId, int keyCode) { record("playSound", deviceId, keyCode); }
	@Implementation protected static void setTouchDown(int deviceId, int keyCode) { record("setTouchDown", deviceId, keyCode); }
	@Implementation protected static void setTouchUp(int deviceId, int keyCode) { record("setTouchUp", deviceId, keyCode); }
	@Implementation protected static void setTouchMove(int deviceId, int keyCode) { record("setTouchMove", deviceId, keyCode); }
	@Implementation protected static boolean isRunning() { record("isRunning"); return running; }
	@Implementation protected static void setVolume(int deviceId) { record("setVolume", deviceId); }
	@Implementation protected static int getLevel() { record("getLevel"); return 0; }
	@Implementation protected static void clearScreen() { record("clearScreen"); }
	@Implementation protected static int getFrameCount() { record("getFrameCount"); return 0; }
	@Implementation protected static int getElapsed() { record("getElapsed"); return 0; }
	@Implementation protected static int getMode() { record("getMode"); return SOUND_COUNT; }
	@Implementation protected static float getAspect() { record("getAspect"); return 1.0f; }
	@Implementation protected static float getDelta() { record("getDelta"); return 0.0f; }

	@Implementation protected static boolean hasEvents() { record("hasEvents"); return !musicEvents.isEmpty(); }
	@Implementation protected static int getEventType() { record("getEventType"); event = musicEvents.remove(); return (int)event[0]; }
	@Implementation protected static float getEventValue() { record("getEventValue"); return event[1]; }
	@Implementation protected static int getEventArg() { record("getEventArg"); return (int)event[2]; }

	@Implementation protected static boolean isPaused() { record("isPaused"); return !soundCommands.isEmpty(); }
	@Implementation protected static int getLives() { record("getLives"); command = soundCommands.remove(); return (int)command[0]; }
	@Implementation protected static float getScale() { record("getScale"); return command[1]; }
	@Implementation protected static int getCoins() { record("getCoins"); return (int)command[2]; }
	@Implementation protected static float getOffsetX() { record("getOffsetX"); return command[3]; }
}
