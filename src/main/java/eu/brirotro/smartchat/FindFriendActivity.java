/*
 * Searches the chat server for users and turns a chosen result into a new friend. The find button
 * is wired up when the options menu is created. A click first checks the typed id against the
 * local friends' secret codes: a match opens that friend's chat directly, and anything else starts
 * a background server query. The query's reply is parsed into ListLine rows on the UI thread.
 * Tapping a row runs a second background request that creates the friendship, stores it locally,
 * notifies the other user, returns RESULT_OK and finishes.
 */
package eu.brirotro.smartchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import eu.brirotro.jkmGlobalData;
import eu.brirotro.jkmTools;

import java.util.ArrayList;
import java.util.List;

public class FindFriendActivity extends Activity implements View.OnClickListener
{
	/**
	 * Assigned in onCreateOptionsMenu along with the find button's listener, so they are set
	 * before any click can reach onClick.
	 */
	TextView id,login;
	/**
	 * Backing list shared with the adapter. FindUser replaces its contents only on the UI thread,
	 * and the row-click thread reads from it by position.
	 */
	private List<ListLine> m_lines=new ArrayList<ListLine>();
	private ListAdapter m_adapter;
	private ListView m_listView;
	private jkmGlobalData m_global; 
	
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
			// View holder pattern: a row is inflated once and its TextView cached in the tag, so
			// recycled rows skip findViewById.
			View row=convertView;
			try
			{
				LineHolder holder=null;
				if(row==null)
				{
					LayoutInflater inflater=((Activity) context).getLayoutInflater();
					row=inflater.inflate(line,parent,false);
					holder=new LineHolder();
					holder.name=(TextView)row.findViewById(R.id.fflName);
					row.setTag(holder);
				}
				else
				{
					holder=(LineHolder)row.getTag();
				}

				ListLine object=data.get(position);
				// Only the name is shown; the id is kept for the friendship request.
				holder.name.setText(object.name);
			}
			catch(Exception e)
			{
				Log.e("JKM",e.toString());
			}
			return row;
		}
		//-----------------------------------------------------------------------------
		@Override public ListLine getItem(int position){return data.get(position);}
		//-----------------------------------------------------------------------------
		class LineHolder
		{
			TextView name;
		}
	}
	//-----------------------------------------------------------------------------
	public class ListLine
	{
		public ListLine(){}
		/**
		 * Expects t[0] to be a numeric user id and t[1] the display name, e.g. {"42","user"} gives
		 * id 42. A failure is logged and leaves defaults. For example, {"7"} sets id 7 and then
		 * throws on t[1], so name stays null.
		 */
		public ListLine(String[] t)
		{
			try
			{
				id=Integer.parseInt(t[0]);
				name=t[1];
			}
			catch (Exception e)
			{
				Log.e("JKM",e.toString());
			}
		}
		public int id;
		public String name;
	}
	//-----------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friend);
		m_global=(jkmGlobalData)getApplicationContext();
		InitList();
	}
	//-----------------------------------------------------------------------------
	void InitList()
	{
		try
		{
			m_adapter=new ListAdapter(this,R.layout.friend_find_line,m_lines);
			m_listView=(ListView)findViewById(R.id.listView1);
			m_listView.setAdapter(m_adapter);
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent,View view,int position,long id){
					// The position is copied to a final local so the background Runnable can
					// capture it.
					final int pos=position;
					Thread thread=new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// The request pairs the tapped user's id with this user's chatUserId
							// from the config.
							String adres="http://chat.example/chat/function/createFriends.php?userId1="+m_lines.get(pos).id+"&3&userId2="+m_global.m_config.GetValue("chatUserId");
							final String rez=jkmTools.ConectWWW2(adres);
							
							try
							{
								// The server reply is expected to be the new friendship id. A
								// non-numeric reply throws into the empty catch, and the activity
								// stays open.
								int nr=Integer.parseInt(rez);
								// The friendship is recorded locally under the server's id before
								// the other user is told about it.
								m_global.friends.Add(nr,m_lines.get(pos).name);
								long time=System.currentTimeMillis();
								// Fire-and-forget notification carrying the friendship id and this
								// user's URL-encoded name, with the time in milliseconds and flags
								// 1024.
								jkmTools.ConectWWW_Thread("http://chat.example/chat/function/insertMessage.php?friendsId="+nr+"&to="+m_lines.get(pos).id+"&time="+time+"&message=NewFriend,"+nr+","+Uri.encode(m_global.m_config.GetValue("name"))+"&flags=1024");
								
								// MainActivity treats RESULT_OK for this request as a cue to
								// rescan friends and reload its list.
								if(getParent()!=null) getParent().setResult(Activity.RESULT_OK);
								else setResult(Activity.RESULT_OK);
								finish();
							}
							catch(Exception e)
							{
							}
						}
					});
					thread.start();
				}
			});
			m_adapter.notifyDataSetChanged();
			m_listView.smoothScrollToPosition(m_lines.size()-1);
			m_listView.invalidateViews();
			m_listView.refreshDrawableState();
		}
		catch(Exception e)
		{
			Log.e("JKM",e.toString());
		}
	}
	//-----------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.find_friend, menu);
		id=(TextView)findViewById(R.id.ffUserId);
		login=(TextView)findViewById(R.id.ffName);
		Button bu=(Button)findViewById(R.id.ffFind);
		bu.setOnClickListener(this);
		return true;
	}
	//-----------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id=item.getItemId();
		if(id==R.id.action_settings) return true;
		return super.onOptionsItemSelected(item);
	}
	//-----------------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.ffFind)
		{
			// The typed id doubles as a secret code. A non-zero return is the id of the matching
			// friend, and that friend's chat opens instead of a search.
			int rez=m_global.friends.FindSecretCode(id.getText().toString());
			if(rez!=0)	RunHideUser(rez);
			else FindUser(id.getText().toString(),login.getText().toString());
		}
	}
	/**
	 * Opens the hidden friend's chat and clears the typed code. It reports RESULT_CANCELED so the
	 * caller does not reload, then closes this screen.
	 */
	private void RunHideUser(int rez)
	{
		id.setText("");
		Intent i=new Intent(this,Chat2Activity.class);
		i.putExtra("friendsId",rez);
		startActivity(i);
		if(getParent()!=null) getParent().setResult(Activity.RESULT_CANCELED);
		else setResult(Activity.RESULT_CANCELED);
		finish();
	}
	private void FindUser(final String id,final String login)
	{
		Thread thread=new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// User input is URL-encoded before being placed in the query, and this user's own
				// id is appended.
				String adres="http://chat.example/chat/function/findUser.php?userId2="+Uri.encode(id)+"&login="+Uri.encode(login)+"&userId="+m_global.m_config.GetValue("chatUserId");
				final String s=jkmTools.ConectWWW2(adres);
				// Rows are separated by "<br>" and fields by "###", e.g. "5###a<br>9###b" gives
				// rows (5,a) and (9,b). An empty reply still yields one row, whose parse fails and
				// leaves id 0 and a null name.
				final String[] lines=s.split("<br>");
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						m_lines.clear();	// the list the adapter shows changes on the UI thread only
						for(int i=0; i<lines.length; i++) m_lines.add(new ListLine(lines[i].split("###")));
						m_adapter.notifyDataSetChanged();
						m_listView.smoothScrollToPosition(m_lines.size()-1);
						m_listView.invalidateViews();
						m_listView.refreshDrawableState();
					}
				});
			}
		});
		thread.start();
	}
}
