package com.galsadex.nimblesparkouya;

/**
 * Every method forwards unchanged to the NativeBridge2 method of the same name.
 */
class NativeBridge {

	/**
	 * While this is true, GameRenderer.onDrawFrame does no work at all.
	 */
	public static volatile boolean crashed = false;

	public static void selectLevel(int arg1) { NativeBridge2.selectLevel(arg1); }
	public static void startGame() { NativeBridge2.startGame(); }
	public static void pauseGame() { NativeBridge2.pauseGame(); }
	public static void resumeGame() { NativeBridge2.resumeGame(); }
	public static void restartGame() { NativeBridge2.restartGame(); }
	/**
	 * onRetainNonConfigurationInstance stores this result, which sets restored on the next
	 * instance.
	 */
	public static boolean isReady() { return NativeBridge2.isReady(); }
	public static void shutdown() { NativeBridge2.shutdown(); }
	public static void setViewport(int i1, int i2) { NativeBridge2.setViewport(i1, i2); }
	public static void drawSprite(int arg1, int arg2, int arg3) { NativeBridge2.drawSprite(arg1, arg2, arg3); }
	public static void playSound(int arg1, int arg2) { NativeBridge2.playSound(arg1, arg2); }
	public static void setTouchDown(int arg1, int arg2) { NativeBridge2.setTouchDown(arg1, arg2); }
	public static void setTouchUp(int arg1, int arg2) { NativeBridge2.setTouchUp(arg1, arg2); }
	public static void setTouchMove(int arg1, int arg2) { NativeBridge2.setTouchMove(arg1, arg2); }
	public static boolean isRunning() { return NativeBridge2.isRunning(); }
	public static void setVolume(int arg1) { NativeBridge2.setVolume(arg1); }
	public static int getLevel() { return NativeBridge2.getLevel(); }
	public static void clearScreen() { NativeBridge2.clearScreen(); }
	/**
	 * GameRenderer's pauseGame and resumeGame call these and discard the results.
	 */
	public static int getFrameCount() { return NativeBridge2.getFrameCount(); }
	public static int getElapsed() { return NativeBridge2.getElapsed(); }
	public static boolean isPaused() { return NativeBridge2.isPaused(); }
	public static int getLives() { return NativeBridge2.getLives(); }
	public static int getCoins() { return NativeBridge2.getCoins(); }
	public static float getScale() { return NativeBridge2.getScale(); }
	public static float getOffsetX() { return NativeBridge2.getOffsetX(); }
	public static int getMode() { return NativeBridge2.getMode(); }
	/**
	 * AudioThread.drainCommands polls this in a loop. Event type 0 carries a volume; type 1
	 * carries a track in the arg plus a volume.
	 */
	public static boolean hasEvents() { return NativeBridge2.hasEvents(); }
	public static int getEventType() { return NativeBridge2.getEventType(); }
	public static int getEventArg() { return NativeBridge2.getEventArg(); }
	public static float getEventValue() { return NativeBridge2.getEventValue();}
	public static float getAspect() { return NativeBridge2.getAspect(); }
	public static float getDelta() { return NativeBridge2.getDelta(); }
}
