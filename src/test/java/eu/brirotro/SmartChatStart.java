/*
 * Starts the chat server on loopback, builds MainActivity under Robolectric and prints the app
 * name, the number of friends in its list and each friend's name. If MainActivity started another
 * activity during setup, that activity is built from the same intent, and every visible text view
 * under its content area is printed by walking the view tree. Nothing is asserted; the output is
 * only printed.
 */
package eu.brirotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import eu.brirotro.server.ChatServer;
import eu.brirotro.smartchat.MainActivity;
import eu.brirotro.smartchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts SmartChat: the chat server stand-in on loopback, then MainActivity; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class SmartChatStart
{
	@Test
	public void Start() throws Exception
	{
		// The server is started before the activity is built, so it is already listening while
		// setup runs.
		ChatServer.Start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listView1);
		System.out.println("== " + main.getString(R.string.app_name) + ": " + list.getAdapter().getCount() + " friends");
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("   " + ((MainActivity.ListLine) list.getAdapter().getItem(i)).name);
		// This gives null when setup started no activity. Only the first started activity is
		// opened.
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null) {
			// The intent's component class is loaded by name and built with that intent, so it
			// sees the same extras. asSubclass throws if the class is not an Activity.
			Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("== opened " + a.getClass().getSimpleName() + ":");
			Print(a.getWindow().getDecorView().findViewById(android.R.id.content));
		}
	}

	/**
	 * Walks the tree depth-first, parents before children. Buttons and edit fields are TextViews,
	 * so they print too, with the hint in parentheses when one is set.
	 */
	private static void Print(View v)
	{
		// Only the view's own visibility is checked. A visible text view inside a hidden group is
		// still printed, because the recursion below ignores visibility.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			TextView t = (TextView) v;
			System.out.println("   [" + v.getClass().getSimpleName() + "] " + t.getText() + (t.getHint() != null ? "(" + t.getHint() + ")" : ""));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) Print(((ViewGroup) v).getChildAt(i));
	}
}
