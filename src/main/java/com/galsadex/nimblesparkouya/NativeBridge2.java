/*
 * Declares static entry points whose bodies live in native code, plus one plain Java helper. Each
 * native method must be bound to a loaded native library before its first call, or the runtime
 * throws UnsatisfiedLinkError. Data crosses the boundary only as ints, floats, Strings and, in af,
 * a short array.
 */
package com.galsadex.nimblesparkouya;

class NativeBridge2
{
	static public native boolean ag();
	static public native boolean an();
	static public native boolean h();
	static public native boolean t();
	static public native boolean u();
	static public native boolean z();
	static public native void d();
	static public native void e();
	static public native void f();
	static public native void g();
	static public native void i();
	static public native void x();
	static public native void b(int a);
	static public native void j(int a,int b);
	static public native void k(String a);
	static public native void l(String a);
	static public native void m(int a,int b,int c);
	static public native void o(int a,int b);
	static public native void p(int a,int b);
	static public native void r(int a,int b);
	static public native void s(int a,int b);
	static public native void v(int a);
		static public native int aa();
		static public native int ab();
		static public native int ae();
		static public native int ah();
		static public native int ai();
		static public native int ap();
		static public native int c();
		static public native int w();
		static public native int y();
	static public native float ac();
		static public native float ad();
		static public native float aj();
		static public native float ak();
		static public native float al();
		static public native float am();
	static public native String ao();
	static public native short[] af(int a);

	/**
	 * The descriptively named natives below follow the same rule as those above: their behaviour
	 * is defined entirely on the native side, and the parameter names are only the Java
	 * declarations.
	 */
	static public native void selectLevel(int sdkVersion);
	static public native void startGame();
	static public native void pauseGame();
	static public native void resumeGame();
	static public native void restartGame();
	static public native boolean isReady();
	static public native void shutdown();
	static public native void setViewport(int width, int height);
	static public native void drawSprite(int y, int action, int x);
	static public native void playSound(int deviceId, int keyCode);
	static public native void setTouchDown(int deviceId, int keyCode);
	static public native void setTouchUp(int deviceId, int keyCode);
	static public native void setTouchMove(int deviceId, int keyCode);
	static public native boolean isRunning();
	static public native void setVolume(int deviceId);
	static public native int getLevel();
	static public native void clearScreen();
	static public native int getFrameCount();
	static public native int getElapsed();
	static public native boolean isPaused();
	static public native int getLives();
	static public native int getCoins();
	static public native float getScale();
	static public native float getOffsetX();
	static public native int getMode();
	static public native boolean hasEvents();
	static public native int getEventType();
	static public native int getEventArg();
	static public native float getEventValue();
	static public native float getAspect();
	static public native float getDelta();

		
		

	/**
	 * Records a crash on the Java side and prints the current Java stack, so that a native trace
	 * logged afterwards can be matched to the call site.
	 */
	public static void triggerNativeCrash()
	{	
		// The flag is set before printing, so code that checks NativeBridge.crashed already sees
		// it set when the trace appears.
		NativeBridge.crashed = true;
		
		// The exception is created only so that its stack trace can be printed to standard error.
		// It is never thrown, so the caller carries on normally after this returns.
		new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();		
	}
	
}
