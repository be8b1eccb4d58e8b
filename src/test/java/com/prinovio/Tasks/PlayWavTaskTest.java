/*
 * Writes a short WAV file into a temporary folder, plays it with playwav, and checks that execute
 * takes at least the requested duration.
 */
package com.prinovio.Tasks;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * playwav, run behind the licence check, on the default sound output (ALSA's null device in the
 * tests: stubs/asound.conf).
 */
public class PlayWavTaskTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void playWavPlaysAndWaitsDuration() throws Exception {
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		// 16-bit mono at 8000 Hz is 16000 bytes per second, so 8000 * 2 / 5 = 3200 bytes is 0.2 s
		// of sound, shorter than the 500 ms waited.
		byte[] sound = new byte[8000 * 2 / 5];
		for (int i = 0; i < sound.length; i += 2) {
			// Little-endian samples put the high byte second. Switching between +40 and -40 every
			// 40 bytes (20 samples) gives a square wave of 8000 / 40 = 200 Hz.
			sound[i + 1] = (byte) (i % 80 < 40 ? 40 : -40);
		}
		File wav = new File(tmp.getRoot(), "beep.wav");
		// The frame length is bytes / 2 because each mono frame holds one two-byte sample.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(sound), format, sound.length / 2),
				AudioFileFormat.Type.WAVE, wav);

		Project project = new Project();
		project.init();
		PlayWavTask task = new PlayWavTask();
		task.setProject(project);
		task.setWavFile(wav.getPath());
		task.setDuration("500");
		long start = System.nanoTime();
		task.execute();
		assertTrue((System.nanoTime() - start) / 1000000 >= 500);
	}
}
