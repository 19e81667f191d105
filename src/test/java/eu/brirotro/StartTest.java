/*
 * Covers MainActivity's start-up with the helpers and app from AppTestBase. With no account, the
 * start screen must open SettingsActivity for a result. Once a user is logged in and friends
 * exist, an OK result fills the list, leaving out the friend that carries a secredCode. A friend
 * added later must reach the list without further calls. Closing the activity must remove its
 * headset-button receiver and one onCreate loop.
 */
package eu.brirotro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import eu.brirotro.smartchat.MainActivity;
import eu.brirotro.smartchat.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase
{
	@Test
	public void NoAccountOpensSettingsElseListsFriends() throws Exception
	{
		// setup() drives create, start and resume, so the settings request has already been made
		// when get() returns.
		ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity first = start.get();
		ShadowActivity.IntentForResult next = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(2, next.requestCode);

		// Logging in and adding friends happen before the result is delivered, because the list is
		// expected to load from this state when the result comes back.
		LogIn("ala");
		m_app.friends.Add(3, "Ola");
		m_app.friends.Add(4, "Ukryty");
		m_app.friends.SetParam(4, "secredCode", "1234");
		shadowOf(first).receiveResult(next.intent, Activity.RESULT_OK, null);
		final ListView list = (ListView) first.findViewById(eu.brirotro.smartchat.R.id.listView1);
		// Only one of the two friends is shown: friend 4 carries the secredCode parameter and must
		// be hidden.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ola", ((MainActivity.ListLine) list.getAdapter().getItem(0)).name);

		m_app.friends.Add(5, "Ela");	// a new friend arrives: the list reloads
		// The condition is polled rather than checked at once. Two entries means Ola plus Ela,
		// with Ukryty still hidden.
		WaitFor(() -> list.getAdapter().getCount() == 2);

		// The counts are taken while the activity is alive, so the checks after destroy are
		// relative and other receivers or loops do not matter.
		long loops = Loops(MainActivity.class, "onCreate");
		Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
		int receivers = shadowOf(m_app).getReceiversForIntent(button).size();
		start.pause().stop().destroy();	// closed: its loop and its headset receiver go
		assertEquals(receivers - 1, shadowOf(m_app).getReceiversForIntent(button).size());
		WaitFor(() -> Loops(MainActivity.class, "onCreate") == loops - 1);
	}
}
