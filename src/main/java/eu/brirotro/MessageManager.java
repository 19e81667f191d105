/*
 * Keeps a local SQLite copy of chat messages and keeps it in step with a web server by polling.
 * Start runs a background loop that ticks every m_sleepTime ms and calls Update once the tick
 * counter passes the threshold for the current work mode. Update fetches newer records, stores
 * them through AddMessage, hands control records to GetFunctonMessage, tells the attached activity
 * and posts a system notification. SendMessage stores an outgoing message, queues it in toSend and
 * posts it. If the server rejects it, RunSendThread repeats UpdateSend until every queued row is
 * accepted. Notifications use the context passed to SetActivity.
 */
package eu.brirotro;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import eu.brirotro.smartchat.Chat2Activity;
import eu.brirotro.smartchat.IJkmActivity;
import eu.brirotro.smartchat.MainActivity;
import eu.brirotro.smartchat.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageManager {
	/**
	 * UI callback target; null until SetActivity is called, and every use checks for null first.
	 */
	private IJkmActivity m_activity;
	private Context m_contex;
	private SQLiteDatabase m_db;
	private int m_userId;
	private jkmSqlConfig m_config;
	/**
	 * True while the poll loop should run; clearing it ends the loop after its current pass.
	 */
	protected boolean m_loadDataLoop = false;
	/**
	 * Ticks since the last Update; compared with m_webUpdate[m_workMode] and reset to 0 when
	 * Update finishes.
	 */
	protected int m_getWEBDataCount;
	/**
	 * Highest server id stored so far; sent as "last" so the server returns only newer records.
	 */
	private int m_serverMessageId = 0;
	/**
	 * Next local id to insert; AddMessage writes it explicitly and advances it only after a
	 * successful insert.
	 */
	private int m_messageId = 1;
	private boolean m_pause;
	/**
	 * Keeps a second Update from starting while one is still running.
	 */
	private boolean m_bUpdate=false;
	/**
	 * Conversation shown by the attached activity; used as friendsId for sent messages and to
	 * narrow the user-state request.
	 */
	private int m_friendsId = 0;
	private boolean m_bNotifcation;
	/**
	 * Tick length in ms; SetUpdatesTime turns every configured number of seconds into ticks by
	 * dividing by it.
	 */
	private int m_sleepTime = 1000;
	private jkmGlobalData m_global;
	/**
	 * Shared by all notifications until RemoveNotif clears it, so later messages update one
	 * builder's text and count.
	 */
	private Notification.Builder mBuilder = null;
	private int m_nNewMessage = 0;
	private long m_lastNotif;
	private List<jkmFunctions> m_functions;
	/**
	 * True while a retry thread runs; it also stops RunSendThread from starting a second one.
	 */
	boolean m_bSendLoop = false;
	/**
	 * Volatile so a running loop sees a replacement thread; the loop exits once m_loadThread no
	 * longer refers to it.
	 */
	private volatile Thread m_loadThread;
	/**
	 * FindAndSetLastId runs before the tables are created; on a new database its query throws, the
	 * catch logs it, and the counters keep their defaults of 1 and 0.
	 */
	public MessageManager(SQLiteDatabase db, jkmGlobalData global){
		m_activity = null;
		m_contex = null;
		m_db = db;
		m_config = new jkmSqlConfig(db);
		m_userId =Integer.parseInt(m_config.GetValue("chatUserId", "0"));	
		m_global = global;
		FindAndSetLastId();
		String sql;
		// There is no IF NOT EXISTS, so on every start after the first execute throws, the catch
		// logs it and the existing rows stay.
		sql = "CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, serverId INTEGER, friendsId INTEGER, toUser INTEGER,  time VARCHAR(20), message TEXT, flags INTEGER);";
		SQLiteStatement sqlSelect;
		try {
			sqlSelect = m_db.compileStatement(sql);
			sqlSelect.execute();
		}
		catch (SQLException e)
		{
			Log.i("JKM", e.getMessage());
		}
		
		sql = "CREATE TABLE toSend (id INTEGER\t , time INTEGER);";
		try {
			sqlSelect = m_db.compileStatement(sql);
			sqlSelect.execute();
		}
		catch (SQLException e)
		{
			Log.i("JKM", e.getMessage());
		}
		// Must exist before SetUpdatesTime writes into it; the loop picks slot 0 or 1 through
		// m_workMode.
		m_webUpdate = new int[3];
		SetUpdatesTime();
		// Any stored value other than exactly "true" turns notifications off.
		if(m_config.GetValue("bNotification", "true").compareTo("true") == 0){
			m_bNotifcation=true;
		}
		else
		{
			m_bNotifcation=false;
		}
		// Names of inline functions that ShowEmoticon recognises after '_'; ShowEmoticon decodes
		// by list index, so EMOT must stay at index 0.
		m_functions = new ArrayList<jkmFunctions>();
		m_functions.add(new jkmFunctions("EMOT"));
	}
	/**
	 * A friendsId of 0 means no open conversation, so UpdateFriendState leaves out its friendsId
	 * filter.
	 */
	public void SetActivity(IJkmActivity activity, Context context, int friendsId){
		m_activity = activity;
		m_contex = context;
		m_friendsId = friendsId;
	}
	public void Start(){
		if(m_loadDataLoop == false){
			m_loadDataLoop = true;
			m_loadThread = new Thread(new Runnable(){
				@Override
				public void run() {
					// If SetPause stops the loop and Start runs again before the old thread wakes,
					// the new thread replaces m_loadThread and the old one exits here.
					while(m_loadDataLoop && m_loadThread == Thread.currentThread()){
						// Without a user id, re-read the config each second until one has been
						// stored.
						if (m_userId == 0){
							m_userId =Integer.parseInt(m_config.GetValue("chatUserId", "0"));
							jkmTools.Sleep(1000);
						}
						else{
							m_getWEBDataCount++;
							
							// With defaults (1000 ms ticks, updateW1 300) m_conectEnd is 300
							// ticks. After 300 ticks without activity, mode 1 polls after about
							// 121 ticks instead of about 3.
							if(m_lastMessage > m_conectEnd)
							{
								m_workMode =1;
								Log.d("JKM", "m_workMode = "+ m_workMode);
							}
							else
							{
								m_workMode =0;
								
							}
						
							if(m_getWEBDataCount > m_webUpdate[m_workMode]){
								Update();
							}
							// Sending or receiving any record sets this back to 0, which returns
							// the loop to fast mode.
							m_lastMessage++;
							
							jkmTools.Sleep(m_sleepTime);
						}
						if(m_activity != null){
							if(jkmTools.m_conectState == 2)
								m_activity.ShowDebug("CONNECT LOST !!!");
							else
								m_activity.ShowDebug(m_workMode+" "+m_getWEBDataCount +" "+  m_webUpdate[m_workMode] + " "+m_lastMessage);
						}
					}
				}
				
			});
			m_loadThread.start();
		}
	}
	protected int m_lastMessage;
	protected int m_conectEnd;
	protected int m_workMode;
	protected int[] m_webUpdate;
	/**
	 * An updateT1 above 500 seconds counts as a bad setting and restores all five defaults. Each
	 * value becomes ticks as 1000*seconds/m_sleepTime, e.g. 120 s at 1000 ms gives 120.
	 */
	public void SetUpdatesTime(){
		if(Integer.parseInt(m_config.GetValue("updateT1", "2"))>500){
			m_config.UpdateValue("updateT1", "2");
			m_config.UpdateValue("updateT2", "120");
			m_config.UpdateValue("updateT3", "300");
			m_config.UpdateValue("updateW1", "300");
			m_config.UpdateValue("updateW2", "1800");
		}
		m_webUpdate[0] = 1000 * Integer.parseInt(m_config.GetValue("updateT1", "2")) / m_sleepTime;
		m_webUpdate[1] = 1000 *Integer.parseInt(m_config.GetValue("updateT2", "120")) / m_sleepTime;
		m_webUpdate[2] = 1000 *Integer.parseInt(m_config.GetValue("updateT3", "300")) / m_sleepTime;
		m_conectEnd = 1000 * Integer.parseInt(m_config.GetValue("updateW1", "300")) / m_sleepTime; 
	}
	/**
	 * Synchronized so the poll thread and send threads never use the same m_messageId. Messages
	 * under two characters are dropped completely and do not move m_serverMessageId. Flag bit 2
	 * addressed to someone else is not stored but still advances it. Always returns fId.
	 */
	public synchronized int AddMessage(int sId, int fId, int to, String time, String message, int flags){
		if(message.length() >= 2)
		{
			try{
				if((flags&2)==0||to ==this.m_userId){
		
					ContentValues val = new ContentValues();
					val.put("id", m_messageId);
					val.put("serverId", sId);
					val.put("friendsId", fId);
					val.put("toUser", to);
					val.put("time", time);
					// The stored text has already gone through ShowEmoticon, so the database holds
					// the converted characters.
					val.put("message",ShowEmoticon(message));
					val.put("flags", flags);
					// A duplicate id makes this throw; m_messageId then stays unchanged and the
					// catch only logs.
					m_db.insertOrThrow("message", null, val);
					m_messageId++;
				}
		            // Local sends pass sId 0, so only records from the server move this marker.
		            if(sId > 0)
		            	m_serverMessageId = sId;
				
			}
			catch (SQLException e)
			{
				Log.i("JKM TEST", e.getMessage());
			}
		}
		return fId;
	}
	/**
	 * Fields are read in the order server id, friend, recipient, time, text, flags. Parse or index
	 * errors reach the caller, and Update skips that line.
	 */
	public int AddMessage(String [] ll){
		int sId = Integer.parseInt(ll[0]);
		int fId = Integer.parseInt(ll[1]);
		int to = Integer.parseInt(ll[2]);
		String time = ll[3];
		String message = ll[4];
		int flags = Integer.parseInt(ll[5]);
		return AddMessage(sId,fId,to,time,message,flags);
	}
	/**
	 * All work runs on a new thread. Resetting m_lastMessage and m_workMode puts polling back into
	 * fast mode.
	 */
	@SuppressLint("NewApi") public void SendMessage(final String mesage, final long time, final int to)
	{
				Thread thread = new Thread(new Runnable(){
					@Override
					public void run() {
						m_lastMessage = 0;
						m_workMode = 0;
						String message = mesage;
						// time is in epoch milliseconds; the local row gets this formatted string,
						// while toSend and the server get the raw number.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date resultdate = new Date(time);
						String time2 = sdf.format(resultdate);
						int id;
						// Uses the same lock as AddMessage, so comparing m_messageId before and
						// after shows whether this call inserted a row.
						synchronized (MessageManager.this) {
							id = m_messageId;
							AddMessage(0, m_friendsId, to,time2, message, 1);
							if (id == m_messageId)
								id = 0;	// too short to be kept: no message of ours to mark
						}
						// Queue row keyed by local id; UpdateSend joins it with message rows whose
						// serverId is still 0.
						try {
							ContentValues val = new ContentValues();
				    		val.put("id", id);
				    		val.put("time", time);
							m_db.insertOrThrow("toSend", null, val);
						}
						catch (Exception ex)
				    	{
				            Log.e("JKM", ex.toString());
				    	}
					    try {
					    	// If encoding fails, the unencoded text is sent.
					    	message = URLEncoder.encode(message, "UTF-8");
					    } catch (UnsupportedEncodingException e) {
						    e.printStackTrace();
					    }
					   // The reply is expected as fields split by "#;#": "JKM_OK" first and the
					   // server id third.
					   String rez = jkmTools.ConectWWW2("http://chat-server.example/chat/function/insertMessage.php?friendsId="+m_friendsId+"&to=" + to + "&time="+time+"&message="+message.replace(' ', '+')+ "&flags=1");
					   try {
						   
						String[] ll = rez.split("#;#");
						if(ll[0].compareTo("JKM_OK") == 0)
						{
							// The toSend row stays, but UpdateSend's serverId=0 filter skips it
							// once this has set a server id.
							MarkSent(id, Integer.parseInt(ll[2]));
						}
						else
							RunSendThread();	// the server did not take it: send it again once it answers
				        }
				        catch (Exception ex)
				        {
				            // An exception here (for example a short reply or a non-numeric id) is
				            // only logged and does not start the retry thread.
				            Log.e("JKM", ex.toString());
				        }
					   if(m_activity != null)	
							m_activity.NewMessage();
				     
					}});
			
					thread.start();
					
		
	
	}
	/**
	 * Sent rows start with flags 1, so adding 4 gives 5 and marks them confirmed. Local ids start
	 * at 1, so id 0 matches no row.
	 */
	private void MarkSent(int id, int serverId){
		m_db.execSQL("UPDATE message SET serverId="+serverId+", flags=flags+4 WHERE id="+id);
	}
	/**
	 * Calls UpdateSend every 50 ms and stops at the first pass that returns true.
	 */
	public void RunSendThread(){
		if(m_bSendLoop==false){
			m_bSendLoop=true;
			Thread thread = new Thread(new Runnable(){
			  @Override
			  public void run() {
			   while(m_bSendLoop)
			   {
			    if(UpdateSend())
			    {
					m_bSendLoop=false;    	
					continue;
			    }
			    jkmTools.Sleep(50);//0,05 s
			   }
			  
			  }
			         });
			
			thread.start();
		}
	}
	/**
	 * Returns true only when the query ran and every pending row got JKM_OK, so an empty queue
	 * also gives true. A rejection, exception or SQL error gives false.
	 */
	public boolean UpdateSend(){
		boolean bRezult = false;
		String[] columns = new String[] {"toSend.id","toUser", "toSend.time", "message", "friendsId"};
		String sql;
		try{

			bRezult = true;
			Cursor c=null;
			boolean bUpdate = false;
			sql="message,toSend";
			// Implicit join over both tables; cursor column 0 is the queue row's id.
			c = m_db.query(sql, columns,  "message.id==toSend.id AND serverId=0", null, null, null, null);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
					int to = c.getInt(1);
					String time2 = c.getString(2);
					String message = c.getString(3);
					int friendsId = c.getInt(4);
					String url = "http://chat-server.example/chat/function/insertMessage.php?friendsId="+friendsId+"&to=" + to + "&time="+time2+"&message="+Uri.encode(message)+ "&flags=1";
					// Only the "ConectWWW" mode sends; with any other value the row stays queued
					// and the pass result is unchanged.
					if(m_config.GetValue("urlCoonectMode", "ConectWWW").compareTo("ConectWWW") == 0) 
					{
						String rez = jkmTools.ConectWWW2(url);
					   try {
							String[] ll = rez.split("#;#");
							if(ll[0].compareTo("JKM_OK") == 0)
							{
								MarkSent(c.getInt(0), Integer.parseInt(ll[2]));
								m_db.execSQL("DELETE FROM toSend WHERE id="+c.getInt(0));	
								bUpdate = true;
							}
							else
								bRezult = false;
						
					   }
					   catch (Exception ex)
					   {
						   // Ends the pass early; rows not yet reached wait for the next pass.
						   Log.e("JKM", ex.toString());
						   c.close();
						   return false;
					   }
					}
					else if(m_config.GetValue("urlCoonectMode", "ConectWWW").compareTo("ConectWWW") == 0) 
					{
						
					}
					c.moveToNext();
			}
				c.close();
				
				// The activity is refreshed only when at least one row was confirmed.
				if(bUpdate)
					if(m_activity != null)	
					{
						m_activity.NewMessage();
					}
		}
		catch (SQLException e)
		{
			Log.e("JKM TEST", e.getMessage());
			bRezult = false;
		}
		return bRezult;
	}
	public void Update(){
		if(!m_bUpdate){
			m_bUpdate = true;
			UpdateFriendState();
			// Bit 1 tells the server the user typed within the last three seconds.
			int flags = 0;
			if(m_activity != null)
			{
				if( System.currentTimeMillis() -  m_activity.GetLastKeyHitTime() < 3000)//Jeżeli 3 sekundy temu napisal akurat to wyślij info/.
				{
					flags++;
				}
			}
			// last is the highest server id stored, so only newer records come back.
			String adres ="http://chat-server.example/chat/function/getMessage3.php?last="+  m_serverMessageId + "&userId=" + m_userId+"&flags="+flags;
			if ( m_pause)
				adres = adres +  "&pause=true";
			Log.i("JKM", adres);
			String rez = jkmTools.ConectWWW2(adres);
			int iNewData=0;
			int friendsId=0;
			// A reply of four characters or fewer means no data; records are split by "<br>" and
			// fields by "###".
			if(rez.length() >4)
			{
				String[] lines = rez.split("<br>"); 
				for (int i = 0; i < lines.length; i++) {
					try{
					String[] ll = lines[i].split("###"); 
					 int flags2 = Integer.parseInt(ll[5]);
					 // Flag 1024 marks a control record, which is handled and never stored.
					 if((flags2&1024)==1024)
					 {
						 GetFunctonMessage(ll);
					 }
					 else{
					 friendsId = AddMessage(ll);
					 // Only records addressed to this user count as new; friendsId ends up as the
					 // value from the last line parsed.
					 if( Integer.parseInt(ll[2]) == m_userId)
						 iNewData++;
					 }
					 m_lastMessage =0;
					}catch(Exception ex){}
				}
				
			}
			if(iNewData > 0 && m_activity != null){
		
				m_activity.NewMessage();
			}
			// Notifies when no activity is attached or the activity's flag bit 1 is clear; the
			// count builds up until RemoveNotif.
			if(iNewData > 0){
				boolean bb = false;
				if(m_activity == null)
					bb = true;
				else if((m_activity.GetFlags()&1)==0)
					bb = true;
				m_nNewMessage = m_nNewMessage +iNewData;
				if(bb)
					SetNotification("Nowa wiadomosc", "Masz "+iNewData+ " widomosci.",friendsId);
			}
				
			// Resets the tick counter and releases the guard so the next threshold can trigger
			// again.
			m_getWEBDataCount = 0;
			m_bUpdate=false;
		}
	}
	/**
	 * The text field is a comma list: command, then two arguments. "NewFriend" adds an entry with
	 * id ss[1] and text ss[2]; "AddVoice" passes both to AddCommand. Other commands are ignored.
	 */
	private void GetFunctonMessage(String[] ll) {
		String[] ss = ll[4].split(",");
		if(ss[0].compareTo("NewFriend")==0){
			m_global.friends.Add(Integer.parseInt(ss[1]), ss[2]);
		}else if(ss[0].compareTo("AddVoice")==0)
			m_global.AddCommand(ss[1], ss[2]);
	
	}
	/**
	 * The request is made even with no activity attached; the reply lines only go to an attached
	 * activity.
	 */
	private void UpdateFriendState(){
		String friend = "";
		
		if (m_friendsId > 0)
			friend = "&friendsId="+m_friendsId;
		String adres = "http://chat-server.example/chat/function/getUsers2.php?userId=" + m_userId+friend;
		String rez = jkmTools.ConectWWW2(adres);
		String[] lines = rez.split("<br>"); 
		if(m_activity != null)
			m_activity.SetActiveUsers(lines);
	}
	
	/**
	 * With last 0, the subquery takes the newest 15 rows by id and the outer query sorts them
	 * upward, giving the latest 15 oldest first. Otherwise it returns all rows after last. Returns
	 * a cursor on its first row, or null if there are none or on SQL error.
	 */
	public Cursor GetFriendsMessage(int freiendsId, int last){
		String[] columns = new String[] {"id", "serverId", "toUser", "time", "message", "flags"};
		Cursor c=null;
		String sql;
		try{
			if(last==0){
				sql = "(SELECT id,serverId,toUser,time,message,flags FROM message WHERE friendsId="+freiendsId+" ORDER BY id DESC LIMIT 15) jkm";
				c = m_db.query(sql, columns,  null, null, null, null, "id");
			}else{
				c = m_db.query("message", columns,  "friendsId="+freiendsId+ " AND id>"+ last, null, null, null, null);
			}
			c.moveToFirst();
			if (c.isAfterLast()) {
				c.close();
				c = null;
			}
		}
		catch (SQLException e)
		{
			Log.e("JKM TEST", e.getMessage());
			c=null;
		}
		return c;
	}
	/**
	 * Appends one line per message to jkm_log/<app label>/name on external storage: id, recipient,
	 * time and text, each quoted and separated by semicolons. Saving again repeats the lines.
	 */
	public void SaveMessage(String name,int time, int freiendsId, Context _cx){
		String[] columns = new String[] {"id",  "toUser", "time", "message"};
		try{
			String path = "jkm_log/"+_cx.getString(_cx.getApplicationInfo().labelRes);
			File s = Environment.getExternalStorageDirectory();	    
            File root = new File(s, path);
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, name);
            FileWriter writer = new FileWriter(gpxfile,true);
            {
            try{
            Cursor c=null;
            c = m_db.query("message", columns,  "friendsId="+freiendsId, null, null, null, null);
            c.moveToFirst();
			while (c.isAfterLast() == false) {
				String text = "\""+c.getInt(0) +"\"";
				text +=";\""+c.getInt(1) +"\"";
				text +=";\""+c.getString(2) +"\"";
				text +=";\""+c.getString(3) +"\"";
				writer.write(text+"\n");
				c.moveToNext();
			}
			c.close();
			}
			catch (SQLException e)
			{
				Log.e("JKM TEST", e.getMessage());
			}
        }
            writer.flush();
            writer.close();
		}catch (IOException e){
			Log.e("JKMLOG", e.getMessage());
		}
		try{
		Cursor c=null;
		c = m_db.query("message", columns,  "friendsId="+freiendsId, null, null, null, null);
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			
			int id = c.getInt(0);
			int from = c.getInt(1);
			String time2 = c.getString(2);
			String message = c.getString(3);
			c.moveToNext();
		}
		c.close();
		}
		catch (SQLException e)
		{
			Log.e("JKM TEST", e.getMessage());
		}
	}
	/**
	 * Example: ids 1 to 40 make the next local id 41. The server marker becomes the largest
	 * serverId among messages sent to this user.
	 */
	public void FindAndSetLastId(){
		m_messageId=1;
		m_serverMessageId =0;
		String[] columns = new String[] {"MAX(id)"};
		try{
			Cursor c = m_db.query("message", columns, null, null, null, null, null);
			String ss;
			c.moveToFirst();
			ss="";
			if (c.isAfterLast() == false) {
				ss = c.getString(0);
				// MAX() yields NULL on an empty table
				if (ss != null)
					m_messageId = Integer.parseInt(ss)+1;
			}
			c.close();
			columns = new String[] {"MAX(serverId)"};
			c = m_db.query("message", columns,  "toUser="+m_userId, null, null, null, null);
			c.moveToFirst();
			if (c.isAfterLast() == false) {
				try{
				ss = c.getString(0);
				if (ss != null)
					m_serverMessageId = Integer.parseInt(ss);
				}
				catch(Exception ex){
					ContentValues val = new ContentValues();
					val.put("serverId", 0);
					m_db.update("message", val,"serverId="+ss, null);
					FindAndSetLastId();
				}
			}
			c.close();
			
		}catch (SQLException e) {
			Log.e("JKM", e.getMessage());
		}
		
	}
	/**
	 * With notifications off in config, pausing stops the loop; with them on, polling goes on and
	 * sends pause=true. Resuming restarts a stopped loop.
	 */
	public void SetPause(boolean b){
		m_pause = b; 
		if(m_config.GetValue("bNotification", "true").compareTo("true") != 0){
			if(m_pause)
				m_loadDataLoop=false;
		}
		if(!m_pause)
			if(m_loadDataLoop == false)
				Start();
		
	}
	/***************************************************************************************************
	 * Notyfication
	 **************************************************************************************************/
	@SuppressLint("NewApi")
	private void SetNotification(String title, String text, int fId){
		// A friend with a nonzero "secredCode" parameter opens MainActivity without vibration, and
		// the notification carries no friend id.
		if(m_bNotifcation)
		{
		try{
			boolean bSecret=false;
		  if(m_global.friends.GetParamI(fId, "secredCode", 0)!=0)
			  bSecret= true;
		  int fDefauls = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		  Context context = m_contex;
		  Intent toLaunch;
		  if(bSecret){
		  fDefauls = Notification.DEFAULT_SOUND;
		  toLaunch = new Intent(context, MainActivity.class);
		  }
		  else
		  {
		  toLaunch = new Intent(context, Chat2Activity.class);
		  toLaunch.putExtra("friendsId", fId);
		  }
		  // The first call builds the notification and stamps m_lastNotif. Later calls update the
		  // intent and count, and vibrate only if more than 120 s have passed since that stamp; a
		  // message 30 s later gets sound only.
		  if(mBuilder ==null){
			  // Request code fId gives each friend a separate PendingIntent.
			  PendingIntent intentBack = PendingIntent.getActivity(context, fId, toLaunch, 0);
		
			  
			   mBuilder =
				    new Notification.Builder(context)
				    .setSmallIcon(R.drawable.ic_launcher)
				    .setContentTitle("SmartChat - New Message")
				    .setContentText("Masz "+ m_nNewMessage+ " wiadmosci.")
				    .setDefaults(fDefauls)
				    .setAutoCancel(true)
				   
				    .setContentIntent(intentBack)
				    .setLights(Color.GREEN, 1000, 1000);
			  
			  m_lastNotif = System.currentTimeMillis();
		  }
		  else
		  {
			  mBuilder.setContentIntent(PendingIntent.getActivity(context, fId, toLaunch, 0));
			  mBuilder.setContentText("Masz "+ m_nNewMessage + " wiadmosci.");
			  
			  if((System.currentTimeMillis() - m_lastNotif)/1000 > 120)
			  	mBuilder.setDefaults(fDefauls);
			  else
				mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		  }
		  
		  NotificationManager nManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		  Notification notif;
		  // build() exists from API 16; older versions use getNotification().
		  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		    notif = mBuilder.build();
		  else
			notif = mBuilder.getNotification();
		  
		  // Notifying with id fId replaces any notification already shown for that friend.
		  nManager.notify(fId, notif);
		  }
		 catch(Exception ex){
	      Log.e("JKM", ex.toString());
        }
		}
	}
	/**
	 * Changes the setting for this run only; the config is not written.
	 */
	public void SetNotification(boolean b){
		m_bNotifcation =b;
	}
	/**
	 * The next notification builds a new builder, with full defaults and the count starting again
	 * from zero.
	 */
	public void RemoveNotif(){
		mBuilder = null;
		m_nNewMessage = 0;
	}

	/**
	 * The first pass swaps text smileys for emoji. The second expands "_EMOT(n)" into the
	 * character with code n: "a_EMOT(65)b" matches E,M,O,T (k=4), finds '(' and moves i to the
	 * '6', reads "65" and gives "aAb". If the second pass throws, the result of the first is
	 * returned.
	 */
	String ShowEmoticon(String mess){
		String rez = mess;
		try
		{
			String[] _from = {":)", ";)", ":D", ";P", ":P", ":(", ";(", ":M", ":*", ":O"};
		
			String[] _to = new String[_from.length];
		
			_to[0] = Character.toString((char)0xD83D) + Character.toString((char)0xDE03);//happy
			_to[1] = Character.toString((char)0xD83D) + Character.toString((char)0xDE09);//;)
			_to[2] = Character.toString((char)0xD83D) + Character.toString((char)0xDE00);//:D
			_to[3] = Character.toString((char)0xD83D) + Character.toString((char)0xDE1C);//;P
			_to[4] = Character.toString((char)0xD83D) + Character.toString((char)0xDE1B);//:P
			_to[5] = Character.toString((char)0xD83D) + Character.toString((char)0xDE14);//:(
			_to[6] = Character.toString((char)0xD83D) + Character.toString((char)0xDE2D);//;(
			_to[7] = Character.toString((char)0xD83D) + Character.toString((char)0xDE0D);//:M
			_to[8] = Character.toString((char)0xD83D) + Character.toString((char)0xDE18);//:*
			_to[9] = Character.toString((char)0xD83D) + Character.toString((char)0xDE2E);//:O
			rez = jkmTools.str_replace(rez, _from,_to);
		}
		catch (Exception ex)
		{
            Log.e("JKM", ex.toString());
		}
		String s;
		try
		{
			Character[] tab = jkmTools.toCharacterArray(rez);
			s = "";
			int i;
			for(i = 0; i < tab.length; i++)
			{
				int j;
				int k;
				int m;
				int functionId = -1;
				k=0;
				
				// Only '_' can start a function name; the hash of a Character equals its char
				// value, so hashes are compared character by character.
				if(tab[i] == '_')
				{
					for(j=0; j < m_functions.size(); j++)
					{
						jkmFunctions fun = m_functions.get(j);
						for(m=0; m < fun.tab.length; m++)
						{
							if(i+m+1 < tab.length)
							{
								int s1 = tab[i+m+1].hashCode();
								int s2 = fun.tab[m].hashCode();
								if(s1 ==s2)
									k++;
								else
									break;
							}
						}
						// A name counts only if '(' follows it; k then also covers the '(' so i
						// can skip past it.
						if(k == fun.tab.length)
						{
							if(tab[i+m+1] == '(')
							{
								functionId = j;
								k++;
								break;
							}
						}
					}
				}
				if(functionId == -1)
				{
					s = s + tab[i].toString(); //normal text;
				}
				else				if(functionId == 0)// EMOT
				{
					i = i+k+1;
					String ss = "";
					while(tab[i] != ')' && i < tab.length)
					{
						ss = ss +tab[i];
						i++;
					}
					int m2 = Integer.parseInt(ss);
					s = s + Character.toString ((char) m2);
					
				}
			}
		}
		catch (Exception ex)
		{
            Log.e("JKM", ex.toString());
            s = rez;
		}
		return s;
	}
	
	/**
	 * Holds a function name as Characters so ShowEmoticon can match it one character at a time.
	 */
	class jkmFunctions{
		public jkmFunctions(String s){
			tab = jkmTools.toCharacterArray(s);
		}
		public Character[] tab;		
	}
}
