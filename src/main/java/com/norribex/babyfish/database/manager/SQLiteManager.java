/*
 * Lazily creates one shared manager whose updateDatabase calls LitePal's Connector.getDatabase to
 * get the app database.
 */
package com.norribex.babyfish.database.manager;

import org.litepal.tablemanager.Connector;

public class SQLiteManager {

	private static  SQLiteManager instance=null;
	public static SQLiteManager getSQLiteManager()
	{
		
		if(instance==null)
			instance= new SQLiteManager();
		
		return instance;
	}
	public  SQLiteManager(){}
	
     public void updateDatabase()
     {
    	 Connector.getDatabase();
     }
     
     
}
