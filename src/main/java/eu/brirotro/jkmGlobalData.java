/*
 * Application subclass that holds shared objects for the whole process; screens reach it by
 * casting the application context. Init opens the private database and builds the config store,
 * friends and message manager on it, then starts sending. Until Init runs, these fields stay null.
 * It also tracks which chat screen is current and maps voice phrases to codes kept in config under
 * a "voice_" prefix.
 */
package eu.brirotro;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import eu.brirotro.smartchat.Chat2Activity;

public class jkmGlobalData extends Application
{
	public static boolean m_bSaveVoiceToMessage=false;
	public jkmSqlConfig m_config=null;
	public Friends friends=null;
	public MessageManager m_manager=null;
	public Chat2Activity m_curChat=null;
	private SQLiteDatabase m_db=null;

	//-----------------------------------------------------------------------------
	public void Init()
	{
		// Makes Init run only once: a second call returns without building new objects or starting
		// another send thread.
		if(m_db!=null) return;
		m_db=openOrCreateDatabase("smartchat.db",MODE_PRIVATE,null);
		m_config=new jkmSqlConfig(m_db);
		friends=new Friends(m_db,this);
		m_manager=new MessageManager(m_db,this);
		m_manager.RunSendThread();	// messages left unsent last time
	}
	//-----------------------------------------------------------------------------
	public void SetCurChat(Chat2Activity chat,boolean on)
	{
		// A chat clears the current chat only if it is still the current one, so a late off call
		// from an older screen cannot clear a newer one.
		if(on) m_curChat=chat;
		else if(m_curChat==chat) m_curChat=null;
	}
	//-----------------------------------------------------------------------------
	public void AddCommand(String phrase,String code)
	{
		m_config.UpdateValue("voice_"+phrase,code);
	}
	//-----------------------------------------------------------------------------
	public String FindSpecialCode(String text)
	{
		// Falls back to the text itself, so "hello" returns "hello" unless a voice_hello entry
		// exists.
		return m_config.GetValue("voice_"+text,text);
	}
}
