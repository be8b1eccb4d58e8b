/*
 * Stand-in for the JDK's sun.audio.AudioStream, which Java 9 and later no longer ship.
 * Only what PlayWavTask calls: the sound of a stream, read with javax.sound.sampled.
 */
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Unlike the JDK's, this extends AudioInputStream.
 */
public class AudioStream extends AudioInputStream {
	public AudioStream(InputStream in) throws IOException, UnsupportedAudioFileException {
		// getAudioInputStream needs mark/reset, which a FileInputStream lacks
		this(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
	}

	private AudioStream(AudioInputStream audio) {
		super(audio, audio.getFormat(), audio.getFrameLength());
	}
}
