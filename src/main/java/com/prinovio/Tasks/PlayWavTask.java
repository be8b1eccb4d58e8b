/*
 * Plays an audio file through the sun.audio player and then waits up to duration milliseconds on
 * the player thread.
 */
package com.prinovio.Tasks;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.tools.ant.BuildException;

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class PlayWavTask extends OnlineVerifyTask {
	String wavFile;
	String duration;

	@Override
	public void execute() throws BuildException {
		// duration must be a decimal integer. It is parsed outside the try, so a bad value fails
		// the task, while file and playback errors are only printed.
		int time = Integer.parseInt(duration);
		try {
			InputStream in = new FileInputStream(wavFile);
			AudioStream audioStream = new AudioStream(in);
			AudioPlayer.player.start(audioStream);
			AudioPlayer.player.join(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setWavFile(String wavFile) {
		this.wavFile = wavFile;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
