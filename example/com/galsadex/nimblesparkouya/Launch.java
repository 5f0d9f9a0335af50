package com.galsadex.nimblesparkouya;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: `mvn -q test -Dtest=Launch`. Robolectric hosts the app; this does the part of the host
 * that Robolectric lacks: it gives the media player its media and plays the GL thread, which
 * Robolectric starts but never lets call the renderer. Then it prints what reached the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws InterruptedException {
		ShadowNativeBridge2.reset();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		ActivityController<NimbleSpark> controller = Robolectric.buildActivity(NimbleSpark.class).setup();
		GameView view = (GameView)((ViewGroup)controller.get().findViewById(android.R.id.content)).getChildAt(0);
		view.renderer.onSurfaceCreated(null, null);
		view.renderer.onSurfaceChanged(null, 1280, 720);
		for (int frame=0; frame<5; frame++) view.renderer.onDrawFrame(null);
		Thread.sleep(100);
		System.out.println("audio threads after the startup frames: " + audioThreads());
		controller.pause().stop().destroy();
		Thread.sleep(100);
		System.out.println("audio threads after stop: " + audioThreads());

		for (String call : ShadowNativeBridge2.calls) System.out.println("engine: " + call);
	}

	private static String audioThreads() {
		StringBuilder names = new StringBuilder();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof FadeTimer) names.append(thread.getClass().getSimpleName()).append(' ');
		}
		return names.length()==0 ? "none" : names.toString();
	}
}
