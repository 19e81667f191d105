/*
 * Keeps string settings as name/value rows in one SQLite table, which the constructor creates if
 * it is missing. Reads look up one name and fall back to a default. Writes replace any row with
 * the same name.
 */
package eu.brirotro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class jkmSqlConfig
{
	private SQLiteDatabase m_db;

	public jkmSqlConfig(SQLiteDatabase db)
	{
		m_db=db;
		m_db.execSQL("CREATE TABLE IF NOT EXISTS config (name VARCHAR(50) PRIMARY KEY, value TEXT);");
	}
	//-----------------------------------------------------------------------------
	public String GetValue(String key)
	{
		// A missing key reads as an empty string.
		return GetValue(key,"");
	}
	//-----------------------------------------------------------------------------
	public String GetValue(String key,String def)
	{
		String s=def;
		Cursor c=m_db.query("config",new String[] {"value"},"name=?",new String[] {key},null,null,null);
		// name is the primary key, so there is at most one row; the cursor is closed before
		// returning on both paths.
		if(c.moveToFirst()) s=c.getString(0);
		c.close();
		return s;
	}
	//-----------------------------------------------------------------------------
	public void UpdateValue(String key,String value)
	{
		ContentValues val=new ContentValues();
		val.put("name",key);
		val.put("value",value);
		// CONFLICT_REPLACE swaps out an existing row with the same name, so this call both inserts
		// and updates.
		m_db.insertWithOnConflict("config",null,val,SQLiteDatabase.CONFLICT_REPLACE);
	}
}
