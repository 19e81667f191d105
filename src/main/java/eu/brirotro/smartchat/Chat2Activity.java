/*
 * Runs one chat conversation with a single friend, whose id comes from the launch intent. On start
 * it loads that friend's color, auto-close time and name from the global application object and
 * registers with the shared MessageManager. It then exposes the IJkmActivity callbacks NewMessage,
 * SetActiveUsers and ShowDebug. NewMessage appends rows newer than m_lastMessageId to m_lines, and
 * ListAdapter draws each row as an incoming (left) or outgoing (right) bubble. Outgoing text
 * always ends in SendMessage, whether typed, sent by the polling thread in MainLoop after an idle
 * wait, or dictated through SpeechRecognizer. Incoming text can be spoken with TextToSpeech, and
 * the action bar shows the speech state and a countdown for a timed mode kept in config as
 * timeNormalMode.
 */
package eu.brirotro.smartchat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import eu.brirotro.AnimEmotTextView;
import eu.brirotro.MessageManager;
import eu.brirotro.jkmGlobalData;
import eu.brirotro.jkmSqlConfig;
import eu.brirotro.jkmTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Chat2Activity extends Activity implements View.OnClickListener, TextToSpeech.OnInitListener, IJkmActivity {

	private jkmGlobalData m_global;
	private jkmSqlConfig m_config;
	/**
	 * Local user's id from config key chatUserId; rows whose `to` equals it are drawn with the
	 * left (incoming) layout.
	 */
	private int m_userId = 0;
	/**
	 * Recipient id used when sending; cached per friend in config under "user2_" plus the friend
	 * id, and taken from status data while it is still 0.
	 */
	private int m_userId2 = 0;
	private int m_friendsId = 0;
	/**
	 * Keeps the auto-send thread looping; onStop clears it and each new MainLoop thread sets it
	 * again.
	 */
	private boolean m_loadDataLoop = true;
	/**
	 * Id of the newest message row loaded; 0 means nothing is loaded yet, so NewMessage fetches
	 * everything and stays silent.
	 */
	private int m_lastMessageId = 0;
	private boolean m_bSpeek;
	/**
	 * Set only after the TTS engine accepts the default locale; until then the title shows the
	 * TTS-off label.
	 */
	private boolean m_bTSS = false;
	private TextToSpeech tts;
	private EditText m_editMessage;
	private ListView m_listView;
	private boolean m_bAutoSend = false;
	private ListAdapter m_adapter;
	private MessageManager m_manager = null;
	private List<ListLine> m_lines = new ArrayList<ListLine>();
	/**
	 * Bit 0 is set while the activity is resumed; GetFlags exposes it and SpeakMassage requires it
	 * unless dictation is on.
	 */
	private int m_jkmFlags = 0;
	int m_lopCount = 0;
	private boolean m_bGetingMessage = false;
	private String title;
	/**
	 * Frame color as ARGB, defaulting to opaque blue; m_colorText is derived from it by
	 * CalcTextColor.
	 */
	private int m_color = 0xff1993e7;
	/**
	 * This starting value is replaced when onCreate calls CalcTextColor.
	 */
	private int m_colorText = m_color - 0x00ffffff;
	private String subTitle;
	private String m_friendStatus;
	private ActionBar m_actionBar;
	/**
	 * Milliseconds a paused chat may stay open before onResume finishes it; 0 disables auto-close.
	 */
	private int m_offTime = 0;
	/**
	 * Milliseconds the typed text must stay unchanged before MainLoop sends it.
	 */
	private int m_autoSendWait;
	/**
	 * Time of the last pause, or of the return from settings; 0 until the first pause, which
	 * disables the auto-close check.
	 */
	private long m_pauseTime = 0;
	/**
	 * Absolute end time of timed mode in epoch milliseconds, 0 when off; persisted in config so it
	 * survives restarts.
	 */
	public long m_timeNormalMode = 0;
	boolean m_bKillChat = false;
	private Menu m_menu = null;
	private long m_lastKeyHitTime;
	/**
	 * Request code that onActivityResult uses to pick up voice input results.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;
	Intent m_recoginzerIntent;
	private boolean m_playBeep;
	private float m_beepVolume;
	private MediaPlayer m_beepWhenIsOn;
	private boolean m_sendAfterEnd;
	private Button m_record;
	private float m_textSize;
	/**
	 * Dictation mode; while on, pausing does not pause the manager and SpeakMassage ignores both
	 * the foreground bit and m_bSpeek.
	 */
	private boolean m_bSpeech2Text = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup shares one try block, so an exception at any step is logged and the remaining
		// steps are skipped.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_chat2);
			AnimEmotTextView.SetActivit(this);
			// Cast of the application context; the app must be declared with jkmGlobalData as its
			// Application class.
			m_global = ((jkmGlobalData) getApplicationContext());
			m_global.Init();
			m_global.SetCurChat(this, true);
			m_global.m_manager.RemoveNotif();
			m_jkmFlags = 1;
			m_config = m_global.m_config;
			// A non-numeric chatUserId throws here, and the catch then skips the rest of onCreate.
			m_userId = Integer.parseInt(m_config.GetValue("chatUserId", "0"));
			// Extras are read only on a fresh start; when recreated from saved state, m_friendsId
			// keeps its field default.
			if (savedInstanceState == null) {

				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					m_friendsId = extras.getInt("friendsId");
				}

			}

			m_userId2 = Integer.parseInt(m_config.GetValue("user2_" + m_friendsId, "0"));
			m_actionBar = getActionBar();

			// Registers the friend with a placeholder name before its parameters are read, so the
			// GetParam calls below have an entry to read.
			m_global.friends.Add(m_friendsId, "TestB");

			m_color = m_global.friends.GetParamI(m_friendsId, "color", m_color);
			m_offTime = m_global.friends.GetParamI(m_friendsId, "turnOffTime", 0);
			title = m_global.friends.GetParam(m_friendsId, "name");
			// Must run after m_color is loaded so that the title and bubble text contrast with the
			// friend's color.
			CalcTextColor();
			// m_manager is still null at this point, so this call only refreshes the action bar.
			SetUsers();
			// TTS setup is asynchronous; onInit runs later and sets m_bTSS.
			tts = new TextToSpeech(this, this);

			m_manager = m_global.m_manager;
			// InitList creates m_adapter, so it has to come before setAdapter.
			InitList();
			m_listView.setAdapter(m_adapter);
			m_manager.SetActivity(this, getBaseContext(), m_friendsId);
			m_manager.Start();
			// m_lastMessageId is still 0, so this first load fills the history without speaking
			// it.
			NewMessage();
			m_timeNormalMode = Long.parseLong(m_config.GetValue("timeNormalMode", "0"));
			m_beepWhenIsOn = MediaPlayer.create(this, R.raw.beep07);

		} catch (Exception e) {
			Log.e("JKM", e.toString());
		}
	}

	/**
	 * Re-registers with the manager for the current m_friendsId; SendMessage calls it after
	 * switching friends. It also refreshes the bar.
	 */
	public void SetUsers() {
		m_lopCount = 0;
		if (m_manager != null) {
			m_manager.SetActivity(this, getBaseContext(), m_friendsId);
		}
		ActionBarUpdate();
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		// Destroys the speech recognizer, if any.
		ClearMessage();
		// Stops the beep thread after its current sleep.
		m_bSoundLoop = false;
		if (m_beepWhenIsOn != null) {
			m_beepWhenIsOn.release();
		}

		m_global.SetCurChat(this, false);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Clears only bit 0: flags 1 become 0, and 0 stays 0.
		m_jkmFlags -= m_jkmFlags & 1;
		m_pauseTime = System.currentTimeMillis();
		// In dictation mode the manager keeps running, so replies are still fetched and spoken
		// while the activity is in the background.
		if (!m_bSpeech2Text) {
			m_global.m_manager.SetPause(true);
		}
		super.onPause();
	}

	/**
	 * Finishes the activity after m_offTime ms on a background thread, unless m_bKillChat has been
	 * cleared by then.
	 */
	public void KillChat() {
		m_bKillChat = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				jkmTools.Sleep(m_offTime);
				if (m_bKillChat) {
					finish();
				}
			}
		});
		thread.start();
	}

	@Override
	public void onResume() {
		m_jkmFlags |= 1;
		if (!m_bSpeech2Text) {
			m_global.m_manager.SetPause(false);
		}
		// An expired timed mode is ended on return to the foreground.
		if (m_timeNormalMode > 0 && m_timeNormalMode < System.currentTimeMillis()) {
			CloseNormalMode();
		}
		// Auto-close example: with turnOffTime 60000 and a pause 90000 ms ago, tt is 90000 >
		// 60000, so the chat finishes unless timed mode is active.
		if (m_pauseTime > 0) {
			m_offTime = m_global.friends.GetParamI(m_friendsId, "turnOffTime", 0);
			if (m_offTime > 0) {
				long tt = (System.currentTimeMillis() - m_pauseTime);
				if (tt > m_offTime && m_timeNormalMode == 0) {
					finish();
				}
			}
		}

		// Beep settings are read again on every resume, so changes made elsewhere apply; only the
		// exact string "TRUE" enables them.
		m_playBeep = (m_global.m_config.GetValue("record_PlayBeep", "TRUE").compareTo("TRUE") == 0);
		// The config value is a percentage: "50" gives volume 0.5f.
		m_beepVolume = Float.parseFloat(m_global.m_config.GetValue("record_BeepValue", "100"))/100f;
		m_sendAfterEnd = (m_global.m_config.GetValue("record_SendAfterEnd", "TRUE").compareTo("TRUE") == 0);
		super.onResume();

	}

	@Override
	public void onRestart() {
		m_manager.SetActivity(this, getBaseContext(), m_friendsId);
		super.onRestart();

	}

	@Override
	public void onStop() {
		// The auto-send thread exits at its next one-second check.
		m_loadDataLoop = false;
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {

			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.chat2, menu);
			m_menu = menu;
			// Reads the friend's "secredCode" as a number; a missing or non-numeric value throws,
			// and the item keeps its inflated visibility.
			if (Integer.parseInt(m_global.friends.GetParam(m_friendsId, "secredCode")) > 0) {
				m_menu.findItem(R.id.chatNormalMode).setVisible(true);
			} else {
				m_menu.findItem(R.id.chatNormalMode).setVisible(false);
			}

		} catch (Exception e) {
			Log.e("JKM", e.getMessage());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean bRetVal = true;
		int id = item.getItemId();
		if (id == R.id.chatExit) {
			// Returns result code 999 to the activity that launched this one.
			setResult(999);
			finish();
		} else if (id == R.id.chatTTS) {
			// Flips the checked state; ActionBarUpdate then shows the speech label in the title.
			if (item.isChecked()) {
				m_bSpeek = false;
			} else {
				m_bSpeek = true;
			}
			item.setChecked(m_bSpeek);
			ActionBarUpdate();
		} else if (id == R.id.chatAutoSend) {
			// Turning auto-send off only clears the flag; the polling thread keeps running but
			// sends nothing.
			if (item.isChecked()) {
				item.setChecked(false);
				m_bAutoSend = false;

			} else {
				// Turning it on goes through the dialog, which checks the item only after a valid
				// number is entered.
				ShowDialogAutoSend(item);
			}
		} else if (id == R.id.chatNormalMode) {
			if (item.isChecked()) {
				item.setChecked(false);
				m_global.m_config.UpdateValue("timeNormalMode", "" + 0);
				m_timeNormalMode = 0;
			} else {
				ShowDialogNormlaMode(item);
			}
		} else if (id == R.id.chat_settings) {
			Intent intent = new Intent(this, ChatSettingsActivity.class);
			intent.putExtra("friendsId", m_friendsId);
			intent.putExtra("userId", m_userId2);
			intent.putExtra("color", m_color);
			intent.putExtra("textColor", m_colorText);
			// Request code 2 is handled in onActivityResult, which applies the new color and off
			// time.
			startActivityForResult(intent, 2);
		} else if (id == R.id.chat_saveMessages) {
			// Saves to a file named after the friend id, then still defers to super for the return
			// value.
			m_global.m_manager.SaveMessage("message_" + m_friendsId + ".txt", 0, m_friendsId, getBaseContext());
			bRetVal = super.onOptionsItemSelected(item);
		} else if (id == R.id.chat_speech2Text) {
			voiceToText();

		} else {
			bRetVal = super.onOptionsItemSelected(item);
		}
		return bRetVal;
	}

	/**
	 * Asks for a duration in minutes, prefilled with 30, and turns timed mode on until that time;
	 * item is null when opened from the quick-speak button.
	 */
	private void ShowDialogNormlaMode(final MenuItem item) {
		final EditText txtUrl = new EditText(this);
		txtUrl.setText("30");
		new AlertDialog.Builder(this).setTitle("AutoSend").setMessage("Podaj czas przez jaki ma nie ukrywać ukrytych").setView(txtUrl)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String str = txtUrl.getText().toString();
						try {
							// Example: "30" becomes 30 × 60000 = 1,800,000 ms, added to the
							// current time to give the absolute end time stored in config.
							m_timeNormalMode = Integer.parseInt(str);
						} catch (NumberFormatException e) {
							return;	// not a number: nothing changes
						}
						m_timeNormalMode *= 60000;
						m_timeNormalMode += System.currentTimeMillis();
						m_config.UpdateValue("timeNormalMode", "" + m_timeNormalMode);
						if (item != null) {
							item.setChecked(true);
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (item != null) {
							item.setCheckable(false);
						}
						// Cancel switches timed mode off and persists 0.
						m_timeNormalMode = 0;
						m_config.UpdateValue("timeNormalMode", "" + m_timeNormalMode);

					}
				}).show();
	}

	void ShowDialogAutoSend(final MenuItem item) {
		final EditText txtUrl = new EditText(this);
		// Prefilled with the stored wait in milliseconds, defaulting to 2000.
		txtUrl.setText(m_config.GetValue("autoSendWait", "2000"));
		new AlertDialog.Builder(this).setTitle("AutoSend").setMessage("Podaj czas bezczynnosci do automatycnego wysłąnia").setView(txtUrl)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String str = txtUrl.getText().toString();
						try {
							// Non-numeric input returns early, leaving the flag, config and item
							// unchanged.
							m_autoSendWait = Integer.parseInt(str);
						} catch (NumberFormatException e) {
							return;	// not a number: nothing changes
						}
						m_config.UpdateValue("autoSendWait", str);
						m_bAutoSend = true;
						item.setChecked(true);
						// Each confirmation starts a new thread; the older loop exits because
						// m_mainLoop no longer refers to it.
						MainLoop();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						item.setCheckable(false);
						m_bAutoSend = false;
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Request 1 only refreshes the manager's update timing.
			m_manager.SetUpdatesTime();
			break;
		case 2:
			// Restarting the pause clock here makes the auto-close check in onResume count from
			// the return from settings, not from the earlier pause.
			m_pauseTime = System.currentTimeMillis();
			if (resultCode == Activity.RESULT_OK) {
				// Settings returns numbers as string extras; the color is also saved in the
				// friend's parameters, but the off time is kept only in the field.
				m_color = Integer.parseInt(data.getStringExtra("frameColor"));
				m_global.friends.SetParam(m_friendsId, "color", "" + m_color);
				CalcTextColor();
				m_offTime = Integer.parseInt(data.getStringExtra("offTime"));
				ActionBarUpdate();
			}
			break;
		case REQ_CODE_SPEECH_INPUT: {
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// The first entry in the results list is the recognizer's best match.
				m_editMessage.setText(result.get(0));
			}
			break;
		}
		}
	}

	/**
	 * Picks white or black text by comparing the average of the R, G and B channels with 127.
	 * Example: for 0xff1993e7, (25 + 147 + 231) / 3 = 134, so the text is black.
	 */
	private void CalcTextColor() {
		int r = (m_color & 0x00ff0000) >> 16;
		int g = (m_color & 0x0000ff00) >> 8;
		int b = (m_color & 0x000000ff);
		if (((r + b + g) / 3) < 127) {
			m_colorText = 0xffffffff;
		} else {
			m_colorText = 0xff000000;
		}

	}

	void InitList() {
		Button testButton = (Button) findViewById(R.id.chatTest);
		testButton.setOnClickListener(this);
		Button sendButton = (Button) findViewById(R.id.chatSend);
		sendButton.setOnClickListener(this);
		Button quickSpeekButton = (Button) findViewById(R.id.chatQuickSpeek);
		quickSpeekButton.setOnClickListener(this);
		m_record = (Button) findViewById(R.id.chatRecord);
		m_record.setOnClickListener(this);
		// Recording always starts off; the record button toggles this flag.
		m_bRecordOn = false;

		m_editMessage = (EditText) findViewById(R.id.chatText);
		// The watcher only records the time of the last edit, which GetLastKeyHitTime returns.
		m_editMessage.addTextChangedListener(new addListenerOnTextChange(this));

		m_listView = (ListView) findViewById(R.id.chatList);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_bSpeek) {
					// Tapping a row queues that message and every later one, spoken in order.
					for (int i = position; i < m_lines.size(); i++) {
						SpeakMassage(m_lines.get(i).message);
					}
				}
			}
		});
		// The adapter shares the m_lines list itself, so adding rows and calling
		// notifyDataSetChanged is enough to update the view.
		m_adapter = new ListAdapter(this, R.layout.chat_line, R.layout.chat_line_r, m_lines);
	}

	private volatile Thread m_mainLoop;

	/**
	 * Polls the edit field once per second; text of at least 2 characters that stays unchanged for
	 * longer than m_autoSendWait is sent. Example with 2000 ms: the text is first seen at t0, is
	 * unchanged at t0+1000 and t0+2000, and is sent at the tick around t0+3000.
	 */
	public void MainLoop() {
		m_mainLoop = new Thread(new Runnable() {

			@Override
			public void run() {
				m_loadDataLoop = true;
				String oldText = "";
				long t;
				long lastSpeakTime = System.currentTimeMillis();
				while (m_loadDataLoop && m_mainLoop == Thread.currentThread()) {	// a newer loop takes over
					if (m_bAutoSend) {
						String str = m_editMessage.getText().toString();

						if (str.length() > 1) {
							t = System.currentTimeMillis();
							// Unchanged text measures idle time since it was first seen; changed
							// text restarts the timer.
							if (str.compareTo(oldText) == 0) {
								t -= lastSpeakTime;

								if (t > m_autoSendWait) {
									// SendMessage touches views, so it is posted to the UI thread.
									runOnUiThread(new Runnable() {
										public void run() {
											SendMessage();
										}
									});
									lastSpeakTime = System.currentTimeMillis();
									// The reset, together with SendMessage clearing the field,
									// stops the same text from being sent again at once.
									oldText = "";
								}
							} else {
								oldText = str;
								lastSpeakTime = System.currentTimeMillis();
							}
						}
					}
					jkmTools.Sleep(1000);
				}
			}
		});
		m_mainLoop.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chatQuickSpeek) {
			// Opens the timed-mode dialog with no menu item and also toggles dictation mode.
			ShowDialogNormlaMode(null);
			voiceToText();
		} else if (v.getId() == R.id.chatTest) {
			PressButtonTest();
		} else if (v.getId() == R.id.chatSend) {
			SendMessage();
		} else if (v.getId() == R.id.chatRecord) {
			if (m_bRecordOn) {
				if (m_recognizer != null) {
					// Stopping makes the recognizer finish, so the speech captured so far still
					// arrives in onResults.
					m_recognizer.stopListening();
				}
				TurnOffRecord();
			} else {
				TurnOnRecord();

			}
		}
	}

	@SuppressLint("DefaultLocale")
	public void SendMessage() {
		// When the local user id is 1 and the text equals a fixed word, the chat switches to
		// friend 1 and reloads its full history from id 0 instead of sending.
		if (m_userId == 1 && m_editMessage.getText().toString().compareTo(" drzewo") == 0) {
			m_friendsId = 1;
			SetUsers();
			m_lastMessageId = 0;
			m_lines.clear();
			NewMessage();
			RedrawList();
		} else if (m_friendsId == 1 && m_editMessage.getText().toString().toLowerCase().compareTo("x") == 0) {
			String ms;
			ms = "http://chatserver.example/chat/function/insertMessage.php?friendsId=" + m_friendsId + "&to=" + m_userId2 + "&time="
					+ System.currentTimeMillis() + "&message=AWARYJNE+WYJSCIE+!!!";
			jkmTools.ConectWWW_Thread(ms);
			m_friendsId = 2;
			SetUsers();
			m_lastMessageId = 0;
			m_lines.clear();
			m_editMessage.setText("");
			RedrawList();
			return;
		} else {
			long time = System.currentTimeMillis();
			// Normal path: the text first passes through FindSpecialCode, and the result is
			// encoded per character.
			String special = m_global.FindSpecialCode(m_editMessage.getText().toString());
			String encoded = "";
			Character[] charObjectArray = toCharacterArray(special);
			// characters with code 2000 and above are sent as _EMOT(code) tokens
			for (int i = 0; i < charObjectArray.length; i++) {
				// Character.hashCode is the UTF-16 code unit: 'a' (97) is kept, while U+263A
				// (9786) becomes "_EMOT(9786)"; each half of a surrogate pair is encoded
				// separately.
				int charCode = charObjectArray[i].hashCode();
				if (charCode < 2000) {
					encoded += charObjectArray[i].toString();
				} else {
					encoded += "_EMOT(" + charCode + ")";
				}
			}
			// Sent with the current time to recipient m_userId2.
			m_manager.SendMessage(encoded, time, m_userId2);
		}
		m_editMessage.setText("");
	}

	/**
	 * Boxes each char of the string in order; a null string gives null.
	 */
	public Character[] toCharacterArray(String s) {
		if (s == null) {
			return null;
		}
		int len = s.length();
		Character[] array = new Character[len];
		for (int i = 0; i < len; i++) {
			array[i] = new Character(s.charAt(i));
		}
		return array;
	}

	private void ttsUnder20(String text) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// Before Lollipop, the utterance id is passed in a parameter map.
			map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
			tts.speak(text, TextToSpeech.QUEUE_ADD, map);	// after what is being said
		} catch (Exception e) {
			Log.e("JKM", e.toString());
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void ttsGreater21(String text) {
		try {
			// All utterances share the activity's hash code as their id.
			String utteranceId = this.hashCode() + "";
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId);	// after what is being said
		} catch (Exception e) {
			Log.e("JKM", e.toString());
		}
	}

	private void SpeakMassage(String mes) {
		// Speaks when speech is on and the activity is in the foreground, or at any time in
		// dictation mode.
		if ( (m_bSpeek && (m_jkmFlags & 1) == 1) || m_bSpeech2Text) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ttsGreater21(mes);
				} else {
					ttsUnder20(mes);
				}
			} catch (Exception e) {
				Log.e("JKM", e.toString());
			}
		}
	}

	public void RedrawList() {
		// Posts the refresh to the UI thread, so any thread may call it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.d("JKM", "m_adapter.notifyDataSetChanged()");
					m_adapter.notifyDataSetChanged();
					m_listView.smoothScrollToPosition(m_lines.size() - 1);
					m_listView.invalidateViews();
					m_listView.refreshDrawableState();
				} catch (Exception e) {
					Log.e("JKM", e.toString());
				}
			}
		});
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			int result = tts.setLanguage(Locale.getDefault());

			// setLanguage returns LANG_AVAILABLE or a higher value when the locale is supported;
			// negative codes leave m_bTSS false.
			if (result >= TextToSpeech.LANG_AVAILABLE) {
				Log.i("JKM", "Kod jezyka " + result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {

							m_bTSS = true;
							ActionBarUpdate();
						} catch (Exception e) {
							Log.e("JKM", e.toString());
						}
					}
				});
			}
		} else {
			Log.e("JKM", "O Korwa blad!!!");
		}
	}

	@Override
	public void NewMessage() {
		// Runs on the UI thread. The manager's cursor must already be on its first row, with
		// columns id, serverId, to, time, message and flags in the order ListLine expects.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				boolean bFirstTime = false;
				// The first load (watermark 0) only fills history; later loads speak each new
				// message.
				if (m_lastMessageId == 0) {
					bFirstTime = true;
				}
				Cursor c = m_manager.GetFriendsMessage(m_friendsId, m_lastMessageId);
				if (c != null) {
					while (!c.isAfterLast()) {
						String[] tab = { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5) };
						// Moves the watermark forward so the next call fetches only newer rows.
						m_lastMessageId = Integer.parseInt(tab[0]);
						m_lines.add(new ListLine(tab));
						if (!bFirstTime && m_bSpeek) {
							SpeakMassage(tab[4]);
						}
						c.moveToNext();
					}
					c.close();
					// The subtitle falls back to m_friendStatus after each load.
					subTitle = m_friendStatus;
					ActionBarUpdate();
					m_adapter.notifyDataSetChanged();
					m_listView.smoothScrollToPosition(m_lines.size() - 1);
					m_listView.invalidateViews();
					m_listView.refreshDrawableState();
				}
			}
		});
	}

	@Override
	public void ShowDebug(final String string) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				TextView tv = (TextView) findViewById(R.id.chatDebug);
				tv.setText(string);
				// While timed mode is active, each debug update also refreshes the countdown in
				// the title.
				if (m_timeNormalMode > 0) {
					ActionBarUpdate();
				}
			}
		});

	}

	public void ShowDebug2(final String string) {
	}

	@Override
	public int GetFlags() {
		return m_jkmFlags;
	}

	/**
	 * Index in m_lines up to which rows are already flagged read; SetReadedMessage scans only
	 * above it.
	 */
	private int lastRead = 0;
	int lReceive = 0;
	int lRead = 0;

	@Override
	public void SetActiveUsers(String[] params) {
		String status = "";
		for (int i = 0; i < params.length; i++) {
			String[] statusBuf = params[i].split("###");
			// An empty title is filled from the first field and saved as the friend's name.
			if (title.length() == 0) {
				title = statusBuf[0];
				m_global.friends.SetParam(m_friendsId, "name", title);
			}
			try {
				if (Integer.parseInt(statusBuf[2]) < 10) {
					if ((Integer.parseInt(statusBuf[3]) & 1) == 1) {
						status += "(...)";
					}
					status += "DOSTEPNY";
				} else {
					status += statusBuf[1];
				}

				// The recipient id is learned once and cached in config.
				if (m_userId2 == 0) {
					m_userId2 = Integer.parseInt(statusBuf[4]);
					m_config.UpdateValue("user2_" + m_friendsId, "" + m_userId2);
				}
				lReceive = Integer.parseInt(statusBuf[5]);
				lRead = Integer.parseInt(statusBuf[6]);
			} catch (Exception e) {
				Log.e("JKM", e.toString());
			}
		}
		subTitle = status;
		// The bar and read marks change views, so they are posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				ActionBarUpdate();
				SetReadedMessage(lReceive, lRead);
			}
		});
	}

	/**
	 * Finds the newest row above lastRead whose serverId is positive and at most lRead, then sets
	 * flag 0x10 on rows lastRead through that row. Example: lastRead 0, serverIds [5,6,7,8], lRead
	 * 7: row 3 is skipped, row 2 matches, rows 0–2 are flagged and lastRead becomes 2.
	 */
	protected void SetReadedMessage(int lReceive, int lRead) {
		for (int i = m_lines.size() - 1; i > lastRead; i--) {
			if (m_lines.get(i).serverId > 0 && m_lines.get(i).serverId <= lRead) {
				for (int j = lastRead; j <= i; j++) {
					ListLine ll = m_lines.get(j);
					ll.flags |= 0x10;
					m_lines.set(j, ll);
				}
				lastRead = i;
				break;
			}
		}

		m_adapter.notifyDataSetChanged();
		m_listView.invalidateViews();
		m_listView.refreshDrawableState();
	}

	@Override
	public long GetLastKeyHitTime() {
		return m_lastKeyHitTime;
	}

	public class addListenerOnTextChange implements TextWatcher {
		public addListenerOnTextChange(Context context) {
		}

		int index = 0;

		@Override
		public void afterTextChanged(Editable s) {
			m_lastKeyHitTime = System.currentTimeMillis();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	public class ListLine {
		public int id;
		public int serverId;
		public String time;
		public String message;
		public int to;
		public int flags;

		public ListLine() {

		}

		public ListLine(String string) {
			message = string;
		}

		/**
		 * Parses the fields in cursor column order; a parse failure is logged and leaves the later
		 * fields at their defaults.
		 */
		public ListLine(String[] tab) {
			try {
				id = Integer.parseInt(tab[0]);
				serverId = Integer.parseInt(tab[1]);
				to = Integer.parseInt(tab[2]);
				time = tab[3];
				message = tab[4];
				flags = Integer.parseInt(tab[5]);
			} catch (Exception e) {
				Log.e("JKM", e.toString());
			}
		}
	}

	/**
	 * Renders rows with two layouts: the left one for messages addressed to the local user, the
	 * right one for all others.
	 */
	public class ListAdapter extends ArrayAdapter<ListLine> {
		Context context;
		int chatLineL;
		int chatLineR;
		List<ListLine> data = null;
		ColorFilter m_cf = null;

		public ListAdapter(Context context, int textViewResourceIdL, int textViewResourceIdR, List<ListLine> objects) {
			super(context, textViewResourceIdR, objects);
			this.chatLineL = textViewResourceIdL;
			this.chatLineR = textViewResourceIdR;
			this.context = context;
			this.data = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (data.get(position).to == m_userId) {
				return getViewL(position, convertView, parent);
			} else {
				return getViewR(position, convertView, parent);
			}
		}

		@SuppressLint("NewApi")
		public View getViewL(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LineHolder holder = null;

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(chatLineL, parent, false);
			holder = new LineHolder();
			holder.id = (TextView) row.findViewById(R.id.cllId);
			holder.data = (TextView) row.findViewById(R.id.cllData);
			holder.message = new AnimEmotTextView((TextView) row.findViewById(R.id.cllMessage));
			holder.line = (LinearLayout) row.findViewById(R.id.cllLine);

			row.setTag(holder);

			ListLine object = data.get(position);
			holder.id.setText("" + object.to);
			holder.data.setText(object.time);

			try {
				// Messages of up to 3 characters, such as a lone emoticon, are drawn at size 50
				// with the background left white; longer ones at size 16 on a grey tint.
				if (object.message.length() > 3) {
					holder.message.m_textView.setTextSize(16);
					holder.line.getBackground().setColorFilter(0xffd3dbde, PorterDuff.Mode.MULTIPLY);
				} else {
					holder.message.m_textView.setTextSize(50);
					holder.line.getBackground().setColorFilter(0xffffff, PorterDuff.Mode.MULTIPLY);
				}
			} catch (Exception e) {
				Log.e("JKM", e.toString());
			}
			holder.message.setText(object.message);
			return row;
		}

		public View getViewR(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LineHolder holder = null;

			try {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(chatLineR, parent, false);
				holder = new LineHolder();
				holder.data = (TextView) row.findViewById(R.id.clrData);
				holder.message = new AnimEmotTextView((TextView) row.findViewById(R.id.clrMessage));
				holder.status = (TextView) row.findViewById(R.id.clrStatus);
				holder.line = (LinearLayout) row.findViewById(R.id.clrLine);
				row.setTag(holder);

				ListLine object = data.get(position);
				holder.data.setText(object.time);
				if (object.message.length() > 3) {
					holder.message.m_textView.setTextSize(16);
					// Outgoing bubbles are tinted with the friend's color and use the contrasting
					// m_colorText for their text.
					holder.line.getBackground().setColorFilter(m_color, PorterDuff.Mode.MULTIPLY);
				} else {
					holder.message.m_textView.setTextSize(50);
					holder.line.getBackground().setColorFilter(0xffffff, PorterDuff.Mode.MULTIPLY);
				}
				holder.message.setText(object.message);
				holder.message.m_textView.setTextColor(m_colorText);

				// The highest set flag bit decides the status letter: 0x10 first, then 0x08, 0x04
				// and 0x02, else "J"; for example flags 0x0C show "G".
				if ((object.flags & 0x10) == 0x10) {
					holder.status.setText("R");
				} else if ((object.flags & 0x08) == 0x08) {
					holder.status.setText("G");
				} else if ((object.flags & 0x04) == 0x04) {
					holder.status.setText("S");
				} else if ((object.flags & 0x02) == 0x02) {
					holder.status.setText("W");
				} else {
					holder.status.setText("J");
				}
			} catch (Exception e) {
				Log.e("JKM", e.toString());
			}
			return row;
		}

		@Override
		public ListLine getItem(int position) {
			return data.get(position);
		}

		class LineHolder {
			TextView data;
			AnimEmotTextView message;
			TextView status;
			TextView id;
			LinearLayout line;
		}

	}

	// ########### V O I C E ##################################################

	private boolean m_bRecordOn;

	/**
	 * Toggles dictation mode. Turning it on disables typing, shows the grey record button and
	 * switches speech on so replies are read aloud.
	 */
	private void voiceToText() {
		if (m_bSpeech2Text) {
			m_bSpeech2Text = false;
			m_editMessage.setEnabled(true);
			m_record.setVisibility(View.GONE);
		} else {
			m_bSpeech2Text = true;
			m_editMessage.setEnabled(false);
			m_record.setVisibility(View.VISIBLE);
			m_record.setBackgroundColor(Color.GRAY);

			m_textSize = m_editMessage.getTextSize();
			if (!m_bSpeek) {
				m_bSpeek = true;
				ActionBarUpdate();
			}

		}
	}

	/**
	 * Shows the idle state and stops the repeating beep.
	 */
	private void TurnOffRecord() {
		m_bRecordOn = false;
		m_record.setBackgroundColor(Color.GRAY);
		PlayBeepSound(false);
	}

	SpeechRecognizer m_recognizer = null;

	private void InitRecognizer() {

		// The recognizer is created once and reused until ClearMessage destroys it.
		if (m_recognizer == null) {
			
			m_recoginzerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			
			m_recoginzerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			m_recoginzerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.domain.app");
			// Partial results are requested so that onPartialResults can fill the field while the
			// user speaks.
			m_recoginzerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
			m_recoginzerIntent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 5000L);
			// Built on the application context rather than the activity.
			m_recognizer = SpeechRecognizer.createSpeechRecognizer(this.getApplicationContext());

			RecognitionListener listener = new RecognitionListener() {
				@Override
				public void onResults(Bundle results) {
					ArrayList<String> voiceResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
					if (voiceResults == null) {
						Log.e("jkm2", "No voice results");
					} else {
						Log.d("jkm2", "onResults: ");
						// Each match overwrites the field, so the last entry in the list is what
						// remains.
						for (String match : voiceResults) {
							m_editMessage.setText(match);
						}
						// With record_SendAfterEnd on, the recognized text is sent at once.
						if (m_sendAfterEnd) {
							SendMessage();
						}
					}
				}

				@Override
				public void onReadyForSpeech(Bundle params) {
					Log.d("jkm2", "Ready for speech");
				}

				@Override
				public void onError(int error) {
					Log.d("jkm2", "Error listening for speech: " + error);
					// Any recognition error returns the button and beep to the idle state.
					TurnOffRecord();
				}

				@Override
				public void onBeginningOfSpeech() {
					Log.d("jkm2", "Speech starting");
				}

				@Override
				public void onBufferReceived(byte[] buffer) {

					Log.d("jkm2", "onBufferReceived");
				}

				@Override
				public void onEndOfSpeech() {

					TurnOffRecord();
					Log.d("jkm2", "onEndOfSpeech");
				}

				@Override
				public void onEvent(int eventType, Bundle params) {

					Log.d("jkm2", "onEvent");
				}

				@Override
				public void onPartialResults(Bundle partialResults) {
					ArrayList<String> voiceResults = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
					if (voiceResults == null) {
						Log.e("jkm2", "No voice results");
					} else {
						Log.d("jkm2", "onPartialResults: ");

						for (String match : voiceResults) {
							// Partials fill the field only while this flag is set; a headphone
							// stop clears it so late partials do not overwrite the text.
							if (jkmGlobalData.m_bSaveVoiceToMessage) {
								m_editMessage.setText(match);
							}
						}
					}
				}

				@Override
				public void onRmsChanged(float rmsdB) {

				}
			};
			m_recognizer.setRecognitionListener(listener);
		}

	}

	private void TurnOnRecord() {
		if (m_recognizer == null) {
			InitRecognizer();
		}
		m_bRecordOn = true;
		m_record.setBackgroundColor(Color.GREEN);
		m_recognizer.startListening(m_recoginzerIntent);
		// Lets partial results write into the edit field.
		jkmGlobalData.m_bSaveVoiceToMessage = true;
		PlayBeepSound(true);
	}

	volatile boolean m_bSoundLoop = false;

	/**
	 * While bON is true and beeps are enabled, one thread plays the beep every 2 s. The flag is
	 * set before start so the loop does not exit at once, and the !m_bSoundLoop check keeps a
	 * second thread from starting. bON false ends the loop after the current sleep.
	 */
	private void PlayBeepSound(boolean bON) {
		if (bON && m_playBeep && !this.m_bSoundLoop) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (m_bSoundLoop) {
						m_beepWhenIsOn.setVolume(m_beepVolume, m_beepVolume);
						m_beepWhenIsOn.start();
						jkmTools.Sleep(2000);
					}

				}
			});
			m_bSoundLoop = true;
			t.start();
		}
		m_bSoundLoop = bON;
	}

	long m_lastButtonPress = 0;

	/**
	 * In dictation mode, presses less than 2500 ms after the last accepted one are ignored. Key 1
	 * stops an active recording; when idle it sends recognized text or starts recording. Key 2
	 * destroys the recognizer. Outside dictation any press sends.
	 */
	public void PressHeadphonesButton(int keyCode) {
		if (m_bSpeech2Text) {
			Log.i("JKM", "XXX - PressHeadphonesButton - A " + keyCode + "  " + m_bRecordOn);
			long curTime = System.currentTimeMillis();
			if ((curTime - m_lastButtonPress) < 2500) {
				Log.i("JKM", "XXX - PressHeadphonesButton - Aaa ");
			} else {
				m_lastButtonPress = curTime;
				if (keyCode == 1) {
					if (m_bRecordOn) {
						Log.i("JKM", "XXXa - PressHeadphonesButton - B");
						jkmGlobalData.m_bSaveVoiceToMessage = false;
						// Clearing the flag first stops the remaining partial results from
						// overwriting the field.
						m_recognizer.stopListening();
						Log.i("JKM", "XXXb - PressHeadphonesButton - Bb");
					} else {
						Log.i("JKM", "XXX - PressHeadphonesButton - C");
						if (jkmGlobalData.m_bSaveVoiceToMessage && m_editMessage.getText().length() > 0) {
							Log.i("JKM", "XXX - PressHeadphonesButton - D");
							SendMessage();
						} else {
							Log.i("JKM", "XXX - PressHeadphonesButton - E");
							TurnOnRecord();
						}
					}
				} else if (keyCode == 2) {
					Log.i("JKM", "XXX - PressHeadphonesButton - F");
					ClearMessage();
				}
			}
		} else {
			Log.i("JKM", "XXX - PressHeadphonesButton - G");
			SendMessage();
		}
	}

	private void ClearMessage() {
		if (m_recognizer != null) {
			m_recognizer.destroy();
			// TurnOnRecord builds a new recognizer the next time recording starts.
			m_recognizer = null;	// the next recording makes a new one
		}
	}

	private void CloseNormalMode() {
		// Switches timed mode off and persists 0 so a restart does not bring it back.
		m_timeNormalMode = 0;
		m_config.UpdateValue("timeNormalMode", "0");
		// the options menu may not have been created yet
		if (m_menu != null) {
			m_menu.findItem(R.id.chatNormalMode).setChecked(false);
		}
	}

	private void PressButtonTest() {
	}
	
	/**
	 * Rebuilds the bar from the current state: friend color, title, timed-mode countdown, speech
	 * and TTS labels, and subtitle.
	 */
	void ActionBarUpdate() {
		try {
			if (m_actionBar != null) {
				m_actionBar.setHomeButtonEnabled(true);
				m_actionBar.setDisplayHomeAsUpEnabled(true);

				m_actionBar.setBackgroundDrawable(new ColorDrawable(m_color));
				String actionTitle = title;
				// The countdown appears only while both auto-close and timed mode are on; once the
				// end time has passed, timed mode is closed instead.
				if (m_offTime > 0 && m_timeNormalMode > 0) {
					long s = (m_timeNormalMode - System.currentTimeMillis());
					if (s < 0) {
						CloseNormalMode();
					} else {
						// Example: 3,725,000 ms left gives s = 3725, so 5 seconds, 2 minutes and 1
						// hour, shown as "[1:2:5] " without zero padding.
						s = s / 1000;
						long seconds = s % 60;
						long minuts = (s / 60) % 60;
						long hours = (s / 3600);

						actionTitle = "[" + hours + ":" + minuts + ":" + seconds + "] " + title;
					}

				}

				if (m_bSpeek) {
					actionTitle += " " + getString(R.string.speekingOn);
				}

				if (!m_bTSS) {
					actionTitle += " " + getString(R.string.ttsOff);
				} else {
					actionTitle += " TTS ON :)";
				}

				m_actionBar.setTitle(actionTitle);
				m_actionBar.setSubtitle(subTitle);

				// Sets the title again as a span so it can take m_colorText.
				Spannable newStyleTitle = new SpannableString(m_actionBar.getTitle());
				newStyleTitle.setSpan(new ForegroundColorSpan(m_colorText), 0, newStyleTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				m_actionBar.setTitle(newStyleTitle);
				newStyleTitle = new SpannableString(m_actionBar.getSubtitle());
				int alpha = 0x77;
				alpha = alpha << 24;
				// Subtracting 0x77 from the alpha byte gives a faded subtitle: 0xffffffff becomes
				// 0x88ffffff and 0xff000000 becomes 0x88000000.
				newStyleTitle.setSpan(new ForegroundColorSpan(m_colorText - alpha), 0, newStyleTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				m_actionBar.setSubtitle(newStyleTitle);
			}
		} catch (Exception e) {
			Log.e("JKM", e.toString());
		}
	}

	

}
