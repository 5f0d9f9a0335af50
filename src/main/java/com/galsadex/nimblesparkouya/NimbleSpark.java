/*
 * Main activity. It loads the native library when the class loads, builds a new GameView in each
 * onStart and forwards pause, resume and stop to it. Key events are classified as keyboard or
 * controller using KeyEvent.getSource and InputDevice.SOURCE_KEYBOARD, both looked up by
 * reflection; below API level 9 every key counts as keyboard. Classified events are then queued on
 * the view. Across configuration changes the activity retains a Flags object holding
 * NativeBridge.isReady, which onStart reads back as restored.
 */
package com.galsadex.nimblesparkouya;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NimbleSpark extends StoreActivity {

	private static final Class[] noArgs = null;
	private int keyboardSourceId;
	private GameView gameView;
	private Method getSourceMethod;
	public boolean restored;
	public final Handler handler = new Handler();

	static {
		System.loadLibrary("nimblesparkouya");
	}

	@Override
	public void onCreate(Bundle savedState) {

		super.onCreate(savedState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Look up KeyEvent.getSource and InputDevice.SOURCE_KEYBOARD via reflection
		getSourceMethod = null;
		try {
			getSourceMethod = KeyEvent.class.getMethod("getSource", noArgs);
		}
		catch (NoSuchMethodException e) {}
		// Fallback used when the SOURCE_KEYBOARD field cannot be found.
		keyboardSourceId = 0x101;
		try {
			Field field = Class.forName("android.view.InputDevice").getField("SOURCE_KEYBOARD");
			if (null != field) {
				try {
					keyboardSourceId = field.getInt(KeyEvent.class);
				}
				catch (IllegalAccessException e) {}
			}
		}
		catch (NoSuchFieldException e) {}
		catch (ClassNotFoundException e) {}
	}

	@Override
	public void onStart() {

		// hide the status bar
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// define the restored flag
		this.restored = false;
		Flags flags = (Flags)getLastNonConfigurationInstance();
		// Stays false on a fresh start; after a configuration change it carries the native ready
		// state from before.
		if (flags!=null) this.restored = flags.ready;
		
		// initialise the base class
		super.onStart();
		
		BlobStore.appContext = this;
		FileStore.appContext = this;
		
		// make the view & display it
		gameView = new GameView(this);
		setContentView(gameView);

	}

	@Override
	public void onPause() {

		gameView.onPause();
		super.onPause();

	}

	@Override
	public void onResume() {

		super.onResume();
		gameView.onResume();

	}

	@Override
	public void onStop() {
		
		// Tears down the native game and audio threads before the activity stops.
		gameView.releaseRenderer();
		super.onStop();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		Flags flags = new Flags();
		flags.ready = NativeBridge.isReady();
		return flags;
	}
	
	int getSourceId(KeyEvent event) {
		try {
			return ((Integer)getSourceMethod.invoke(event, noArgs)).intValue();
		}
		catch (InvocationTargetException e) { System.out.println("failed to invoke method: InvocationTargetException: " + e); }
		catch (IllegalAccessException e) { System.out.println("failed to invoke method: IllegalAccessException: " + e); }
		// A result of -1 does not match the keyboard source, so the event is treated as a
		// controller.
		return -1;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean processed = false;
		// Only the first press is queued; auto-repeats fall through to super.
		if (0==event.getRepeatCount()) {

			boolean isKeyboard = Build.VERSION.SDK_INT >= 9 ? getSourceId(event)==keyboardSourceId : true;
			if (KeyEvent.KEYCODE_BACK==keyCode) {
				
				processed = true;
				// Alt+Back sends the device id to the alt-back queue. Plain Back exits only from a
				// keyboard, and Back from a controller is consumed with no effect.
				if (event.isAltPressed()) gameView.queueAltBack(event.getDeviceId());
				else if (isKeyboard) gameView.requestExit();
				
			} else {
				
				int deviceId = event.getDeviceId();
				if (!isKeyboard) {
					processed = true;
					gameView.queueButtonDown(deviceId, keyCode);
				}
				else {
					// Keyboard keys are queued only when KeyCodeMap maps them to nonzero; other
					// keys fall through to super.
					if (0!=KeyCodeMap.keyCodes.get(keyCode)) {
						processed = true;
						gameView.queueKeyDown(deviceId, keyCode);
					}
				}
			}
		}
		if (!processed) processed = super.onKeyDown(keyCode, event);
		return processed;
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back releases are always consumed without queuing anything.
		boolean processed = true;
		boolean isKeyboard = Build.VERSION.SDK_INT >= 9 ? getSourceId(event)==keyboardSourceId : true;
		if (KeyEvent.KEYCODE_BACK!=keyCode) {
			
			int deviceId = event.getDeviceId();
			if (!isKeyboard) gameView.queueButtonUp(deviceId, keyCode);
			else {
				if (0!=KeyCodeMap.keyCodes.get(keyCode)) gameView.queueKeyUp(deviceId, keyCode);
				else processed = super.onKeyUp(keyCode, event);
			}
		}
		return processed;
	}


}
