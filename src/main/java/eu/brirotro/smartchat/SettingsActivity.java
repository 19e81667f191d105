/*
 * Login and registration screen. A click picks the server function from the button, reads the name
 * and password, and sends the request on a background thread. The reply is parsed as a user id.
 * Back on the UI thread, a positive id saves the id and name to config and finishes with
 * RESULT_OK; any other result shows the bad-login message.
 */
package eu.brirotro.smartchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import eu.brirotro.jkmGlobalData;
import eu.brirotro.jkmTools;

import java.net.URLEncoder;

public class SettingsActivity extends Activity implements View.OnClickListener
{
	private jkmGlobalData m_global;
	private EditText m_name,m_password;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// m_config is used just below, so the application's Init must already have run.
		m_global=(jkmGlobalData)getApplicationContext();
		m_name=(EditText)findViewById(R.id.sName);
		m_password=(EditText)findViewById(R.id.sPassword);
		m_name.setText(m_global.m_config.GetValue("name"));
		findViewById(R.id.sLogin).setOnClickListener(this);
		findViewById(R.id.sRegist).setOnClickListener(this);
	}
	//-----------------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{
		// Any view other than the register button means login.
		final String function=(v.getId()==R.id.sRegist)?"register":"login";
		final String name=m_name.getText().toString();
		final String password=m_password.getText().toString();
		// Hides the error from an earlier failed attempt while the new request runs.
		findViewById(R.id.sBadLogin).setVisibility(View.GONE);
		Thread thread=new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Stays 0 if the request or the parse throws, and that is treated as a failed
				// login.
				int id=0;
				try
				{
					// URLEncoder keeps spaces and symbols in the values from breaking the query;
					// "a b&c" becomes "a+b%26c".
					String adres="http://chat-server.example/chat/function/"+function+".php?login="+URLEncoder.encode(name,"UTF-8")+"&password="+URLEncoder.encode(password,"UTF-8");
					// trim strips whitespace around the number before parsing; a reply that is not
					// a number throws and leaves id at 0.
					id=Integer.parseInt(jkmTools.ConectWWW2(adres).trim());
				}
				catch(Exception e)
				{
				}
				final int userId=id;
				// Views, results and finish must be handled on the main thread, so the outcome is
				// posted there.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Only positive ids count as success; zero or negative ids show the error.
						if(userId>0)
						{
							m_global.m_config.UpdateValue("chatUserId",""+userId);
							m_global.m_config.UpdateValue("name",name);
							setResult(Activity.RESULT_OK);
							finish();
						}
						else findViewById(R.id.sBadLogin).setVisibility(View.VISIBLE);
					}
				});
			}
		});
		thread.start();
	}
}
