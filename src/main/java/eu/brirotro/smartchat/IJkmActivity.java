/*
 * Callbacks an activity exposes: debug text, new messages, flags, key time, active users.
 */
package eu.brirotro.smartchat;

public interface IJkmActivity
{	
	public void ShowDebug(String text);
	
	public void NewMessage();
	public int GetFlags();
	public long GetLastKeyHitTime();
	public void SetActiveUsers(String[] users);
}
