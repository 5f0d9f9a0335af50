/*
 * Static facade that forwards each call unchanged to NativeBridge2 and returns its result, giving
 * the rest of the Java code one place to reach the native game. crashed is volatile so that a
 * value set on any thread is seen by the render thread, which skips all frame work while it is
 * true.
 */
package com.galsadex.nimblesparkouya;

class NativeBridge {

	public static volatile boolean crashed = false;

	public static void selectLevel(int sdkVersion) { NativeBridge2.selectLevel(sdkVersion); }
	public static void startGame() { NativeBridge2.startGame(); }
	public static void pauseGame() { NativeBridge2.pauseGame(); }
	public static void resumeGame() { NativeBridge2.resumeGame(); }
	public static void restartGame() { NativeBridge2.restartGame(); }
	/**
	 * Its value is saved in the retained Flags across configuration changes and decides whether
	 * restartGame runs.
	 */
	public static boolean isReady() { return NativeBridge2.isReady(); }
	public static void shutdown() { NativeBridge2.shutdown(); }
	/**
	 * Called from initGame, from onSurfaceChanged and on every startup frame.
	 */
	public static void setViewport(int width, int height) { NativeBridge2.setViewport(width, height); }
	public static void drawSprite(int y, int action, int x) { NativeBridge2.drawSprite(y, action, x); }
	public static void playSound(int deviceId, int keyCode) { NativeBridge2.playSound(deviceId, keyCode); }
	public static void setTouchDown(int deviceId, int keyCode) { NativeBridge2.setTouchDown(deviceId, keyCode); }
	public static void setTouchUp(int deviceId, int keyCode) { NativeBridge2.setTouchUp(deviceId, keyCode); }
	public static void setTouchMove(int deviceId, int keyCode) { NativeBridge2.setTouchMove(deviceId, keyCode); }
	public static boolean isRunning() { return NativeBridge2.isRunning(); }
	public static void setVolume(int deviceId) { NativeBridge2.setVolume(deviceId); }
	public static int getLevel() { return NativeBridge2.getLevel(); }
	public static void clearScreen() { NativeBridge2.clearScreen(); }
	public static int getFrameCount() { return NativeBridge2.getFrameCount(); }
	public static int getElapsed() { return NativeBridge2.getElapsed(); }
	public static boolean isPaused() { return NativeBridge2.isPaused(); }
	public static int getLives() { return NativeBridge2.getLives(); }
	public static int getCoins() { return NativeBridge2.getCoins(); }
	public static float getScale() { return NativeBridge2.getScale(); }
	public static float getOffsetX() { return NativeBridge2.getOffsetX(); }
	public static int getMode() { return NativeBridge2.getMode(); }
	/**
	 * AudioThread.drainCommands calls hasEvents, then getEventType and getEventValue for each
	 * event, and also getEventArg for track events.
	 */
	public static boolean hasEvents() { return NativeBridge2.hasEvents(); }
	public static int getEventType() { return NativeBridge2.getEventType(); }
	public static int getEventArg() { return NativeBridge2.getEventArg(); }
	public static float getEventValue() { return NativeBridge2.getEventValue();}
	/**
	 * Read once per initGame, together with getDelta, before the first setViewport call.
	 */
	public static float getAspect() { return NativeBridge2.getAspect(); }
	public static float getDelta() { return NativeBridge2.getDelta(); }
}
