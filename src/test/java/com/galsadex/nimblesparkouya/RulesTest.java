/*
 * Tests the building blocks the game jobs rely on, each used directly rather than through the
 * activity, with the harness only providing a context and the player log. The input pools are
 * filled and drained to check their order and growth. The fade timer and the music thread read
 * Robolectric's clock, which ShadowSystemClock advances by hand, so the times below are exact. The
 * sound thread is built with 2 voices to show how it picks voices, scales volumes and handles
 * pause.
 */
package com.galsadex.nimblesparkouya;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules that the jobs rest on: input queues, the fade, the sound voices and the music. */
public class RulesTest extends GameHarness {

	@Test
	public void inputQueuesKeepTheirOrderAndDoubleWhenEmpty() {
		EventPool keys = new EventPool();
		InputNode key = new InputNode();
		for (int round=0; round<2; round++) {
			for (int i=0; i<200; i++) keys.enqueue(i, -i, i%2==0, i%3==0);
			for (int i=0; i<200; i++) {
				keys.dequeue(key);
				assertEquals(i, key.deviceId.intValue());
				assertEquals(-i, key.keyCode);
				assertEquals(i%2==0, key.pressed);
				assertEquals(i%3==0, key.isKeyboard);
			}
			assertTrue(keys.isEmpty());
			// Filling 200 entries grows the capacity to 256, and a second round over the drained
			// queue reuses it without growing; 100 touches need 128.
			assertEquals(256, keys.size);
		}
		NodePool touches = new NodePool();
		EventNode touch = new EventNode();
		for (int i=0; i<100; i++) touches.offer(i, i+1, i+2);
		for (int i=0; i<100; i++) {
			touches.dequeueInto(touch);
			assertEquals(i, touch.arg1);
			assertEquals(i+1, touch.arg2);
			assertEquals(i+2, touch.type);
		}
		assertTrue(touches.isEmpty());
		assertEquals(128, touches.size);
	}

	@Test
	public void fadeHoldsThenRampsToFull() {
		FadeTimer fade = new FadeTimer();
		fade.resetFade();
		fade.startFade();
		ShadowSystemClock.advanceBy(Duration.ofMillis(1499));
		fade.updateFade();
		// The fade holds at 0 for 1.5 s, then ramps over 1 s: 500 ms into the ramp gives 0.5, and
		// 2.5 s gives 1, when it stops fading.
		assertEquals(0, fade.fadeLevel, 0);
		ShadowSystemClock.advanceBy(Duration.ofMillis(501));
		fade.updateFade();
		assertEquals(0.5f, fade.fadeLevel, 0);
		assertTrue(fade.isFading());
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		fade.updateFade();
		assertEquals(1, fade.fadeLevel, 0);
		assertFalse(fade.isFading());
	}

	@Test
	public void soundVoicesAreTakenRoundRobinAndFollowTheMasterVolume() {
		SoundThread sounds = new SoundThread(game, 2);
		sounds.setMasterVolume(0.5f);
		sounds.playSound(1, 1, -0.25f);
		sounds.playSound(2, 1, 0);
		await(() -> playersOf(R.raw.appear).size()==1);
		MediaPlayer jump = playersOf(R.raw.jump).get(0);
		assertEquals(0.5f, shadowOf(jump).getLeftVolume(), 0);
		// With master volume 0.5, sound id 1 (jump) at pan −0.25 keeps 0.5 on the left, and the
		// right is 0.5 × (1 − 0.25) = 0.375.
		assertEquals(0.375f, shadowOf(jump).getRightVolume(), 0);
		sounds.playSound(3, 1, 0.5f);
		sounds.setMasterVolume(1);
		await(() -> playersOf(R.raw.collect).size()==1 && shadowOf(playersOf(R.raw.collect).get(0)).getRightVolume()==1);
		assertEquals(0.5f, shadowOf(playersOf(R.raw.collect).get(0)).getLeftVolume(), 0);
		// With 2 voices, the third sound (collect, pan 0.5) takes the voice that jump held,
		// releasing jump while appear keeps playing. Its left is 1 × (1 − 0.5) = 0.5 at the new
		// master volume of 1.
		assertEquals(State.END, state(jump));
		assertTrue(playersOf(R.raw.appear).get(0).isPlaying());
		sounds.shutdown();
	}

	@Test
	public void soundsAskedForWhilePausedStartOnUnpause() {
		SoundThread sounds = new SoundThread(game, 2);
		sounds.pause();
		sounds.playSound(4, 1, 0);
		// While paused, the voices are released and the requested gameover sound is not created;
		// it starts from position 0 only after unpause.
		await(() -> playersOf(R.raw.select).stream().allMatch(player -> state(player)==State.END));
		assertEquals(0, playersOf(R.raw.gameover).size());
		sounds.unpause();
		await(() -> playersOf(R.raw.select).size()==3);
		assertTrue(playersOf(R.raw.gameover).get(0).isPlaying());
		assertEquals(0, playersOf(R.raw.gameover).get(0).getCurrentPosition());
		sounds.shutdown();
	}

	@Test
	public void musicFadesInAfterAPause() {
		AudioThread music = new AudioThread();
		// The context must be set before prepare creates the music player.
		music.context = game;
		music.prepare();
		music.start();
		MediaPlayer player = playersOf(R.raw.music).get(0);
		music.enqueueTrack(0, 0.8f);
		await(() -> player.isPlaying());
		music.enqueuePause();
		await(() -> state(player)==State.PAUSED);
		music.enqueueResume();
		await(() -> player.isPlaying());
		// After a pause, the music resumes at volume 0. It follows the fade: half of 0.8, that is
		// 0.4, at 2 s, then 0.8 at 3 s.
		assertEquals(0, shadowOf(player).getLeftVolume(), 0);
		ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
		await(() -> shadowOf(player).getLeftVolume()==0.4f);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		await(() -> shadowOf(player).getLeftVolume()==0.8f);
		music.stopPlayback();
		await(() -> state(player)==State.END);
	}
}
