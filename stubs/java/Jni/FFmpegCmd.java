/*
 * Stand-in for the FFmpeg JNI wrapper (a native library served by no registry). There is no
 * ffmpeg here, so every command fails at once through the caller's listener.
 */
package Jni;

public class FFmpegCmd {

	public static void exec(String[] cmds, long duration, OnEditorListener listener) {
		listener.onFailure();
	}

	public static void exit() {
	}
}
