package eu.brirotro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import eu.brirotro.server.ChatServer;
import eu.brirotro.smartchat.Chat2Activity;
import eu.brirotro.smartchat.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** What the tests share: one chat server stand-in for the whole run, the app, and waiting for its threads. */
public abstract class AppTestBase
{
	static ChatServer s_server;
	/**
	 * Makes each registered login unique within the run: the first Register("bob") gives "bob1".
	 */
	static int s_users = 0;
	protected jkmGlobalData m_app;
	protected int m_a, m_b, m_friendsId;
	protected String m_bLogin;
	protected Chat2Activity m_chat;
	protected ListView m_list;

	/** A logged in, B a friend of A on the server and in A's list. */
	void Friends()
	{
		m_a = LogIn("ala");
		m_b = Register("bob");
		// Register has already incremented s_users, so this rebuilds the login it registered.
		m_bLogin = "bob" + s_users;
		// The server answers the new friendship id as text. A failed call returns "", and parseInt
		// then throws.
		m_friendsId = Integer.parseInt(Get("createFriends", "userId1=" + m_b + "&userId2=" + m_a));
		m_app.friends.Add(m_friendsId, m_bLogin);
	}

	ActivityController<Chat2Activity> OpenChat() throws Exception
	{
		ActivityController<Chat2Activity> c = Robolectric.buildActivity(Chat2Activity.class, new Intent().putExtra("friendsId", m_friendsId)).setup();
		m_chat = c.get();
		m_list = (ListView) m_chat.findViewById(R.id.chatList);
		WaitFor(() -> !m_app.m_config.GetValue("user2_" + m_friendsId).isEmpty());	// the first poll tells who B is
		return c;
	}

	/** B sends A a message. */
	void FromB(String text, int flags) throws Exception
	{
		Get("insertMessage", "friendsId=" + m_friendsId + "&to=" + m_a + "&time=" + System.currentTimeMillis() + "&message=" + URLEncoder.encode(text, "UTF-8") + "&flags=" + flags);
	}

	/** B's app polls: every message to B, which B has now received and read. */
	String BPolls()
	{
		return Get("getMessage3", "last=0&flags=0&userId=" + m_b);
	}

	void Send(String text)
	{
		Type(m_chat, R.id.chatText, text);
		m_chat.findViewById(R.id.chatSend).performClick();
	}

	Chat2Activity.ListLine Line(int i)
	{
		return (Chat2Activity.ListLine) m_list.getAdapter().getItem(i);
	}

	String Shown(int i, int view)
	{
		return ((TextView) m_list.getAdapter().getView(i, null, m_list).findViewById(view)).getText().toString();
	}

	String Subtitle()
	{
		CharSequence s = m_chat.getActionBar().getSubtitle();
		return s == null ? "" : s.toString();
	}

	@Before
	public void StartServer() throws Exception
	{
		if (s_server == null) s_server = ChatServer.Start();
		m_app = (jkmGlobalData) RuntimeEnvironment.getApplication();
	}

	@After
	public void StopThreads()
	{
		// the app's polling threads outlive the test; stop them so they leave the next test's users alone
		if (m_app.m_manager != null) {
			m_app.m_manager.m_loadDataLoop = false;
			m_app.m_manager.m_bSendLoop = false;
		}
		if (m_chat != null) m_chat.finish();	// the emoticon animations end too
		// Gives the threads time to see the cleared flags before the looper runs whatever they
		// posted.
		jkmTools.Sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls the server as another user's app would. */
	protected static String Get(String function, String query)
	{
		return jkmTools.ConectWWW2("http://chat-server.example/chat/function/" + function + ".php?" + query);
	}

	/** Registers a new user on the server; returns its id. */
	protected static int Register(String login)
	{
		// Pre-increment: the counter grows before it is appended, so suffixes start at 1.
		return Integer.parseInt(Get("register", "login=" + login + (++s_users) + "&password=pw"));
	}

	/** Logs the app in as a new user, as SettingsActivity would. */
	protected int LogIn(String login)
	{
		// Init comes first so the config written below belongs to the freshly set-up app.
		m_app.Init();
		int id = Register(login);
		m_app.m_config.UpdateValue("chatUserId", "" + id);
		m_app.m_config.UpdateValue("name", login + s_users);
		return id;
	}

	/** The activity's options menu, made as the action bar makes it. */
	protected static Menu OptionsMenu(Activity activity)
	{
		// A PopupMenu supplies a real Menu to inflate into when there is no action bar to build
		// one.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Types the text into the view. */
	protected static void Type(Activity activity, int id, String text)
	{
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Dials the number: the system's ordered NEW_OUTGOING_CALL broadcast. */
	protected void Dial(String number)
	{
		// The dialled number travels as the broadcast's initial result data, with RESULT_OK as the
		// initial code.
		m_app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, number, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many threads run the loop that the method of the class starts. */
	protected static long Loops(Class<?> cls, String method)
	{
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(f -> {
			try {
				// Loaded without initialising. Anonymous and local classes report the method that
				// declares them, so a frame inside such a Runnable counts. Classes that cannot be
				// loaded count as no match.
				Method m = Class.forName(f.getClassName(), false, cls.getClassLoader()).getEnclosingMethod();
				return m != null && m.getDeclaringClass() == cls && m.getName().equals(method);
			} catch (Throwable e) {
				return false;
			}
		})).count();
	}

	/** Runs the main looper until the condition holds, for up to 20 seconds. */
	protected static void WaitFor(Callable<Boolean> condition) throws Exception
	{
		// The condition is checked only after the main looper has run what the threads posted. The
		// loop waits 50 ms between tries and fails after 20 s.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
		}
		fail("timed out");
	}
}
