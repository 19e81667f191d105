/*
 * Keeps a local SQLite table of chat friends and fills it from a remote list. The constructor
 * creates the table, and Reset drops and recreates it and then refetches. FindNewFiernds downloads
 * id/name pairs on a worker thread and inserts each through Add, which assigns a color from a
 * fixed palette by id. Other columns are read and written one at a time by name through GetParam,
 * GetParamI and SetParam. LoadFriends streams rows with no secret code to a caller-supplied
 * AddToList, and FindSecretCode looks up a friend id by code.
 */
package eu.brirotro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class Friends {

    private static final String CREATE_FREINDS_TABLE = 
            "CREATE TABLE friends (" +
             "id INTEGER PRIMARY KEY, "  + 
             " name VARCHAR(50), " + 
             " color INTEGRE, " + 
             " textColor INTEGER, " + 
             " notifFlags INTEGER, " + 
             " lastSpeak INTEGER, " + 
             " secredCode INTEGER, " + 
             " turnOffTime INTEGER, " +
             " runApi VARCHAR(50), " + 
             " flags INTEGER " + 
             " );";
    
  private SQLiteDatabase db;
    
   private jkmGlobalData m_global;
   public  boolean      m_bNewFriend = false;
    
  public Friends(SQLiteDatabase db, jkmGlobalData global) {
      
      this.db = db;
      m_global = global;
  
      // If the table already exists the create fails and the exception is only logged, so
      // reopening the same database is harmless.
      try {
          SQLiteStatement sqlSelect = db.compileStatement( CREATE_FREINDS_TABLE);
          sqlSelect.execute();
      } catch ( SQLException  e) {
          Log.i("JKM", e.getMessage());
      }
      
  }
  
  public void Reset() {
      
      try {
          db.execSQL("DROP TABLE friends");
          SQLiteStatement sqlSelect = db.compileStatement( CREATE_FREINDS_TABLE);
          sqlSelect.execute();
      } catch ( SQLException  e) {
          Log.i("JKM", e.getMessage());
      }
      
      // The refetch runs in the background, so the table may still be empty when Reset returns.
      FindNewFiernds();
      
  }
  
  public int Add( int id, String name) {
      
      ContentValues val = new ContentValues();
      
      int c1 = GetRandomColor(id);
      
      val.put("id", id);
      val.put("name", name);
      val.put("color", c1);
      val.put("textColor", c1- 0x00FFFFFF);
      val.put("notifFlags", 7);
      val.put("lastSpeak", 0);
      val.put("secredCode", 0);
      val.put("turnOffTime", 0);
      val.put("runApi", "");
      val.put("flags", 0);
     
      try {
          // A duplicate id violates the primary key; the failure is logged, yet m_bNewFriend is
          // still set below.
          db.insertOrThrow("friends", null, val);
      } 
      catch ( SQLException e) {
          Log.i("JKM TEST", e.getMessage());
      }
      
      // Set on whichever thread called Add, including the download thread.
      m_bNewFriend = true;
      
    return 0;  
  }
  
  
  public int SetParam( int id, String name, String value) {
      ContentValues val = new ContentValues();
      val.put( name, value );
      try {
          // The value is stored as a string under the caller-named column; a missing id updates no
          // rows.
          db.update("friends", val, "id=" + id, null);
      } 
      catch ( SQLException e) {
          Log.e("JKM TEST", e.getMessage());
      }
      return 0;  
  }
  
  public String GetParam( int id, String name) {
      
      String s =  "";
      
      String[] whatToSelect = new String[] { name };
      try {
      Cursor cursor= db.query("friends", whatToSelect, "id="+id, null, null, null, null);                
      cursor.moveToFirst();
      // No matching row, or any query error, leaves the empty string as the result.
      if (!cursor.isAfterLast()){
              s = cursor.getString(0);
       }
      cursor.close();
      }
      catch ( Exception e) {
          Log.e("JKM", e.toString());
      }
      
      return s;
      
  }
  
  public int GetParamI( int id, String name, int old) {
      
      String s = GetParam( id, name);
      int    r = old;
      
      try {
          // Empty or non-numeric text keeps the caller's fallback, so an unknown id returns old.
          r = Integer.parseInt( s);
      }
      catch( Exception e) {
          
      }
      
      return r;
  }
  
  public void FindNewFiernds() {
      
      
      Thread thread = new Thread(new Runnable() {
          public void run() {
              try{
                  String addrees = "http://chatservice.example/chat/function/friendsList2.php?userId="+
                           m_global.m_config.GetValue("chatUserId");
          // The network call and every insert run on this worker thread.
          String result = jkmTools.ConectWWW2(addrees);
          // response: entries separated by "<br>", each "id###name"
          String[] ll = result.split( "<br>");
          for( int i=0; i<ll.length; i++) {
              // Each entry must split into at least an id and a name; a malformed entry throws and
              // ends the loop, skipping the remaining entries.
              String[] t = ll[i].split( "###");
              Add( Integer.parseInt(t[0]), t[1]);
          }
              } catch ( Exception e) { Log.e("JKM", e.toString()); }
        
          }
         });
      thread.start();
      
  }
  
  /**
   * Callback that receives one row at a time from LoadFriends; its return value is ignored.
   */
  public interface AddToList {
      
      int Add( String[] fields);
}
 
  
  public int LoadFriends( AddToList adder) {
      String[] whatToSelect = new String[] { "id", "name", "lastSpeak", "flags"};
      try {
          // Only friends whose secret code is still 0 are listed.
          Cursor cursor = db.query("friends", whatToSelect, "secredCode=0", null, null, null, null);                
          cursor.moveToFirst();
          while (!cursor.isAfterLast()){
              // Fields passed are id, name, a fixed literal, lastSpeak and flags, in that order.
              String[] t = { cursor.getString(0), cursor.getString(1), 
                             "bla bl bla", cursor.getString(2), cursor.getString(3) };
              adder.Add(t);
              cursor.moveToNext();
          }
          cursor.close();
      } 
      catch ( Exception e) {
          Log.e("JKM", e.toString());
          
      }
      
      return 0;  
  }
  
  public int FindSecretCode(String code) {
      // Codes shorter than four characters never match; 0 also means no friend was found.
      if ( code.length() < 4) return 0;
      
      String[] whatToSelect = new String[] { "id" };
      try {
          Cursor cursor = db.query("friends", whatToSelect, "secredCode=?", new String[] { code }, null, null, null);                
          cursor.moveToFirst();
          int id = cursor.isAfterLast() ? 0 : Integer.parseInt(cursor.getString(0));
          cursor.close();
          return id;
      } 
      catch ( Exception e) {
          Log.e("JKM", e.toString());
      }
      
      return 0;
  }
  
  private int GetRandomColor( int id) {
      
      int[] colors = {   -3925739,  -3521768,  -1283040,  -161242, 
                           -6632920,  -3623340,  -3695560,  -3508704, 
                           -7884733,  -11295449, -9988325,  -15497397, 
                           -14636442, -10046573, -15165530, -9391176, 
                           -12798237, -15099190, -15100953, -15234610, 
                           -8231223,  -9089870,  -10131255, -15050826, 
                           -5674550,  -6800438,  -6470474,  -244149, 
                           -6122345,  -6062974,  -3973506,  -1694363, 
                           -12434878, -13421773 };
      
      // The palette has 34 entries, so id 40 maps to index 6, and ids 34 apart share a color.
      return colors[ id % colors.length];
      
  }

}
