/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * The Application calls initialize(Context) once; the database is opened on first use.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

	private static Context context;

	public static void initialize(Context appContext) {
		Context app = appContext.getApplicationContext();
		context = app != null ? app : appContext;
	}

	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("LitePal.initialize(Context) has not been called");
		}
		return context;
	}
}
