/*
 * Plays sound effects on a fixed ring of MediaPlayer voices from a background thread that other
 * threads drive through queued commands. playSound, setMasterVolume, pause and unpause put their
 * arguments into per-argument queues and then put a command code: 1 for play, 0 for master volume,
 * 2 for pause state. run() sleeps 16 ms at a time while the command queue is empty, then applies
 * each command in order. Volume and pan are remembered per sound id so a master-volume change can
 * rebalance every voice, and everything is scaled by the FadeTimer base's fadeLevel. shutdown()
 * ends the loop, after which run() releases the players.
 */
package com.galsadex.nimblesparkouya;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class SoundThread extends FadeTimer {
    /**
     * Used by every MediaPlayer.create call; run() sets it to null once its loop exits.
     */
    public volatile Context context = null;
    /**
     * Sound ids index this array, so an id must be below its length and below soundCount.
     */
    private final int[] soundResIds = {
            R.raw.select, R.raw.jump, R.raw.appear, R.raw.collect, R.raw.gameover, R.raw.greyappear,
            R.raw.greymove, R.raw.greycollect, R.raw.greydisappear, R.raw.whiteappear,
            R.raw.whitemove, R.raw.whitedisappear, R.raw.whitecollect, R.raw.whitecollectgrey};
    /**
     * Multiplied into every voice's level; it starts at 0, so the players built in the constructor
     * are silent until a command 0 arrives.
     */
    public volatile float volume = 0.0f;
    /**
     * Set by shutdown(); run() checks it in its loop condition and again right after taking each
     * command.
     */
    public volatile boolean stopped = false;

    protected int voiceCount;
    protected int[] voiceSound; //the sound index each voice is playing

    private float soundVolume[]; // target volumes for each sound the voices are playing
    private float soundPan[]; // target pans for each sound the voices are playing

    private MediaPlayer players[]; //one for each voice
    private boolean voicePlaying[]; //whether the voice is currently playing
    private int voicePosition[]; //how far the sound is from the beginning, in milliseconds

    protected int nextVoice; //index of next voice to switch sounds
    /**
     * True between a pause and the next unpause; while it is set, players[] holds nulls and
     * commands only update bookkeeping.
     */
    private boolean paused;

    protected int soundCount; //number of distinct sound ids

    /**
     * Parallel FIFO queues: values feeds commands 0 and 1, soundIds and pans feed only command 1,
     * and pauseFlags feeds only command 2, each in the same order as the codes in commands.
     */
    BlockingQueue commands;
    BlockingQueue values;
    BlockingQueue soundIds;
    BlockingQueue pans;
    BlockingQueue pauseFlags;

    public SoundThread(Context context, int voiceCount) {
        this.context = context;
        this.voiceCount = voiceCount;

        nextVoice = 0;
        // Must be at least 1, since every voice starts on sound 0 and a master-volume command
        // reads soundVolume[voiceSound[i]].
        soundCount = NativeBridge.getMode();
        paused = false;
        voicePlaying = new boolean[voiceCount];
        voicePosition = new int[voiceCount];
        players = new MediaPlayer[voiceCount];
        voiceSound = new int[voiceCount];
        for (int i = 0; i < voiceCount; i++) {
            MediaPlayer player = MediaPlayer.create(context, soundResIds[0]);

            player.setVolume(volume, volume);
            players[i] = player;

            voiceSound[i]=0;
            voicePlaying[i]=false;
            voicePosition[i]=0;
        }
        soundVolume = new float[soundCount];
        soundPan = new float[soundCount];
        for (int i = 0; i < soundCount; i++) {
            soundVolume[i] = 0.0f;
            soundPan[i] = 0.0f;
        }

        // The queues must exist before start(), because run() reads commands at once.
        resetQueues();
        start();
    }
    /**
     * Replaces all five queues with new LinkedBlockingQueues; the 64 entries put into each are
     * removed again, so each queue is empty on return.
     */
    synchronized void resetQueues() {
        commands = new LinkedBlockingQueue();
        values = new LinkedBlockingQueue();
        soundIds = new LinkedBlockingQueue();
        pans = new LinkedBlockingQueue();
        pauseFlags = new LinkedBlockingQueue();
        for (int i = 0; i < 64; i++) {
            try {
                commands.put(0);
                values.put(0.0f);
                soundIds.put(0);
                pans.put(0.0f);
                pauseFlags.put(0);
            } catch (InterruptedException e) {
            }
        }
        while (commands.size() != 0)
            commands.remove();
        while (values.size() != 0)
            values.remove();
        while (soundIds.size() != 0)
            soundIds.remove();
        while (pans.size() != 0)
            pans.remove();
        while (pauseFlags.size() != 0)
            pauseFlags.remove();
    }

    @Override
    public void run() {
        while (!stopped) {

            try {
                // While a fade runs, each 16 ms tick posts a master-volume command so the changing
                // fadeLevel reaches the playing voices.
                while (commands.peek() == null) {
                    Thread.sleep(16);
                    if (isFading()) {
                        setMasterVolume(volume); // update so fading takes effect
                    }
                }

                updateFade();

                // The wait above ends only once a command is queued, so take() returns at once;
                // producers put the command last, so its arguments are already queued and remove()
                // will not throw NoSuchElementException.
                int command = (Integer)commands.take();

                //check if we're being shut down
                if (stopped) { //if we get woken up for shutdown, break out of the loop
                    // shutdown() posts a master-volume command after setting stopped, so this
                    // break is reached even if the queue was idle.
                    break;
                }
                else if (command == 2) { //set paused state

                    //changing paused state
                    boolean pausing = ((Integer)pauseFlags.remove()==1);
                    // Only a change of state does work, so two pauses in a row release the players
                    // once.
                    boolean wasPaused = paused;
                    paused = pausing;
                    if (paused != wasPaused) {
                        if (paused) {
                            resetFade();
                            for (int i=0; i<voiceCount; i++) {
                                MediaPlayer player = players[i];

                                // Records each voice's state and position so unpause can resume it
                                // at the same millisecond; voices that had finished stay stopped.
                                voicePlaying[i] = player.isPlaying();
                                if (voicePlaying[i]) {
                                    //pause the sound (will start from the same place when resumed)
                                    player.pause();
                                    voicePosition[i] = player.getCurrentPosition();
                                }
                                player.release();
                                players[i] = null;
                            }
                        }
                        else { //not paused
                            startFade();
                            for (int i = 0; i < voiceCount; i++) {
                                int sound = voiceSound[i];
                                // Rebuilds each voice on the last sound it played, starting
                                // silent; volumes come back with the next command 0, which the
                                // idle loop posts on each tick while isFading() is true.
                                MediaPlayer player = MediaPlayer.create(context, soundResIds[sound]);
                                player.setVolume(0, 0);
                                //start the sound right away
                                if (voicePlaying[i]) {
                                    player.start();
                                    // A voice queued by playSound while paused has position 0, so
                                    // it restarts from the beginning.
                                    player.seekTo(voicePosition[i]);
                                }
                                players[i] = player;
                            }
                        }
                    }
                }
                else {
                    //taking the rest of the command values
                    float value = (Float)values.remove();
                    int soundId = 0;
                    float pan = 0.0f;
                    if (command == 1) {
                        soundId = (Integer)soundIds.remove();
                        pan = (Float)pans.remove();
                    }

                    if (command == 1) {
                        //CALL: playSound(soundId, soundVolume, pan);

                        //pick a channel, then increment the next voice index
                        int channel = nextVoice;
                        // Round-robin choice: with 4 voices, successive plays use channels 0, 1,
                        // 2, 3, 0, so the fifth cuts off the first.
                        nextVoice = (nextVoice + 1) % voiceCount;

                        // Stored per sound id rather than per voice, so two voices playing the
                        // same sound both get its latest volume and pan on the next master-volume
                        // change.
                        soundVolume[soundId] = value;
                        soundPan[soundId] = pan;

                        voiceSound[channel] = soundId;

                        // No player exists while paused; the voice is only marked to start from 0
                        // on unpause, and nextVoice has already advanced.
                        if (paused) {
                            voicePlaying[channel] = true;
                            voicePosition[channel] = 0;
                            continue;
                        }

                        MediaPlayer player = players[channel];

                        float leftVolume = value * this.volume * fadeLevel;

                        float rightVolume = leftVolume;
                        // Pan attenuates only the far side: with value 0.8, master 1, fadeLevel 1
                        // and pan -0.5, left stays 0.8 and right becomes 0.8 * (1 - 0.5) = 0.4.
                        leftVolume *= pan < 0 ? 1.0f : 1.0f - pan;
                        rightVolume *= pan > 0 ? 1.0f : 1.0f + pan;

                        if (player.isPlaying()) {
                            player.stop();
                        }
                        player.release();
                        // A new player is created for every play because each one is bound to a
                        // single resource.
                        player = MediaPlayer.create(context, soundResIds[soundId]);
                        player.setVolume(leftVolume, rightVolume);
                        //start the sound
                        player.start();
                        players[channel] = player;
                        // Pausing rewrites voicePlaying from isPlaying(), so unpause never reads
                        // this value.
                        voicePlaying[channel] = false;
                    } else if (command == 0) {
                        //CALL: setMasterVolume(masterVolume);

                        this.volume = value;
                        // Players are null while paused; the stored volume is applied by the next
                        // command 0 after unpause.
                        if (paused) { //set volume when resumed
                            continue;
                        }
                        //update volumes of the sounds that are playing
                        for (int i = 0; i < voiceCount; i++) {
                            // Each voice uses the stored volume and pan of the sound it last
                            // played, including voices that have already finished.
                            int sound = voiceSound[i];
                            float leftVolume = soundVolume[sound] * this.volume * fadeLevel;
                            float rightVolume = leftVolume;

                            pan = soundPan[sound];
                            leftVolume *= pan < 0 ? 1.0f : 1.0f - pan;
                            rightVolume *= pan > 0 ? 1.0f : 1.0f + pan;

                            players[i].setVolume(leftVolume, rightVolume);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt just restarts the loop, which exits only once stopped is set.
                continue;
            }
        }

        // A paused thread already released and nulled every player, so only the unpaused case
        // releases them here.
        if (!paused) {
            for (int i = 0; i < voiceCount; i++) {
                MediaPlayer player = players[i];
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
        }
        players = null;
        // Cleared here, not in shutdown, since an unpause may still be recreating players.
        context = null;
    }


    /**
     * Posts a command so the polling loop wakes within one tick and breaks; the players are
     * released by run(), not here.
     */
    public synchronized void shutdown() {
        stopped = true;
        setMasterVolume(0.0f);
        notifyAll();
    }
    /**
     * The arguments go in before the command code, and the method is synchronized so two callers
     * cannot interleave their entries across the parallel queues.
     */
    public synchronized void playSound(int soundId, float soundVolume, float pan) {
        try {
            values.put(soundVolume);
            soundIds.put(soundId);
            pans.put(pan);
            commands.put(1);
        } catch (InterruptedException e) {}
        notifyAll();
    }

    public synchronized void setMasterVolume(float masterVolume) {
        try {
            values.put(masterVolume);
            commands.put(0);
        } catch (InterruptedException e) {}
        notifyAll();
    }

    /**
     * Reads one request per pass while NativeBridge.isPaused() returns true: getLives() gives the
     * command and getScale() the value, and for command 1 getCoins() and getOffsetX() give the id
     * and pan; any other command is read and dropped.
     */
    public void drainCommands() {
        while (NativeBridge.isPaused())
        {
            int command = NativeBridge.getLives();
            float value = NativeBridge.getScale();

            if (command == 0) {
                setMasterVolume(value);
            }
            else if (command == 1) {
                int id = NativeBridge.getCoins();
                float pan = NativeBridge.getOffsetX();

                playSound(id, value, pan);
            }
        }
    }

    /**
     * A flag of 1 means pause and 0 means unpause; run() acts only when the flag differs from the
     * current state.
     */
    public synchronized void pause() {
        try {
            pauseFlags.put(1);
            commands.put(2);
        } catch (InterruptedException e) {}
        notifyAll();
    }
    public synchronized void unpause() {
        try {
            pauseFlags.put(0);
            commands.put(2);
        } catch (InterruptedException e) {}
        notifyAll();
    }
}
