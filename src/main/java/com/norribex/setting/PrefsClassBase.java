/*
 * Wraps one SharedPreferences file, named after the runtime class, in typed save and read helpers
 * for subclasses. Init sets the file and its editor. Every helper first calls check(), which
 * initializes the LeYuPrefsClass singleton from the application context when settings is still
 * unset. Saves share one editor and commit synchronously.
 */
package com.norribex.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.norribex.leyubaby.LeYuApplication;

public class PrefsClassBase {
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private Context contxt;

	public void Init(Context contxt) {
		this.contxt = contxt;
		// The file name comes from the runtime class, so for LeYuPrefsClass it is
		// "LeYuPrefsClass"; private mode limits access to this app.
		settings = contxt.getSharedPreferences(getClass().getSimpleName(),
				Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	protected void saveString(String key, String value) {
		check();
		if (editor != null) {
			editor.putString(key, value);
			editor.commit();
		}
	}

	protected String readString(String key) {
		String ret = null;
		check();
		if (editor != null) {
			// Missing keys read as "", so a null result here only means editor was still unset.
			ret = settings.getString(key, "");
		}

		return ret;
	}

	protected String readString(String key, String defaultValue) {
		String ret = null;
		check();
		// A null key returns the default without touching storage.
		if (key != null) {
			ret = settings.getString(key, defaultValue);
		} else {
			ret = defaultValue;
		}
		return ret;
	}

	// Lazily initializes the singleton with the application context if Init was never called
	protected void check() {
		if (settings == null) {
			LeYuPrefsClass.getInstance().Init(LeYuApplication.getContext());
		}
	}

	protected void saveInt(String key, int value) {
		check();
		// Unlike saveString, this has no null guard; it relies on check() having set editor.
		editor.putInt(key, value);
		editor.commit();
	}

	protected int readInt(String key) {
		check();
		int value = settings.getInt(key, 0);
		return value;
	}

	protected int readInt(String key, int defvalue) {
		check();
		int value = settings.getInt(key, defvalue);
		return value;
	}

	protected void saveBoolean(String key, Boolean value) {
		check();
		editor.putBoolean(key, value);
		editor.commit();
	}

	protected boolean readBoolean(String key, boolean defvalue) {
		check();
		boolean value = settings.getBoolean(key, defvalue);
		return value;
	}

	protected void remove(String key) {
		check();
		// Skips the commit when the key is absent.
		if (settings.contains(key)) {
			editor.remove(key);
			editor.commit();
		}
	}

	protected void clear() {
		check();
		editor.clear();
		editor.commit();
	}

}
