/*
 * Shows and saves one friend's chat settings together with the global recording settings. The
 * friend id and a frame colour come in as intent extras, and the stored values are read into the
 * form from m_global.m_config (string values with defaults) and m_global.friends (per-friend
 * parameters). Choosing the save menu item runs Save. Save returns the frame colour and off time
 * to the caller, writes every field back and closes the screen. Boolean options are kept as the
 * strings TRUE and FALSE.
 */
package eu.brirotro.smartchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import eu.brirotro.jkmColorSet;
import eu.brirotro.jkmGlobalData;

public class ChatSettingsActivity extends Activity implements View.OnClickListener
{
	jkmGlobalData m_global;
	private int m_friendsId=0;
	private CheckBox playBeep;
	private SeekBar beepValue;
	private CheckBox sendAfterEnd;
	private EditText name, code, notUse, runApi;
	jkmColorSet m_textColor;
	jkmColorSet m_frameColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_settings);
		// The application object is cast to jkmGlobalData, which holds the shared config and
		// friends store that both loading and Save use.
		m_global=(jkmGlobalData)getApplicationContext();
		InitItem();
	}
	//-----------------------------------------------------------------------------
	private void InitItem()
	{
		playBeep=(CheckBox)findViewById(R.id.csPlayBeep);
		beepValue=(SeekBar)findViewById(R.id.csBeepVolume);
		// The bar's progress is only read back in Save; the listener reacts to no changes.
		beepValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override public void onStopTrackingTouch(SeekBar seekBar){}
			@Override public void onStartTrackingTouch(SeekBar seekBar){}
			@Override public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){}
		});
		
		sendAfterEnd=(CheckBox)findViewById(R.id.csSendAfterEnd);
		name=(EditText)findViewById(R.id.csName);
		code=(EditText)findViewById(R.id.csSecretCode);
		notUse=(EditText)findViewById(R.id.csNotUseTurnOff);
		runApi=(EditText)findViewById(R.id.csRunApi);
		
		Bundle extras=getIntent().getExtras();
		
		// Without extras, m_friendsId stays 0 and no colour picker is set up for the frame.
		if(extras != null)
		{
			m_friendsId=extras.getInt("friendsId");
			int color=extras.getInt("color");
			m_frameColor=new jkmColorSet(this, findViewById(R.id.csFrameColor), color);
		}
		
		// Any stored text other than TRUE reads as unchecked, and a missing key defaults to
		// checked.
		playBeep.setChecked(m_global.m_config.GetValue("record_PlayBeep","TRUE").compareTo("TRUE")==0);
		beepValue.setMax(100);
		// The volume is stored as decimal text in 0..100 and defaults to 100 when not yet saved.
		beepValue.setProgress(Integer.parseInt(m_global.m_config.GetValue("record_BeepValue","100")));
		sendAfterEnd.setChecked(m_global.m_config.GetValue("record_SendAfterEnd","TRUE").compareTo("TRUE")==0);
		// These parameter keys, including "secredCode" as spelled, must match the ones Save
		// writes, or edits will not round-trip.
		name.setText(m_global.friends.GetParam(m_friendsId,"name"));
		code.setText(m_global.friends.GetParam(m_friendsId,"secredCode"));
		notUse.setText(m_global.friends.GetParam(m_friendsId,"turnOffTime"));
		runApi.setText(m_global.friends.GetParam(m_friendsId, "runApi"));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){getMenuInflater().inflate(R.menu.chat_settings,menu);return true;}
	//-----------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean b=true;
		int id=item.getItemId();
		if(id==R.id.action_settings)
		{
			// handled, nothing to do
		}
		else if(id==R.id.csmSave) Save();
		else b=super.onOptionsItemSelected(item);
		return b;
	}
	//-----------------------------------------------------------------------------
	@Override
	public void onClick(View v)
	{ 
	}
	private void Save(){
		try
		{
		    Intent resultIntent = new Intent();
		    // Result extras are strings, so the colour is sent as the decimal text of
		    // jkmColorSet.color.
		    resultIntent.putExtra("frameColor", ""+m_frameColor.color);
		    resultIntent.putExtra("offTime", notUse.getText().toString());
		    // When this screen is embedded in a parent activity, the result is set on the parent,
		    // because the caller started that one.
		    if(getParent()!=null) getParent().setResult(Activity.RESULT_OK,resultIntent);
		    else setResult(Activity.RESULT_OK,resultIntent);
		    
			// The result is set before these writes, so the caller still gets RESULT_OK if a write
			// throws. An exception is logged and skips the writes after it.
			m_global.m_config.UpdateValue("record_PlayBeep",playBeep.isChecked()?"TRUE":"FALSE");
			m_global.m_config.UpdateValue("record_BeepValue",""+beepValue.getProgress());
			m_global.m_config.UpdateValue("record_SendAfterEnd",sendAfterEnd.isChecked()?"TRUE":"FALSE");
			m_global.friends.SetParam(m_friendsId,"name",name.getText().toString());
			m_global.friends.SetParam(m_friendsId,"secredCode",code.getText().toString());
			m_global.friends.SetParam(m_friendsId,"turnOffTime",notUse.getText().toString());
			m_global.friends.SetParam(m_friendsId,"runApi",runApi.getText().toString());
		}
		catch(Exception e)
		{
			Log.e("JKM",e.toString());
		}
		// This sits outside the try, so the screen closes whether or not saving succeeded.
		finish();
	}
}
