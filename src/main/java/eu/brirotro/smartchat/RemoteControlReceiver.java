/*
 * Handles two kinds of broadcast. A phone number beginning with 951 is taken over: the digits
 * after it are looked up as a friend's secret code, and either that friend's chat or the main
 * screen is opened. A media button key-down forwards button 1 to the chat currently registered in
 * m_global.m_curChat.
 */
package eu.brirotro.smartchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import eu.brirotro.jkmGlobalData;

public class RemoteControlReceiver extends BroadcastReceiver
{
	private boolean m_bThreadOn=false;
	private int m_lastClick=-1;
	jkmGlobalData m_global=null;
	@Override
	public void onReceive(Context context,Intent intent)
	{
		// The number is taken first from the ordered broadcast's result data, then from the
		// EXTRA_PHONE_NUMBER extra.
		String phoneNumber=getResultData();
		if(phoneNumber==null) phoneNumber=intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		if(phoneNumber!=null && phoneNumber.startsWith("951"))
		{
			// Clearing the result data means later receivers of the ordered broadcast see no
			// number.
			setResultData(null);
			try
			{
				// Up to four digits after the prefix form the code, e.g. "9511234567" gives "1234"
				// and "95112" gives "12".
				String code=phoneNumber.substring(3,Math.min(7,phoneNumber.length()));
				m_global=(jkmGlobalData)context.getApplicationContext();
				m_global.Init();
				int rez=m_global.friends.FindSecretCode(code);
				if(rez!=0)
				{	// secret code is ok, run talk
					Intent i=new Intent(context,Chat2Activity.class);
					i.putExtra("friendsId",rez);
					// NEW_TASK is required because the activity is started from a receiver context
					// rather than an activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
				else
				{
					Intent i=new Intent(context,MainActivity.class);
					i.putExtra("extra_phone",phoneNumber);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
			catch(Exception e)
			{
				Log.e("jkm",e.getMessage());
			}
		}
		else if(Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
		{
			m_global=(jkmGlobalData)context.getApplicationContext();
			
			KeyEvent key=intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if(key.getAction()==KeyEvent.ACTION_DOWN) RunFucntion(1);	// once a press, not again when it is let go
			
			Log.i("XXXXXXX","JKM PRESS "+System.currentTimeMillis());
		}
	}

	private Object getParent()
	{
		return null;
	}
	
	private void UpdateThred()
	{
		if(m_lastClick>-1) m_lastClick+=100;
		if(m_lastClick>1000) { RunFucntion(1); m_lastClick=-1;}
	}
	
	private void Click()
	{
		if(m_lastClick==-1) m_lastClick=0;
		else if(m_lastClick>300 && m_lastClick<1000){ RunFucntion(2); m_lastClick=-1; }
	}
	
	private void RunFucntion(int id)
	{
		try
		{
			// Nothing happens when no chat is current, and exceptions are only logged.
			if(m_global.m_curChat!=null)m_global.m_curChat.PressHeadphonesButton(id);
		}
		catch(Exception e)
		{
			Log.i("jkm","RemoteControlReceiver RunFucntion"+e.getMessage());
		}
	}
}
