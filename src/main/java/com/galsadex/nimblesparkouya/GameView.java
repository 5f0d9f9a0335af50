/*
 * Hosts the game's GL surface and funnels input from the UI thread to the renderer. Touches go
 * into a NodePool, keys and controller buttons into an EventPool, and exit and alt-back requests
 * into blocking queues; GameRenderer drains all of these on the render thread during each frame.
 * Lifecycle callbacks are forwarded so that the renderer pauses before GL rendering stops and
 * resumes after it restarts. Game teardown happens before the surface goes away.
 */
package com.galsadex.nimblesparkouya;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class GameView extends GLSurfaceView {

	public GameRenderer renderer;
	private NodePool touchPool;
	private EventPool eventPool;
	private BlockingQueue exitQueue;
	private BlockingQueue altBackQueue;
	private BlockingQueue labelQueue;
	private BlockingQueue flagQueue;

	public GameView(NimbleSpark context) {
		
		super(context);

		// configure the view to render at 1280x720 with 8 bits per channel
		setFocusable(true);
		setFocusableInTouchMode(true);
		getHolder().setFixedSize(1280, 720);
		// Red, green, blue and alpha at 8 bits each, with no depth or stencil buffer.
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		hideSystemUi();
		
		touchPool = new NodePool();
		eventPool = new EventPool();
		
		exitQueue = new LinkedBlockingQueue();
		altBackQueue = new LinkedBlockingQueue();
		labelQueue = new LinkedBlockingQueue();
		flagQueue = new LinkedBlockingQueue();
		// fill each queue once, then drain it again
		for (int i=0; i<5; i++) {
			try {
				exitQueue.put(new Integer(1));
				altBackQueue.put(new Integer(0));
				labelQueue.put("");
				flagQueue.put(new Integer(0));
			}
			catch (InterruptedException e) {}
		}
		while (exitQueue.size()!=0) exitQueue.remove(); 
		while (altBackQueue.size()!=0) altBackQueue.remove(); 
		while (labelQueue.size()!=0) labelQueue.remove();
		while (flagQueue.size()!=0) flagQueue.remove();
		
		// The renderer gets the same pool and queue objects this view writes to, so both sides
		// share them.
		renderer = new GameRenderer(context, touchPool, eventPool, exitQueue, altBackQueue, labelQueue, flagQueue);
		setRenderer(renderer);
	}

	public void hideSystemUi() {
		// hides the system UI if possible, requires OS version 3.0+
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			// API levels 11 to 13 hide the status bar and 14 and later switch to low profile;
			// older levels change nothing.
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
			} else {
				setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		}
	}
	 
	@Override
	public void onPause() {
		// Pauses native play and audio while the render thread is still running, before
		// super.onPause suspends it.
		renderer.pauseGame();
		super.onPause();
	}

	@Override
	protected
	void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		renderer.handleFocus(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after super.onResume has restarted the render thread.
		renderer.resumeGame();
	}

	public void requestExit() {
		// Picked up by the next frame, which finishes the activity only if NativeBridge.isRunning
		// is true.
		try { exitQueue.put(new Integer(1)); }
		catch (InterruptedException e) {}
	}
	
	public void queueAltBack(final Integer deviceId) {
		hideSystemUi();
		try { altBackQueue.put(deviceId); }
		catch (InterruptedException e) {}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		renderer.handleWindowFocus(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		requestRender();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.surfaceChanged(holder, format, width, height);
		requestRender();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the game while the surface still exists, so native teardown comes before surface
		// destruction.
		renderer.stopGame();
		super.surfaceDestroyed(holder);
	}
	
	public void releaseRenderer() { if (null!=renderer) renderer.release(); }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		hideSystemUi();
		// Coordinates are truncated to ints, and returning true consumes every touch.
		touchPool.offer(event.getAction(), (int)event.getX(), (int)event.getY());
		return true;
	}
	
	/**
	 * A controller button press is queued with pressed true and isKeyboard false.
	 */
	public void queueButtonDown(int deviceId, int keyCode) {
		
		hideSystemUi();
		eventPool.enqueue(deviceId, keyCode, true, false);
	}

	/**
	 * A controller button release: pressed false, isKeyboard false.
	 */
	public void queueButtonUp(int deviceId, int keyCode) {
		
		eventPool.enqueue(deviceId, keyCode, false, false);
	}

	/**
	 * Keyboard keys use isKeyboard true, and GameRenderer routes them to different native calls
	 * than controller buttons.
	 */
	public void queueKeyDown(int deviceId, int keyCode) {
		
		hideSystemUi();
		eventPool.enqueue(deviceId, keyCode, true, true);
	}

	public void queueKeyUp(int deviceId, int keyCode) {
		
		eventPool.enqueue(deviceId, keyCode, false, true);
	}
}
