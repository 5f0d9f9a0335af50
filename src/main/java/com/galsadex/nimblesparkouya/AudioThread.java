/*
 * Plays looping background music on its own thread, driven by a command queue. Callers enqueue a
 * code (0 volume, 1 track, 2 pause or resume), and its arguments go into separate float, int and
 * flag queues that run reads back in FIFO order. prepare must run before start, because run uses
 * the player and queues it creates. During a FadeTimer fade, the idle loop re-enqueues the current
 * volume every 16 ms so that each pass applies the new level.
 */
package com.galsadex.nimblesparkouya;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class AudioThread extends FadeTimer {

	/**
	 * Read by run on every pass and set by stopPlayback from another thread, hence volatile.
	 */
	public volatile boolean stopRequested = false;
	public volatile Context context = null;
	/**
	 * Base volume from the last volume or track command; the player is always given this value
	 * times fadeLevel.
	 */
	public volatile float volume = 0.0f;
	
	MediaPlayer player;
	int trackId;
	boolean paused;
	int resumePosition;
	BlockingQueue commands;
	BlockingQueue floatArgs;
	BlockingQueue intArgs;
	BlockingQueue pauseFlags;
	
	@Override
	public void run() {

		while (!stopRequested) {
			try {
				// Polls instead of blocking so the fade can keep advancing while no command
				// arrives.
				while (null==commands.peek()) {
					sleep(16);
					if (isFading()) enqueueVolume(volume);
				}
				// Each command applies the fade level as of this call; for example, 2000 ms after
				// startFade the level is 0.5, so a volume of 0.8 plays at 0.4.
				updateFade();
				int command = ((Integer)commands.take()).intValue();
				// stopPlayback enqueues a volume command, so this take returns and the loop exits
				// before applying it.
				if (stopRequested) break;
				switch (command) {
				case 0: { // set volume
					volume = ((Float)floatArgs.remove()).floatValue();
					float level = volume * fadeLevel;
					player.setVolume(level, level);
					break;
				}
				case 1: { // set track
					volume = ((Float)floatArgs.remove()).floatValue();
					float level = volume * fadeLevel;
					player.setVolume(level, level);
					trackId = ((Integer)intArgs.remove()).intValue();
					player.start();
					// A track command while paused still starts the player, then pauses it at once
					// and records the position for resume.
					if (paused) {
						player.pause();
						resumePosition = player.getCurrentPosition();
					}
					break;
				}
				case 2: // play/pause
					boolean target = ((Integer)pauseFlags.remove()).intValue()==1;
					boolean prev = paused;
					paused = target;
					if (target!=prev) {
						if (target) {
							if (player.isPlaying()) {
								resetFade();
								player.pause();
								resumePosition = player.getCurrentPosition();
							} else {
								// A pause request while nothing is playing leaves the state
								// unpaused, so a later resume is ignored as unchanged.
								paused = false;
							}
						} else {
							startFade();
							player.setVolume(0.0f, 0.0f);
							player.start();
							player.seekTo(resumePosition);
						}
					}
					break;
				}
			}
			catch (InterruptedException e) {}
		}
		player.release();
		player = null;
	}

	synchronized
	void resetQueues() {
		commands = new LinkedBlockingQueue();
		floatArgs = new LinkedBlockingQueue();
		intArgs = new LinkedBlockingQueue();
		pauseFlags = new LinkedBlockingQueue();
		// fill each queue once, then drain it again
		for (int i=0; i<64; i++) {
			try {
				commands.put(new Integer(0));
				floatArgs.put(new Float(0.0));
				intArgs.put(new Integer(0));
				pauseFlags.put(new Integer(0));
			}
			catch (InterruptedException e) {}
		}
		while (commands.size()!=0) commands.remove();
		while (floatArgs.size()!=0) floatArgs.remove();
		while (intArgs.size()!=0) intArgs.remove();
		while (pauseFlags.size()!=0) pauseFlags.remove();
	}
	
	public void prepare() {
		
		paused = false;
		resumePosition = 0;
		player = MediaPlayer.create(context, R.raw.music);
		player.setLooping(true);
		player.setVolume(0.0f, 0.0f);
		resetQueues();
	}
	
	public synchronized void stopPlayback() {
		stopRequested = true;
		enqueueVolume(0.0f);
		notifyAll();
		context = null;
	}
	
	public synchronized
	void enqueueTrack(int track, float volume) {
		try {
			intArgs.put(new Integer(track));
			floatArgs.put(new Float(volume));
			commands.put(new Integer(1));
		}
		catch (InterruptedException e) {}
		notifyAll();
	}
	
	public synchronized
	void enqueueVolume(float volume) {
		try {
			floatArgs.put(new Float(volume));
			commands.put(new Integer(0));
		}
		catch (InterruptedException e) {}
		notifyAll();
	}
	
	public synchronized
	void enqueuePause() {
		try {
			pauseFlags.put(new Integer(1));
			commands.put(new Integer(2));
		}
		catch (InterruptedException e) {}
		notifyAll();
	}

	public synchronized
	void enqueueResume() {
		try {
			pauseFlags.put(new Integer(0));
			commands.put(new Integer(2));
		}
		catch (InterruptedException e) {}
		notifyAll();
	}

	/**
	 * Reads every pending native event. Type 0 becomes a volume command, type 1 becomes a track
	 * command with the event's int argument, and other types are read and dropped.
	 */
	public
	void drainCommands() {
		while (NativeBridge.hasEvents()) {
			int eventType = NativeBridge.getEventType();
			float value = NativeBridge.getEventValue();
			if (0==eventType) enqueueVolume(value);
			else if (1==eventType) enqueueTrack(NativeBridge.getEventArg(), value);
		}
	}
}
