/*
 * Lets three seek bars edit an RGB colour and shows it live as the background of a preview view.
 * The constructor finds the widgets inside the given view, sets each bar from the starting colour
 * and then registers itself as the listener of all three. After that, every bar move rebuilds the
 * public color field from the three bar positions, so the caller reads color once editing is done.
 */
package eu.brirotro;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import eu.brirotro.smartchat.R;

public class jkmColorSet implements SeekBar.OnSeekBarChangeListener
{
	public int color;
	private SeekBar m_red,m_green,m_blue;
	private TextView m_colorTest;

	public jkmColorSet(Activity activity,View view,int color)
	{
		this.color=color;
		m_colorTest=(TextView)view.findViewById(R.id.csColorTest);
		m_red=(SeekBar)view.findViewById(R.id.csRedBar);
		m_green=(SeekBar)view.findViewById(R.id.csGreenBar);
		m_blue=(SeekBar)view.findViewById(R.id.csBlueBar);
		// The bars are set before the listener is attached, so setting them starts no callback and
		// color stays exactly as passed in, alpha included.
		m_red.setProgress(Color.red(color));
		m_green.setProgress(Color.green(color));
		m_blue.setProgress(Color.blue(color));
		m_red.setOnSeekBarChangeListener(this);
		m_green.setOnSeekBarChangeListener(this);
		m_blue.setOnSeekBarChangeListener(this);
		m_colorTest.setBackgroundColor(color);
	}
	//-----------------------------------------------------------------------------
	@Override
	public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
	{
		// Color.rgb always gives full alpha, so any transparency in the starting colour is lost on
		// the first change; bars at 255, 128, 0 give 0xFFFF8000.
		color=Color.rgb(m_red.getProgress(),m_green.getProgress(),m_blue.getProgress());
		m_colorTest.setBackgroundColor(color);
	}
	@Override public void onStartTrackingTouch(SeekBar seekBar){}
	@Override public void onStopTrackingTouch(SeekBar seekBar){}
}
