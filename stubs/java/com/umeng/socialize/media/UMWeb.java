/*
 * Stand-in for the Umeng share/login SDK (served by no registry): a link to share, only held.
 */
package com.umeng.socialize.media;

public class UMWeb {

	public UMWeb(String url) {
	}

	public void setTitle(String title) {
	}

	public void setDescription(String description) {
	}

	public void setThumb(UMImage thumb) {
	}
}
