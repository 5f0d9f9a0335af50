/*
 * Runs the game on the GL render thread. initGame starts the native side only once a surface
 * exists and a size is known; onDrawFrame then finishes startup over two frames before entering
 * its steady loop. The first frame calls startGame. The second calls startGame again, then
 * pauseGame and optionally restartGame, and starts the music and sound threads. Each later frame
 * drains the queues that GameView fills on the UI thread, then lets both audio threads drain
 * native audio events. The synchronized methods share one lock, so pause, resume and teardown
 * never run in the middle of a frame.
 */
package com.galsadex.nimblesparkouya;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;

import java.util.concurrent.BlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer {

	public NimbleSpark activity;

	private boolean surfaceReady;
	private boolean sizeSet;
	private boolean initialized;
	private float musicVolume;
	private float baseHeight;
	private boolean texturesLoaded;
	private boolean fieldsReady;
	private boolean audioStarted;
	/**
	 * Starts at -1 and is compared with NativeBridge.getLevel on each steady frame; a differing
	 * level triggers onGameReady.
	 */
	private int lastState;

	private SoundThread sfxThread;
	private AudioThread musicThread;

	private EventNode touchEvent;
	private NodePool touchPool;
	private InputNode keyEvent;
	private EventPool eventPool;
	private BlockingQueue exitQueue;
	private BlockingQueue altBackQueue;
	private BlockingQueue labelQueue;
	private BlockingQueue flagQueue;
	protected boolean gameStarted;
	protected boolean inputEnabled;
	protected boolean focusLost;
	private boolean paused;
	private int width;
	private int height;

	public GameRenderer(NimbleSpark activity, NodePool touchPool, EventPool eventPool, BlockingQueue exitQueue, BlockingQueue altBackQueue, BlockingQueue labelQueue, BlockingQueue flagQueue) {
		
		KeyCodeMap.initKeyCodes();
		this.activity = activity;
		sfxThread = null;
		musicThread = null;
		touchEvent = new EventNode();
		this.touchPool = touchPool;
		keyEvent = new InputNode();
		this.eventPool = eventPool;
		this.exitQueue = exitQueue;
		this.altBackQueue = altBackQueue;
		this.labelQueue = labelQueue;
		this.flagQueue = flagQueue;
		initialized = false;
		sizeSet = false;
		surfaceReady = false;
		paused = false;
		focusLost = false;
		// Default size used until onSurfaceChanged reports the real one; it matches the fixed size
		// GameView requests.
		width = 1280;
		height = 720;
		lastState = -1;
	}

	public synchronized void release() { releaseGame(); }

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		surfaceReady = true;
		initGame();
		// Resumes the native side whenever initialization is complete after this call, including
		// when initGame has just finished because a size was already recorded.
		if (initialized) NativeBridge.resumeGame();
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		
		this.width = width;
		this.height = height;
		sizeSet = true;
		initGame();
		if (initialized) NativeBridge.setViewport(width, height);
	}

	synchronized
	void initGame() {

		// Needs both onSurfaceCreated and onSurfaceChanged to have run, in either order, and runs
		// at most once until destroyGame clears initialized.
		if (surfaceReady && sizeSet && !initialized) {

			NativeBridge.selectLevel(Build.VERSION.SDK_INT);
			
			// reset startup flags
			texturesLoaded = false;
			audioStarted = false;
			fieldsReady = false;
			inputEnabled = false;
			gameStarted = false;

			// Read once per initialization; this value later becomes the music thread's base
			// volume.
			musicVolume = NativeBridge.getAspect();
			baseHeight = NativeBridge.getDelta();
			NativeBridge.setViewport(width, height);
			
			onGameReady();
			initialized = true;
		}
	}

	synchronized
	void destroyGame() {

		// Stops the music loop and sound thread before shutting down the native side, then clears
		// initialized so the next initGame starts over.
		if (initialized) {
			if (null!=musicThread) musicThread.stopPlayback();
			if (null!=sfxThread) sfxThread.shutdown();
			NativeBridge.shutdown();
			musicThread = null;
			sfxThread = null;
			initialized = false;
		}
	}

	void releaseGame() { destroyGame(); }

	public synchronized
	void pauseGame() {

		focusLost = false;
		if (initialized) {
			NativeBridge.getFrameCount();
			if (null!=sfxThread) sfxThread.pause();
			// The music thread pauses only if it is playing; a later resume fades it back in from
			// silence.
			if (null!=musicThread) musicThread.enqueuePause();
		}
	}

	public synchronized
	void resumeGame() {

		if (initialized) {
			NativeBridge.getElapsed();
			if (null!=musicThread) musicThread.enqueueResume();
			if (null!=sfxThread) sfxThread.unpause();
		}
	}

	public synchronized
	void handleFocus(boolean gainedFocus, int direction, Rect previouslyFocusedRect) {
		
		// Gaining focus retries initialization, which still waits for a ready surface and size.
		if (!gainedFocus) {
			focusLost = true;
		} else {
			initGame();
		}
	}

	public void handleWindowFocus(boolean gainedFocus) {	}

	public synchronized void stopGame() {
		
		releaseGame();
		surfaceReady = false;

	}

	protected void onGameReady() {	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {

		// While NativeBridge.crashed is set, or before initialization, a frame does nothing.
		if (!NativeBridge.crashed && initialized) {

			if (audioStarted) {

				if (!fieldsReady) {

					fieldsReady = true;
					NativeBridge.getLevel();
					onGameReady();
				}
				NativeBridge.clearScreen();
				while (altBackQueue.size()!=0) {
					
					NativeBridge.setVolume(((Integer)altBackQueue.remove()).intValue());
				}
				while (exitQueue.size()!=0) {
					
					// if we get this flag, exit the game.
					exitQueue.remove();
					// Any exitQueue entry is an exit request, honoured only while isRunning.
					// Remaining entries wait for the next frame.
					if (NativeBridge.isRunning()) {
						activity.runOnUiThread(new ActivityFinisher(activity));
						break;
					}
					
				}
				while (!touchPool.isEmpty()) {
					
					touchPool.dequeueInto(touchEvent);
					NativeBridge.drawSprite(touchEvent.type, touchEvent.arg1, touchEvent.arg2);
					
				}
				while (!eventPool.isEmpty()) {
					eventPool.dequeue(keyEvent);
					// Four cases: keyboard press calls setTouchUp, keyboard release calls
					// setTouchMove, controller press calls playSound, and controller release calls
					// setTouchDown.
					if (keyEvent.isKeyboard) {
						if (keyEvent.pressed) NativeBridge.setTouchUp(keyEvent.deviceId.intValue(), keyEvent.keyCode);
						else NativeBridge.setTouchMove(keyEvent.deviceId.intValue(), keyEvent.keyCode);
					} else {
						if (keyEvent.pressed) NativeBridge.playSound(keyEvent.deviceId.intValue(), keyEvent.keyCode);
						else NativeBridge.setTouchDown(keyEvent.deviceId.intValue(), keyEvent.keyCode);
					}
				}
				int level = NativeBridge.getLevel();
				// Reached only after the startup frame that creates both threads, since
				// audioStarted is set there.
				sfxThread.drainCommands();
				musicThread.drainCommands();
				if (level!=lastState) onGameReady();

			} else {

				NativeBridge.setViewport(width, height);
				onGameReady();
				if (!texturesLoaded) {

					NativeBridge.startGame();
					texturesLoaded = true;

				} else if (!audioStarted) {

					NativeBridge.startGame();
					audioStarted = true;

					NativeBridge.pauseGame();
					// restored comes from the activity's retained Flags, which hold
					// NativeBridge.isReady from before a configuration change.
					if (activity.restored) NativeBridge.restartGame();

					// start the music thread
					musicThread = new AudioThread();
					musicThread.context = activity;
					musicThread.prepare();
					musicThread.volume = musicVolume;
					musicThread.start();

					// create the sound thread
					sfxThread = new SoundThread(activity, 8);
				}

			}
			// let the audio threads run
			Thread.yield();
		}
	}
}
