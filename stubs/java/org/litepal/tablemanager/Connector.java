/*
 * Small replacement of LitePal written for this project (LitePal is served by no registry).
 * One SQLiteOpenHelper for the whole app, so getDatabase() and every DataSupport call share the
 * same SQLiteDatabase and a caller's transaction covers the DataSupport writes inside it.
 * The database name, version and mapped classes come from assets/litepal.xml.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.crud.ModelInfo;
import org.litepal.exceptions.ParseConfigurationFileException;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Connector {

	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	/**
	 * Opens (or reopens after close()) the database, creating the mapped tables on first use.
	 * After LitePal.initialize() with another context (each Robolectric test starts the app anew)
	 * the database of that context is opened.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePal.getContext();
		if (helper == null || helperContext != context) {
			helper = openHelper(context);
			helperContext = context;
		}
		return helper.getWritableDatabase();
	}

	private static SQLiteOpenHelper openHelper(Context context) {
		String name = null;
		int version = 1;
		final List<String> classes = new ArrayList<>();
		try (InputStream in = context.getAssets().open("litepal.xml")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String value = parser.getAttributeValue(null, "mapping".equals(parser.getName()) ? "class" : "value");
				if ("dbname".equals(parser.getName())) {
					name = value.trim();
				} else if ("version".equals(parser.getName())) {
					version = Integer.parseInt(value.trim());
				} else if ("mapping".equals(parser.getName())) {
					classes.add(value.trim());
				}
			}
		} catch (Exception e) {
			throw new ParseConfigurationFileException("can't read assets/litepal.xml: " + e);
		}
		if (name == null || name.isEmpty()) {
			throw new ParseConfigurationFileException("assets/litepal.xml names no dbname");
		}
		if (!name.endsWith(".db")) {
			name = name + ".db";
		}
		return new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				onUpgrade(db, 0, 0);
			}

			/** New tables are created and new fields get a column; existing rows stay. */
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				for (String className : classes) {
					ModelInfo.createOrAlterTable(db, className);
				}
			}
		};
	}
}
