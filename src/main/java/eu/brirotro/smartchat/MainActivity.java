/*
 * Entry screen listing the user's friends. onCreate prepares global data and registers the media
 * button receiver. If no chat user id is stored, it opens settings, then fills the list from the
 * friends store. A background thread checks about once a second, unless the screen is paused,
 * whether the friends store flagged a new friend, and if so reloads the list on the UI thread.
 * Tapping a friend opens its chat. Results from the find-friend screen (request 1) and settings
 * (request 2) trigger a friend rescan and reload. The activity registers itself with
 * m_global.m_manager on create and resume.
 */
package eu.brirotro.smartchat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import eu.brirotro.Friends;
import eu.brirotro.jkmGlobalData;
import eu.brirotro.jkmTools;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements IJkmActivity,View.OnClickListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{
	private GoogleApiClient mGoogleApiClient;
	private List<ListLine> m_lines=new ArrayList<ListLine>();
	private ListAdapter m_adapter;
	private ListView m_listView;
	private jkmGlobalData m_global;
	/**
	 * 0 means no chat user id has been configured yet.
	 */
	private int m_userId;
	/**
	 * Cleared in onDestroy to end the polling thread after its current sleep.
	 */
	protected boolean m_loadDataLoop=true;
	/**
	 * While paused, the polling thread keeps running but skips MainLoop.
	 */
	private boolean m_bPause=false;
	private RemoteControlReceiver m_receiver;
	//============================================================================
	public class ListAdapter extends ArrayAdapter<ListLine>
	{
		Context context;
		int line;
		List<ListLine> data=null;

		//-----------------------------------------------------------------------------
		public ListAdapter(Context context, int line, List<ListLine> Line_data)
		{
			super(context,line,Line_data);
			this.line=line;
			this.context=context;
			data=Line_data;
		}

		//-----------------------------------------------------------------------------
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row=convertView;
			try
			{
				LineHolder holder=null;
				if(row==null)
				{
					LayoutInflater inflater=((Activity) context).getLayoutInflater();
					row=inflater.inflate(line, parent, false);

					holder=new LineHolder();
					holder.id=(TextView)row.findViewById(R.id.flId);
					holder.name=(TextView)row.findViewById(R.id.flName);
					holder.message=(TextView)row.findViewById(R.id.flMessage);
					holder.time=(TextView)row.findViewById(R.id.flData);

					row.setTag(holder);
				}
				else
				{
					holder=(LineHolder)row.getTag();
				}

				ListLine object=data.get(position);
				// Numeric fields are shown as decimal text.
				holder.id.setText(""+object.id);
				holder.name.setText(object.name);
				holder.message.setText(object.lastMes);
				holder.time.setText(""+object.time);
			}
			catch(Exception e)
			{
				Log.e("JKM",e.toString());
			}
			return row;
		}

		//-----------------------------------------------------------------------------
		@Override 
		public ListLine getItem(int position)
		{
			return data.get(position);
		}

		//-----------------------------------------------------------------------------
		class LineHolder
		{
			TextView id,name,message,time;
		}
	}

	//-----------------------------------------------------------------------------
	public class ListLine
	{
		public ListLine(){}
		/**
		 * Fields in order: id, name, last message, time, flags, e.g. {"3","x","hi","120","0"}. A
		 * bad or missing field is logged and leaves it and every later field at its default.
		 */
		public ListLine(String[] t)
		{
			try
			{
				id=Integer.parseInt(t[0]);
				name=t[1];
				lastMes=t[2];
				time=Integer.parseInt(t[3]);
				flags=Integer.parseInt(t[4]);
			}
			catch(Exception e)
			{
				Log.e("JKM",e.toString());
			}
		}
		public int id;
		public String name;
		public String lastMes;
		public int time;
		public int flags;
	}

	//-----------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.i("JKM","Start1643");
		m_global=(jkmGlobalData)getApplicationContext();
		m_global.Init();
		// Registers this activity as the current one with the manager; this is repeated before
		// Start and again in onResume.
		m_global.m_manager.SetActivity(this,getBaseContext(),-1);
		
		// OBSUGA MEDIA BUTON
		IntentFilter receiverFilter=new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		m_receiver=new RemoteControlReceiver();
		AudioManager audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The receiver is registered both with AudioManager by component name and dynamically,
		// with priority 1000 so it comes early in the ordered media-button broadcast.
		audio.registerMediaButtonEventReceiver(new ComponentName(getPackageName(),RemoteControlReceiver.class.getName()));
		receiverFilter.setPriority(1000);
		registerReceiver(m_receiver,receiverFilter);
		
		// A missing key defaults to "0", which sends the user to settings; request code 2 makes
		// onActivityResult re-read the id afterwards.
		m_userId=Integer.parseInt(m_global.m_config.GetValue("chatUserId", "0"));
		if(m_userId==0)
		{  //Nie ulstawione id do chatu, wejscie do ustawien
			Intent intent2=new Intent(this,SettingsActivity.class);
			startActivityForResult(intent2,2);
		}

		// The list and adapter must exist before the polling thread starts, since MainLoop may
		// call LoadList.
		InitList();
		// m_bLoopOn is set true by the thread itself while it runs and back to false when it
		// exits.
		if(!m_bLoopOn)
		{
			Thread thread=new Thread(new Runnable()
			{
				@Override
				public void run(){
					m_bLoopOn=true;
					while(m_loadDataLoop)
					{
						{
							if(!m_bPause)MainLoop();
						}
						// About one second between checks, so onDestroy stops the loop within
						// roughly one sleep.
						jkmTools.Sleep(1000);
					}
					m_bLoopOn=false;
				}
			});
			thread.start();
		}
		m_global.m_manager.SetActivity(this,getBaseContext(),-1);
		m_global.m_manager.Start();
	}
	
	@Override
	public void onPause()
	{
		m_bPause=true;
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		m_bPause=false;
		m_global.m_manager.SetActivity(this,getBaseContext(),-1);
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		m_loadDataLoop=false;
		unregisterReceiver(m_receiver);
		super.onDestroy();
	}

	//-----------------------------------------------------------------------------
	private boolean m_bLoopOn=false;

	/**
	 * The reload is posted to the UI thread because it touches the adapter and list view. The flag
	 * is cleared after posting, so one set of the flag gives one reload.
	 */
	protected void MainLoop()
	{
		if(m_global.friends.m_bNewFriend)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					LoadList();
				}
			});
			m_global.friends.m_bNewFriend=false;
		}
	}
	//-----------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main,menu);
		MenuItem mi=menu.findItem(R.id.mmNotif);
		// This preference is stored as lowercase "true" or "false", and a missing key means
		// notifications are on.
		if(m_global.m_config.GetValue("bNotification", "true").compareTo("true")==0) mi.setChecked(true);
		else mi.setChecked(false);
		return true;
	}
	//-----------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean b=true;
		int id=item.getItemId();
		if(id==R.id.action_settings)
		{
			Intent intent=new Intent(this,SettingsActivity.class);
			startActivityForResult(intent,2);
		}
		else if(id==R.id.mmAdd){
			Intent intent=new Intent(this,FindFriendActivity.class);
			startActivityForResult(intent,1);
		}
		else if(id==R.id.mmNotif){
			// The checked state is flipped by hand because a checkable options item does not
			// toggle itself. The manager, if present, and the stored preference are updated to
			// match.
			if(item.isChecked()){
				item.setChecked(false);
				if(m_global.m_manager!=null) m_global.m_manager.SetNotification(false);
				m_global.m_config.UpdateValue("bNotification", "false");
			}
			else{
				item.setChecked(true);
				if(m_global.m_manager!=null) m_global.m_manager.SetNotification(true);
				m_global.m_config.UpdateValue("bNotification", "true");
			}
		}
		else b=super.onOptionsItemSelected(item);
		return b;
	}
	//-----------------------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		switch(requestCode)
		{
			// Request 1 is used both for the find-friend screen and for chats opened from the
			// list. RESULT_OK rescans and reloads the friends; result code 999 closes this
			// activity as well.
			case 1:
				if(resultCode==Activity.RESULT_OK)
				{
					m_global.friends.FindNewFiernds();
					LoadList();
				}
				else if(resultCode==999)finish();
				break;
			// The settings result is handled whatever the result code: the user id is re-read and
			// the list rebuilt.
			case 2:
				m_userId=Integer.parseInt(m_global.m_config.GetValue("chatUserId","0"));
				m_global.friends.FindNewFiernds();
				LoadList();
				break;
		}
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public long GetLastKeyHitTime()
	{
		// Always reports 0; this screen does not track key presses.
		return 0;
	}

	//-----------------------------------------------------------------------------
	void InitList()
	{
		try
		{
			m_adapter=new ListAdapter(this,R.layout.friend_line,m_lines);
			m_listView=(ListView)findViewById(R.id.listView1);
			m_listView.setAdapter(m_adapter);
			final Activity activity=this;
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent,View view,int position,long id)
				{
					Intent intent=new Intent(activity,Chat2Activity.class);
					// The tapped row's friend id is passed as the friendsId extra.
					intent.putExtra("friendsId",m_lines.get(position).id);
					startActivityForResult(intent,1);
				}
			});
			LoadList();
		}
		catch(Exception e)
		{
			Log.e("JKM",e.toString());
		}
	}
	
	//-----------------------------------------------------------------------------
	private void LoadList()
	{
		// Rebuilds the list from scratch. The friends store calls jkmAdder.Add once per row, so
		// this must run on the UI thread that owns the adapter's list.
		m_lines.clear();
		m_global.friends.LoadFriends(new jkmAdder());
		m_adapter.notifyDataSetChanged();
		m_listView.smoothScrollToPosition(m_lines.size()-1);
		m_listView.invalidateViews();
		m_listView.refreshDrawableState();
	}
	//-----------------------------------------------------------------------------
	class jkmAdder implements Friends.AddToList
	{
		@Override
		public int Add(String[] t)
		{
			m_lines.add(new ListLine(t));
			return 0;
		}
	}
	//-----------------------------------------------------------------------------
	@Override public void onConnected(Bundle connectionHint)
	{
	}
	@Override public void onConnectionSuspended(int cause){}
	@Override public void onConnectionFailed(ConnectionResult result){}
	//-----------------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
	}

	//-----------------------------------------------------------------------------
	@Override public void NewMessage()
	{
	}
	@Override public void ShowDebug(String text){}
	@Override public int GetFlags(){return 0;}
	@Override public void SetActiveUsers(String[] users){}
}
