/*
 * Stand-in for the FFmpeg JNI wrapper (a native library served by no registry): the result
 * listener the app implements.
 */
package Jni;

public interface OnEditorListener {
	void onSuccess();

	void onFailure();

	void onProgress(float progress);
}
