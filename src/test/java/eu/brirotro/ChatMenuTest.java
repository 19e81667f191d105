/*
 * Robolectric tests of the chat's options menu, the per-friend chat settings screen and the
 * headset button, run against the live chat server through the base class. Open builds the chat
 * and its menu. Choose passes a menu item straight to the activity. Answer fills in and confirms
 * the dialog that item opened, then drains the main looper so the result is in place before the
 * next check. Delivery is judged from B's side: BGot and BGotCount read B's poll, a list of
 * records split by "<br>" whose last record ends with the text and a 1.
 */
package eu.brirotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import eu.brirotro.smartchat.Chat2Activity;
import eu.brirotro.smartchat.ChatSettingsActivity;
import eu.brirotro.smartchat.MainActivity;
import eu.brirotro.smartchat.R;
import eu.brirotro.smartchat.RemoteControlReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The chat menu, the chat settings and the headset button. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest extends AppTestBase
{
	/**
	 * Set by Open and passed back unchanged in Choose, so checked and visible states read from it
	 * show what the activity set on the items.
	 */
	Menu m_menu;

	@Before
	public void Media()
	{
		// Robolectric's MediaPlayer prepares a source only when it has media info for it; here
		// every source gets a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));	// the device plays the beep
	}

	ActivityController<Chat2Activity> Open() throws Exception
	{
		// OpenChat returns only after the first poll, so the menu is built once the chat knows its
		// friend.
		ActivityController<Chat2Activity> c = OpenChat();
		m_menu = OptionsMenu(m_chat);
		return c;
	}

	void Choose(int id)
	{
		// The handler is called directly rather than through a click, so it runs synchronously on
		// the test thread.
		m_chat.onOptionsItemSelected(m_menu.findItem(id));
	}

	/** Answers the dialog that the menu opened. */
	static void Answer(String text)
	{
		// Takes the dialog shown most recently, so each Answer must follow the Choose that opened
		// it with no other dialog in between; the cast expects the dialog's view to be the
		// EditText itself.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the positive button posted to the main looper before the caller checks the
		// menu or the config.
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean BGot(String text)
	{
		// True only when the latest record B received is this text with flag 1; an earlier copy
		// followed by another message does not count.
		return BPolls().endsWith("###" + text + "###1");
	}

	int BGotCount()
	{
		// An empty poll also splits into one part, so this count means "one message" only after
		// BGot has already seen it.
		return BPolls().split("<br>").length;
	}

	Intent Key(int action)
	{
		// The explicit component sends the media button intent straight to RemoteControlReceiver;
		// the action decides between a press and a release of the headset hook key.
		return new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(m_app, RemoteControlReceiver.class))
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
	}

	static Bundle Heard(String text)
	{
		Bundle b = new Bundle();
		// Builds the result bundle a recognizer listener gets: a one-item list of heard phrases
		// under the standard key.
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(text)));
		return b;
	}

	@Test
	public void ExitEndsChatAndMain() throws Exception
	{
		Friends();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView friends = (ListView) main.findViewById(R.id.listView1);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		// The intent is taken from the started-for-result queue so that the chat's result can be
		// handed back to main with it below.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		Chat2Activity chat = Robolectric.buildActivity(Chat2Activity.class, open).setup().get();
		chat.onOptionsItemSelected(OptionsMenu(chat).findItem(R.id.chatExit));
		assertTrue(chat.isFinishing());
		// The Exit item finishes the chat with result code 999, and main, given that code for the
		// intent it started, finishes too.
		assertEquals(999, shadowOf(chat).getResultCode());
		shadowOf(main).receiveResult(open, 999, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void ReadAloudIncomingAndFromTappedLine() throws Exception
	{
		Friends();
		Open();
		Choose(R.id.chatTTS);
		// Turning speaking on puts the speaking-on string into the title.
		assertTrue(m_chat.getActionBar().getTitle().toString().contains(m_chat.getString(R.string.speekingOn)));
		FromB("pierwsza", 1);
		WaitFor(() -> m_list.getAdapter().getCount() == 1);	// what the chat first loads is not read
		FromB("druga", 1);
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Only the message that comes after the first load is spoken, so at this point the list
		// holds just "druga".
		WaitFor(() -> tts.getSpokenTextList().equals(Arrays.asList("druga")));
		m_list.performItemClick(m_list.getAdapter().getView(0, null, m_list), 0, 0);
		assertEquals(Arrays.asList("druga", "pierwsza", "druga"), tts.getSpokenTextList());
	}

	@Test
	public void AutoSendAfterIdleTime() throws Exception
	{
		Friends();
		Open();
		Choose(R.id.chatAutoSend);
		// The dialog takes the idle time in milliseconds; 1500 is also stored under autoSendWait.
		Answer("1500");
		assertTrue(m_menu.findItem(R.id.chatAutoSend).isChecked());
		// The text is only typed and Send is never pressed, so the message has to go out by itself
		// after the wait.
		Type(m_chat, R.id.chatText, "samo sie wysle");
		WaitFor(() -> BGot("samo sie wysle"));
		assertEquals("1500", m_app.m_config.GetValue("autoSendWait"));
	}

	@Test
	public void NormalModeKeepsHiddenChatOpenAndCountsDown() throws Exception
	{
		Friends();
		// A secret code is what makes the normal mode item visible; the 2000 ms turnOffTime is the
		// time away after which the chat otherwise closes.
		m_app.friends.SetParam(m_friendsId, "secredCode", "4321");
		m_app.friends.SetParam(m_friendsId, "turnOffTime", "2000");
		ActivityController<Chat2Activity> c = Open();
		assertTrue(m_menu.findItem(R.id.chatNormalMode).isVisible());
		Choose(R.id.chatNormalMode);
		Answer("");	// no number: nothing changes
		assertFalse(m_menu.findItem(R.id.chatNormalMode).isChecked());
		Choose(R.id.chatNormalMode);
		// With normal mode on, the title counts down; a second after 30 it reads 0:29 followed by
		// the seconds.
		Answer("30");
		assertTrue(m_menu.findItem(R.id.chatNormalMode).isChecked());
		WaitFor(() -> m_chat.getActionBar().getTitle().toString().startsWith("[0:29:"));
		c.pause();
		// 2300 ms away is longer than the 2000 ms turnOffTime, yet in normal mode the chat stays
		// open on resume.
		jkmTools.Sleep(2300);
		c.resume();
		assertFalse(m_chat.isFinishing());
	}

	@Test
	public void ChatAwayLongerThanTurnOffTimeCloses() throws Exception
	{
		Friends();
		m_app.friends.SetParam(m_friendsId, "turnOffTime", "2000");
		ActivityController<Chat2Activity> c = Open();
		// An immediate pause and resume is well within turnOffTime.
		c.pause().resume();
		assertFalse(m_chat.isFinishing());	// back at once
		c.pause();
		// 2300 ms is past the 2000 ms turnOffTime, so the chat finishes on resume.
		jkmTools.Sleep(2300);
		c.resume();
		assertTrue(m_chat.isFinishing());
	}

	@Test
	public void SaveConversationToFile() throws Exception
	{
		Friends();
		Open();
		FromB("do zapisania", 1);
		WaitFor(() -> m_list.getAdapter().getCount() == 1);
		// Saving runs synchronously: the file is read straight after the menu call, with no wait.
		Choose(R.id.chat_saveMessages);
		File f = new File(Environment.getExternalStorageDirectory(), "jkm_log/SmartChat/message_" + m_friendsId + ".txt");
		String saved = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		// The saved line ends with the id the message was addressed to, the line's time and the
		// text, each in double quotes and split by semicolons.
		assertTrue(saved, saved.endsWith(";\"" + m_a + "\";\"" + Line(0).time + "\";\"do zapisania\"\n"));
	}

	@Test
	public void SpeechToTextRecordsAndSends() throws Exception
	{
		Friends();
		Open();
		Choose(R.id.chat_speech2Text);
		// Speech to text shows the record button and disables the text field.
		assertEquals(View.VISIBLE, m_chat.findViewById(R.id.chatRecord).getVisibility());
		assertFalse(m_chat.findViewById(R.id.chatText).isEnabled());
		m_chat.findViewById(R.id.chatRecord).performClick();
		// The recognizer's listener is driven by hand: end of speech first, then results carrying
		// the heard phrase.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnEndOfSpeech();
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Heard("powiedziane"));
		WaitFor(() -> BGot("powiedziane"));
		// The pause gives a second send time to show up; a single record means the phrase went
		// once.
		jkmTools.Sleep(300);
		assertEquals(1, BGotCount());	// sent once
	}

	@Test
	public void ChatSettingsAreKeptAndColourReachesChat() throws Exception
	{
		Friends();
		Open();
		Choose(R.id.chat_settings);
		// The same intent is used below to hand the settings result back to the chat.
		Intent toSettings = shadowOf(m_chat).getNextStartedActivityForResult().intent;
		ChatSettingsActivity cs = Robolectric.buildActivity(ChatSettingsActivity.class, toSettings).setup().get();
		Type(cs, R.id.csName, "Robert");
		Type(cs, R.id.csSecretCode, "5555");
		Type(cs, R.id.csNotUseTurnOff, "60000");
		Type(cs, R.id.csRunApi, "api");
		// Clicking the play-beep control changes its state; the test expects FALSE to be stored
		// afterwards.
		cs.findViewById(R.id.csPlayBeep).performClick();
		((SeekBar) cs.findViewById(R.id.csBeepVolume)).setProgress(40);
		((SeekBar) cs.findViewById(R.id.csRedBar)).setProgress(255);
		((SeekBar) cs.findViewById(R.id.csGreenBar)).setProgress(0);
		((SeekBar) cs.findViewById(R.id.csBlueBar)).setProgress(0);
		// Save has to finish the screen with RESULT_OK; the result is then passed to the chat
		// through receiveResult before the stored values are checked.
		cs.onOptionsItemSelected(OptionsMenu(cs).findItem(R.id.csmSave));
		assertTrue(cs.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cs).getResultCode());
		shadowOf(m_chat).receiveResult(toSettings, Activity.RESULT_OK, shadowOf(cs).getResultIntent());

		// Name, secret code, turn-off time and the run-API field are kept per friend.
		assertEquals("Robert", m_app.friends.GetParam(m_friendsId, "name"));
		assertEquals("5555", m_app.friends.GetParam(m_friendsId, "secredCode"));
		assertEquals("60000", m_app.friends.GetParam(m_friendsId, "turnOffTime"));
		assertEquals("api", m_app.friends.GetParam(m_friendsId, "runApi"));
		// The beep settings go to the app-wide config, not to the friend.
		assertEquals("FALSE", m_app.m_config.GetValue("record_PlayBeep"));
		assertEquals("40", m_app.m_config.GetValue("record_BeepValue"));
		// Red 255, green 0 and blue 0 with full alpha give 0xffff0000, stored as its signed
		// decimal string, -65536.
		assertEquals("" + 0xffff0000, m_app.friends.GetParam(m_friendsId, "color"));
		Choose(R.id.chat_settings);
		// Opening the settings again passes the stored colour in the color extra.
		assertEquals(0xffff0000, shadowOf(m_chat).getNextStartedActivity().getIntExtra("color", 0));
	}

	@Test
	public void HeadsetButtonSendsOrRecords() throws Exception
	{
		Friends();
		Open();
		// The same press intent is sent again later; in text mode a press followed by its release
		// sends the text field.
		Intent press = Key(KeyEvent.ACTION_DOWN);
		Type(m_chat, R.id.chatText, "ze sluchawek");
		m_app.sendBroadcast(press);
		m_app.sendBroadcast(Key(KeyEvent.ACTION_UP));	// the same press, let go
		WaitFor(() -> BGot("ze sluchawek"));
		jkmTools.Sleep(300);
		// One record: the press and the release together sent the text once.
		assertEquals(1, BGotCount());
		Type(m_chat, R.id.chatText, "zostaje");
		Dial("600100200");	// an ordinary call is no button press
		assertEquals("zostaje", ((EditText) m_chat.findViewById(R.id.chatText)).getText().toString());
		Type(m_chat, R.id.chatText, "");

		Choose(R.id.chat_speech2Text);
		m_app.sendBroadcast(press);	// starts recording
		WaitFor(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		m_app.sendBroadcast(press);	// too soon: ignored
		// After 2600 ms the next press counts and stops the recording, where the press sent
		// straight after the first was ignored.
		jkmTools.Sleep(2600);
		m_app.sendBroadcast(press);	// stops it
		shadowOf(recognizer).triggerOnEndOfSpeech();
		shadowOf(recognizer).triggerOnResults(Heard("nagrane"));
		WaitFor(() -> BGot("nagrane"));
	}

	@Test
	public void MenuBranches() throws Exception
	{
		Friends();
		Open();
		// Threads running Chat2Activity's MainLoop right after opening, the baseline for the check
		// at the end.
		long loops = Loops(Chat2Activity.class, "MainLoop");
		assertFalse(m_menu.findItem(R.id.chatNormalMode).isVisible());	// no secret code
		m_chat.findViewById(R.id.chatQuickSpeek).performClick();	// speech to text, and asks for normal mode
		assertEquals(View.VISIBLE, m_chat.findViewById(R.id.chatRecord).getVisibility());
		// Declining the normal mode dialog stores 0 under timeNormalMode.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", m_app.m_config.GetValue("timeNormalMode"));
		Choose(R.id.chat_speech2Text);	// off again
		assertEquals(View.GONE, m_chat.findViewById(R.id.chatRecord).getVisibility());
		assertTrue(m_chat.findViewById(R.id.chatText).isEnabled());

		Choose(R.id.chatAutoSend);
		Answer("500");
		Choose(R.id.chatAutoSend);	// unchecked: nothing goes by itself
		assertFalse(m_menu.findItem(R.id.chatAutoSend).isChecked());
		Type(m_chat, R.id.chatText, "zostaje");
		// 2500 ms is five times the 500 ms wait, so the text still being there shows that
		// unchecking stopped auto send.
		jkmTools.Sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("zostaje", ((EditText) m_chat.findViewById(R.id.chatText)).getText().toString());
		Choose(R.id.chatAutoSend);
		Answer("pol");	// not a number: nothing changes
		assertFalse(m_menu.findItem(R.id.chatAutoSend).isChecked());
		Choose(R.id.chatAutoSend);
		Answer("500");	// on again: still one loop
		// Switching auto send on a second time leaves one thread more than the baseline, not one
		// per switch.
		WaitFor(() -> Loops(Chat2Activity.class, "MainLoop") == loops + 1);
	}
}
