/*
 * Robolectric tests of the chat screen in which the test itself plays friend B against the
 * server's HTTP functions: B's messages go in through insertMessage, and B reading them is shown
 * by polling getMessage3. Each test drives the main looper until the app's background threads have
 * produced the expected list lines, subtitle, notifications or stored values. A sent message is
 * confirmed in two places: the list line's serverId, and column 5 of the locally stored row, which
 * the tests expect to hold 5 once the message is sent.
 */
package eu.brirotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import eu.brirotro.smartchat.Chat2Activity;
import eu.brirotro.smartchat.MainActivity;
import eu.brirotro.smartchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat with user B, whose side the test plays over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestBase
{
	/**
	 * Two UTF-16 units whose decimal values, 55357 and 56835, are the numbers the _EMOT codes
	 * carry to the server.
	 */
	static final String SMILE = "\uD83D\uDE03";

	@Test
	public void OpenChatShowsLastMessagesNameColourAndStatus() throws Exception
	{
		Friends();
		// Seventeen stored messages, all flagged 1, so the list below can show that only the
		// latest ones load.
		for (int i = 1; i <= 17; i++) m_app.m_manager.AddMessage(0, m_friendsId, m_a, "2026-01-01 10:00:00", "wiadomosc " + i, 1);
		m_app.friends.SetParam(m_friendsId, "color", "" + 0xff336699);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView friends = (ListView) main.findViewById(R.id.listView1);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(m_friendsId, open.getIntExtra("friendsId", 0));

		m_chat = Robolectric.buildActivity(Chat2Activity.class, open).setup().get();
		m_list = (ListView) m_chat.findViewById(R.id.chatList);
		assertEquals(15, m_list.getAdapter().getCount());
		assertEquals("wiadomosc 17", Line(14).message);
		assertTrue(m_chat.getActionBar().getTitle().toString().startsWith(m_bLogin));
		m_chat.onOptionsItemSelected(OptionsMenu(m_chat).findItem(R.id.chat_settings));	// the chat hands on its colour
		assertEquals(0xff336699, shadowOf(m_chat).getNextStartedActivity().getIntExtra("color", 0));

		Get("getMessage3", "last=0&flags=1&userId=" + m_b);	// B is there, typing
		// "(...)" in front of the status marks B typing; B's next poll with flags 0 removes it.
		WaitFor(() -> Subtitle().equals("(...)DOSTEPNY"));
		BPolls();
		WaitFor(() -> Subtitle().equals("DOSTEPNY"));
		// With this ###-separated user record B counts as away, so the subtitle shows the
		// last-seen time in place of a status.
		m_chat.SetActiveUsers(new String[] { m_bLogin + "###2026-12-01 08:15:00###600###0###" + m_b + "###0###0" });
		WaitFor(() -> Subtitle().equals("2026-12-01 08:15:00"));	// away: last seen
	}

	@Test
	public void SendStoresSendsAndMarksSent() throws Exception
	{
		Friends();
		OpenChat();
		Send("czesc Bob");
		// A serverId above 0 means the server answered with the message's id.
		WaitFor(() -> m_list.getAdapter().getCount() == 1 && Line(0).serverId > 0);
		assertEquals("czesc Bob", Line(0).message);
		// S marks a line the server has accepted.
		assertEquals("S", Shown(0, R.id.clrStatus));
		assertTrue(BPolls().contains("###" + m_b + "###"));
		assertTrue(BPolls().endsWith("###czesc Bob###1"));
		int serverId = Line(0).serverId;
		Send("k");	// too short to be kept: the message before keeps its own marks
		WaitFor(() -> BPolls().endsWith("###k###1"));
		jkmTools.Sleep(300);
		Cursor first = m_app.m_manager.GetFriendsMessage(m_friendsId, 0);
		// Column 1 holds the server id and column 5 the send state; the first message keeps both
		// after "k" goes out.
		assertEquals(serverId, first.getInt(1));
		assertEquals(5, first.getInt(5));

		while (System.currentTimeMillis() % 1000 > 500) Thread.sleep(10);
		Send("raz");	// two messages in one second: each is marked by its own id
		Send("dwa");
		WaitFor(() -> {
			Cursor c = m_app.m_manager.GetFriendsMessage(m_friendsId, 0);
			// Rows 1 and 2 must both be marked sent with nonzero ids that differ, showing each was
			// marked by its own id.
			int raz = c.moveToPosition(1) && c.getInt(5) == 5 ? c.getInt(1) : 0;
			return c.moveToPosition(2) && c.getInt(5) == 5 && raz > 0 && c.getInt(1) > 0 && c.getInt(1) != raz;
		});
	}

	@Test
	public void ReceiveShowsTypingAndReadMarks() throws Exception
	{
		Friends();
		OpenChat();
		FromB("hej Ala", 1);
		WaitFor(() -> m_list.getAdapter().getCount() == 1);
		assertEquals("hej Ala", Shown(0, R.id.cllMessage));

		// Typing is repeated on each round so A's typing flag stays set until the fourth field of
		// B's getUsers2 record reads 1.
		WaitFor(() -> {	// A keeps typing; B sees it
			Type(m_chat, R.id.chatText, "pisze");
			return Get("getUsers2", "userId=" + m_b).split("###")[3].equals("1");
		});
		Send("pisze");
		WaitFor(() -> m_list.getAdapter().getCount() == 2 && Line(1).serverId > 0);
		BPolls();	// B reads it
		// R takes the place of S once B has polled.
		WaitFor(() -> "R".equals(Shown(1, R.id.clrStatus)));
	}

	@Test
	public void NotificationOnlyWhenChatNotInFrontAndOn() throws Exception
	{
		Friends();
		ActivityController<Chat2Activity> c = OpenChat();
		NotificationManager nm = (NotificationManager) m_app.getSystemService(Context.NOTIFICATION_SERVICE);
		FromB("w oknie", 1);
		WaitFor(() -> m_list.getAdapter().getCount() == 1);
		// While the chat is in front, an incoming message raises no notification.
		assertEquals(0, shadowOf(nm).size());
		c.pause();
		FromB("w tle", 1);
		WaitFor(() -> shadowOf(nm).size() == 1);
		int cela = Register("cela");	// a second friend writes too: her notification opens her chat
		int celaFriends = Integer.parseInt(Get("createFriends", "userId1=" + cela + "&userId2=" + m_a));
		m_app.friends.Add(celaFriends, "cela");
		Get("insertMessage", "friendsId=" + celaFriends + "&to=" + m_a + "&time=1&message=od+Celi&flags=1");
		WaitFor(() -> shadowOf(nm).size() == 2);
		// Notifications are keyed by friendsId, and the contentIntent of Cela's one opens a chat
		// with her friendsId.
		assertEquals(celaFriends, shadowOf(shadowOf(nm).getNotification(celaFriends).contentIntent).getSavedIntent().getIntExtra("friendsId", 0));
		c.resume();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(OptionsMenu(main).findItem(R.id.mmNotif));	// off
		// Clears earlier notifications so that the count starts again from 0.
		nm.cancelAll();
		c.pause().resume();	// polling stops and starts again: one thread polls
		// Exactly one thread is in MessageManager's Start loop after the restart.
		WaitFor(() -> Loops(MessageManager.class, "Start") == 1);
		FromB("bez powiadomienia", 1);
		// Row 2 being stored proves the message arrived, so the count of 0 really means no
		// notification was raised.
		WaitFor(() -> m_app.m_manager.GetFriendsMessage(m_friendsId, 2) != null);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void EmoticonsTravelAsCodesAndAnimate() throws Exception
	{
		Friends();
		OpenChat();
		Send(":) " + SMILE);
		WaitFor(() -> m_list.getAdapter().getCount() == 1 && Line(0).serverId > 0);
		// ":)" becomes the same SMILE as the emoji, so the shown line holds two.
		assertEquals(SMILE + " " + SMILE, Shown(0, R.id.clrMessage));
		String sent = BPolls();
		// On the wire ":)" stays as typed, while the emoji goes as one _EMOT code per UTF-16 unit.
		assertTrue(sent, sent.endsWith("###:) _EMOT(55357)_EMOT(56835)###1"));

		FromB("_EMOT(55357)_EMOT(56835)", 1);
		FromB(":F", 1);
		WaitFor(() -> m_list.getAdapter().getCount() == 3);
		assertEquals(SMILE, Shown(1, R.id.cllMessage));
		assertTrue(Shown(2, R.id.cllMessage).startsWith("\uD83D"));	// animated, not ":F"

		AnimEmotTextView anim = new AnimEmotTextView(new TextView(m_chat));
		anim.setText(":F");
		// Plain text set right after an animated one must replace it once the animation thread has
		// had 300 ms.
		anim.setText("zwykly");	// a plain text after an animated one
		jkmTools.Sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("zwykly", anim.m_textView.getText().toString());
		anim.setText(":F");
		// The thread is kept before the screen closes; join waits at most 2 s for it to end.
		Thread animation = anim.m_animThread;
		m_chat.finish();	// the screen closes: the animation ends
		animation.join(2000);
		assertFalse(animation.isAlive());
	}

	@Test
	public void FunctionMessagesAddFriendAndVoiceCommand() throws Exception
	{
		Friends();
		OpenChat();
		// Flag 1024 marks a function message: NewFriend adds friend 77 named Celina, and AddVoice
		// maps a phrase to a code.
		FromB("NewFriend,77,Celina", 1024);
		FromB("AddVoice,dzien dobry,DD01", 1024);
		WaitFor(() -> m_app.friends.GetParam(77, "name").equals("Celina"));
		WaitFor(() -> m_app.FindSpecialCode("dzien dobry").equals("DD01"));
		assertEquals(0, m_list.getAdapter().getCount());	// not shown as messages

		Send("dzien dobry");
		WaitFor(() -> m_list.getAdapter().getCount() == 1);
		// Sending the mapped phrase puts its code, DD01, in the list in place of the phrase.
		assertEquals("DD01", Line(0).message);
	}

	@Test
	public void ResendWhenServerAnswersAgainAndAtNextStart() throws Exception
	{
		Friends();
		OpenChat();
		String port = System.getProperty("http.proxyPort");
		// While the proxy port is 1 every connection fails; the saved value is put back
		// afterwards.
		System.setProperty("http.proxyPort", "1");	// the server is down
		Send("pierwsza");
		WaitFor(() -> m_list.getAdapter().getCount() == 1);
		// Half a second of failed attempts before the server is reachable again.
		jkmTools.Sleep(500);
		System.setProperty("http.proxyPort", port);
		WaitFor(() -> BPolls().endsWith("###pierwsza###1"));
		WaitFor(() -> m_app.m_manager.GetFriendsMessage(m_friendsId, 0).getInt(5) == 5);	// sent: 1 + 4

		System.setProperty("http.proxyPort", "1");
		Send("druga");
		// Row 1 is stored locally while sending still fails.
		WaitFor(() -> m_app.m_manager.GetFriendsMessage(m_friendsId, 1) != null);
		StopThreads();	// the app closes
		jkmTools.Sleep(300);
		System.setProperty("http.proxyPort", port);
		// Clearing the private m_db field makes Init act as on a new start, which must send the
		// message still pending.
		java.lang.reflect.Field db = jkmGlobalData.class.getDeclaredField("m_db");
		db.setAccessible(true);
		db.set(m_app, null);
		m_app.Init();	// the next start
		WaitFor(() -> BPolls().endsWith("###druga###1"));
	}

	@Test
	public void ShowEmoticonRules() throws Exception
	{
		m_app.Init();
		MessageManager m = m_app.m_manager;
		// Each two-character smiley is replaced by its own emoji, in input order.
		assertEquals("\uD83D\uDE09\uD83D\uDE00\uD83D\uDE1C\uD83D\uDE1B\uD83D\uDE14\uD83D\uDE2D\uD83D\uDE0D\uD83D\uDE18\uD83D\uDE2E",
				m.ShowEmoticon(";):D;P:P:(;(:M:*:O"));
		assertEquals("a_b _X(1) _EMO", m.ShowEmoticon("a_b _X(1) _EMO"));	// an underscore without a function stays
		// A pair of _EMOT codes inside text becomes SMILE with the text around it kept.
		assertEquals("x" + SMILE + "y", m.ShowEmoticon("x_EMOT(55357)_EMOT(56835)y"));
		assertEquals(SMILE + " _EMOT(zz)", m.ShowEmoticon(":) _EMOT(zz)"));	// a bad code: the text stays, smileys still change
	}

	@Test
	public void UpdateSendRules() throws Exception
	{
		Friends();
		MessageManager m = m_app.m_manager;
		// The manager is given no activity, only the app and the friendsId.
		m.SetActivity(null, m_app, m_friendsId);
		assertTrue(m.UpdateSend());	// nothing to send
		m.m_bSendLoop = true;	// no send thread: the test calls UpdateSend itself
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		m.SendMessage("raz & dwa", System.currentTimeMillis(), m_b);
		// Waits until the message is stored and the failed connection has been recorded.
		WaitFor(() -> m.GetFriendsMessage(m_friendsId, 0) != null && jkmTools.m_conectState == 2);
		assertFalse(m.UpdateSend());	// the server does not answer
		System.setProperty("http.proxyPort", port);
		// With the server reachable again, the pending message goes out and UpdateSend reports
		// success.
		assertTrue(m.UpdateSend());
		assertEquals(5, m.GetFriendsMessage(m_friendsId, 0).getInt(5));	// marked sent by its id
		assertTrue(m.UpdateSend());	// and not sent twice
		// One record: B received the message once.
		assertEquals(1, BPolls().split("<br>").length);
		// The ampersand arrives intact, so the text is encoded before it is sent.
		assertTrue(BPolls().endsWith("###raz & dwa###1"));
	}
}
