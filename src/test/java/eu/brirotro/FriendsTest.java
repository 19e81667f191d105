/*
 * Robolectric tests of setting up an account, finding and adding friends, hidden friends reached
 * by secret code or by a dialled number, and the main menu, all run against the live server
 * through the base class helpers. Each activity is built separately and they are linked by hand:
 * the intent one screen starts for a result is read from its shadow, the next screen is built from
 * it, and its result is handed back with receiveResult. Name reads a line of a list, and
 * AssertStarted checks which screen was started with which request code.
 */
package eu.brirotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import eu.brirotro.smartchat.Chat2Activity;
import eu.brirotro.smartchat.FindFriendActivity;
import eu.brirotro.smartchat.MainActivity;
import eu.brirotro.smartchat.R;
import eu.brirotro.smartchat.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The account, adding a friend, hidden friends and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTestBase
{
	private static String Name(ListView list, int i)
	{
		// Reads the name field of a main list line at position i.
		return ((MainActivity.ListLine) list.getAdapter().getItem(i)).name;
	}

	private static void AssertStarted(Activity from, Class<?> activity, int requestCode)
	{
		// Takes the next started-for-result entry off the queue, so a second call checks the one
		// started after it.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(activity.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
	}

	@Test
	public void AccountRegistersLogsInAndFetchesFriends() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
		// nanoTime makes the login unique even on a server that keeps accounts between runs.
		final String login = "ola" + System.nanoTime();
		// The account is registered with password pw, so logging in with "zle" must fail.
		Get("register", "login=" + login + "&password=pw");
		Type(settings, R.id.sName, login);
		Type(settings, R.id.sPassword, "zle");
		settings.findViewById(R.id.sLogin).performClick();
		WaitFor(() -> settings.findViewById(R.id.sBadLogin).getVisibility() == View.VISIBLE);
		// A failed login leaves chatUserId empty.
		assertEquals("", m_app.m_config.GetValue("chatUserId"));

		Type(settings, R.id.sName, login + "x");
		Type(settings, R.id.sPassword, "pw");
		// Register with a new name creates the account, finishes with RESULT_OK and stores the new
		// id and name.
		settings.findViewById(R.id.sRegist).performClick();
		WaitFor(() -> settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		int id = Integer.parseInt(m_app.m_config.GetValue("chatUserId"));
		assertEquals(login + "x", m_app.m_config.GetValue("name"));

		// Built without an intent, as when settings open a second time.
		final SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Type(again, R.id.sPassword, "pw");	// the name is filled in
		again.findViewById(R.id.sLogin).performClick();
		WaitFor(() -> again.isFinishing());
		assertEquals("" + id, m_app.m_config.GetValue("chatUserId"));

		// login returns the first account's id; createFriends links it to the new one, so main's
		// list gets one friend named with the first login.
		Get("createFriends", "userId1=" + id + "&userId2=" + Get("login", "login=" + login + "&password=pw"));
		shadowOf(main).receiveResult(toSettings, Activity.RESULT_OK, null);
		final ListView list = (ListView) main.findViewById(R.id.listView1);
		WaitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(login, Name(list, 0));
	}

	@Test
	public void AddFriendByIdOrLoginTellsTheOtherUser() throws Exception
	{
		LogIn("ala");
		m_app.m_config.UpdateValue("name", "Ala Nowak");
		int bob = Register("bob");
		String bobLogin = "bob" + s_users;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onOptionsItemSelected(OptionsMenu(main).findItem(R.id.mmAdd));
		// peek leaves the entry in the queue for AssertStarted to take.
		Intent toFind = shadowOf(main).peekNextStartedActivityForResult().intent;
		AssertStarted(main, FindFriendActivity.class, 1);
		final FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class, toFind).setup().get();
		OptionsMenu(find);
		final ListView found = (ListView) find.findViewById(R.id.listView1);
		Type(find, R.id.ffName, bobLogin);
		find.findViewById(R.id.ffFind).performClick();
		WaitFor(() -> found.getAdapter().getCount() == 1 && ((FindFriendActivity.ListLine) found.getAdapter().getItem(0)).id == bob);
		((android.widget.ArrayAdapter<?>) found.getAdapter()).clear();	// the second search's answer, not the first's
		Type(find, R.id.ffName, "");
		// The second search is by user id in place of login.
		Type(find, R.id.ffUserId, "" + bob);
		find.findViewById(R.id.ffFind).performClick();
		jkmTools.Sleep(1000);
		assertEquals(0, found.getAdapter().getCount());	// the list it shows changes on the UI thread only
		WaitFor(() -> found.getAdapter().getCount() == 1 && ((FindFriendActivity.ListLine) found.getAdapter().getItem(0)).id == bob);

		// Tapping the found user adds him and finishes the search with RESULT_OK.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		WaitFor(() -> find.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
		shadowOf(main).receiveResult(toFind, Activity.RESULT_OK, null);
		final ListView list = (ListView) main.findViewById(R.id.listView1);
		WaitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(bobLogin, Name(list, 0));
		int friendsId = ((MainActivity.ListLine) list.getAdapter().getItem(0)).id;
		// The other user is told by a function message: NewFriend, the friends id and A's name,
		// with flag 1024.
		final String toBob = "NewFriend," + friendsId + "," + m_app.m_config.GetValue("name") + "###1024";
		WaitFor(() -> Get("getMessage3", "last=0&flags=0&userId=" + bob).endsWith(toBob));
	}

	@Test
	public void HiddenFriendOpensByCodeOrCall() throws Exception
	{
		LogIn("ala");
		// Friend 7 has a secret code, so the main list hides it; friend 8 has none and is the only
		// line.
		m_app.friends.Add(7, "Tajny");
		m_app.friends.SetParam(7, "secredCode", "4321");
		m_app.friends.Add(8, "Jawny");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Jawny", Name(list, 0));

		FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
		OptionsMenu(find);
		// Typing a secret code into the user id field and searching opens the hidden friend's chat
		// straight away.
		Type(find, R.id.ffUserId, "4321");
		find.findViewById(R.id.ffFind).performClick();
		Intent chat = shadowOf(find).getNextStartedActivity();
		assertEquals(Chat2Activity.class.getName(), chat.getComponent().getClassName());
		assertEquals(7, chat.getIntExtra("friendsId", 0));

		// Dialling 951 followed by the code opens the hidden chat.
		Dial("9514321");
		chat = shadowOf(m_app).getNextStartedActivity();
		assertEquals(Chat2Activity.class.getName(), chat.getComponent().getClassName());
		assertEquals(7, chat.getIntExtra("friendsId", 0));

		// 951 with an unknown code opens the main screen and passes the number in extra_phone.
		Dial("9515555");
		Intent start = shadowOf(m_app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("9515555", start.getStringExtra("extra_phone"));
	}

	@Test
	public void MainMenuSwitchesNotificationsAndOpensScreens() throws Exception
	{
		LogIn("ala");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = OptionsMenu(main);
		// Notifications start switched on.
		assertTrue(menu.findItem(R.id.mmNotif).isChecked());
		main.onOptionsItemSelected(menu.findItem(R.id.mmNotif));
		assertEquals("false", m_app.m_config.GetValue("bNotification"));
		// A menu built again shows the stored state.
		assertEquals(false, OptionsMenu(main).findItem(R.id.mmNotif).isChecked());
		main.onOptionsItemSelected(menu.findItem(R.id.mmNotif));
		assertEquals("true", m_app.m_config.GetValue("bNotification"));

		main.onOptionsItemSelected(menu.findItem(R.id.action_settings));
		// Settings are started with request code 2 and the friend search with 1.
		AssertStarted(main, SettingsActivity.class, 2);
		main.onOptionsItemSelected(menu.findItem(R.id.mmAdd));
		AssertStarted(main, FindFriendActivity.class, 1);
	}

	@Test
	public void SecretCodeRules() throws Exception
	{
		LogIn("ala");
		m_app.friends.Add(5, "Krotki");
		m_app.friends.SetParam(5, "secredCode", "123");
		m_app.friends.Add(6, "Dlugi");
		m_app.friends.SetParam(6, "secredCode", "12345");
		assertEquals(0, m_app.friends.FindSecretCode("123"));	// shorter than 4 digits: never a code
		// A five-digit code is accepted.
		assertEquals(6, m_app.friends.FindSecretCode("12345"));
		assertEquals(0, m_app.friends.FindSecretCode("9999"));

		// a 951 number too short to hold a code opens the start screen, as another 951 number does
		Dial("95112");
		// 95112 leaves only two digits after 951, fewer than the four a code needs.
		assertEquals(MainActivity.class.getName(), shadowOf(m_app).getNextStartedActivity().getComponent().getClassName());
	}
}
