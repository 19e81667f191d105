/*
 * Static helpers used across the app and its tests: a sleep that ignores interruption, a blocking
 * HTTP GET that returns the body as a UTF-8 string, a fire-and-forget thread around that GET,
 * pairwise string replacement, and boxing a string into a Character array. ConectWWW2 records how
 * its latest call ended in the shared m_conectState field, which the background thread also
 * writes.
 */
package eu.brirotro;

import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class jkmTools
{
	/**
	 * Stays 0 until a call to ConectWWW2 ends, then holds the outcome of whichever call, on any
	 * thread, finished last.
	 */
	public static int m_conectState=0;	// 1 - connected, 2 - connection failed

	public static void Sleep(long ms)
	{
		try
		{
			// The InterruptedException is swallowed, so the caller cannot tell an early wake from
			// a full sleep, and the thread's interrupt flag stays cleared.
			Thread.sleep(ms);
		}
		catch(InterruptedException e)
		{
		}
	}
	//-----------------------------------------------------------------------------
	public static String ConectWWW2(String adres)
	{
		StringBuilder rez=new StringBuilder();
		HttpURLConnection con=null;
		try
		{
			con=(HttpURLConnection)new URL(adres).openConnection();
			// A connect taking over 5 s or any read blocking over 10 s throws and ends in the
			// catch below, giving an empty string.
			con.setConnectTimeout(5000);
			con.setReadTimeout(10000);
			Reader in=new InputStreamReader(con.getInputStream(),"UTF-8");
			char[] buf=new char[1024];
			// Reads in 1024-char chunks until read returns -1 at the end of the stream.
			for(int n=in.read(buf); n>=0; n=in.read(buf)) rez.append(buf,0,n);
			in.close();
			m_conectState=1;
		}
		catch(Exception e)
		{
			Log.e("JKM",e.toString());
			if(con!=null) con.disconnect();
			m_conectState=2;
			// An empty string stands for failure, so only m_conectState tells it apart from an
			// empty reply.
			return "";
		}
		return rez.toString();
	}
	//-----------------------------------------------------------------------------
	public static void ConectWWW_Thread(final String adres)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ConectWWW2(adres);
			}
		}).start();
	}
	//-----------------------------------------------------------------------------
	public static String str_replace(String s,String[] from,String[] to)
	{
		// Pairs are applied in order, so a later pair also sees text put in by an earlier one; to
		// needs at least as many entries as from.
		for(int i=0; i<from.length; i++) s=s.replace(from[i],to[i]);
		return s;
	}
	//-----------------------------------------------------------------------------
	public static Character[] toCharacterArray(String s)
	{
		Character[] array=new Character[s.length()];
		for(int i=0; i<array.length; i++) array[i]=s.charAt(i);
		return array;
	}
}
