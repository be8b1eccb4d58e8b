/*
 * Stand-in for the JDK's sun.audio.AudioPlayer, which Java 9 and later no longer ship.
 * Only what PlayWavTask calls: the one daemon player thread, alive from class loading on so that
 * player.join(ms) waits ms milliseconds, and start(stream), which plays an AudioStream on the
 * default output with a javax.sound.sampled Clip.
 */
package sun.audio;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;

public class AudioPlayer extends Thread {
	public static final AudioPlayer player = new AudioPlayer();

	static {
		player.start();
	}

	private AudioPlayer() {
		super("AudioPlayer");
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Plays the sound and returns at once; the line is closed once the sound has ended.
	 */
	public void start(InputStream in) throws LineUnavailableException, IOException {
		// Declares checked exceptions, unlike the JDK's start, which declared none.
		Clip clip = AudioSystem.getClip();
		clip.addLineListener(event -> {
			if (event.getType() == LineEvent.Type.STOP) {
				clip.close();
			}
		});
		clip.open((AudioInputStream) in);
		clip.start();
	}
}
