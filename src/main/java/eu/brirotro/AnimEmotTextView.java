/*
 * Shows text in a TextView, except that text starting with ":F" in any case is replaced by a
 * two-frame emoticon animation. setText either writes the text directly or builds the frame list
 * and starts a background thread. While that thread is still the current one and the shared static
 * activity is not finishing, it posts showText to the UI thread, which picks a frame from the wall
 * clock. SetActivit must be called before an animated text is set.
 */
package eu.brirotro;

import android.app.Activity;
import android.widget.TextView;

import java.util.Vector;

public class AnimEmotTextView {

    public TextView  m_textView;
    volatile Thread  m_animThread = null;
    int              m_curFrame = 0;
    /**
     * Length of one animation cycle in milliseconds; each frame gets an equal share of it.
     */
    int              m_animLenght = 1000;

    static Activity  m_activity;
    
    Vector<String>   m_emots;
    
    public AnimEmotTextView( TextView tw) {
        m_textView = tw;
          
      
    }
       
    
    public static void SetActivit( Activity activi) {
        
        m_activity = activi;
    }
    
   
    
    private void showText() {
        
          
        long timer = System.currentTimeMillis();
        
        // pick the frame for the current position within the animation cycle
        long i = timer % (m_animLenght);
        // With 2 frames each lasts 1000/2 = 500 ms, so a clock position of 730 gives 730/500 = 1,
        // the second frame.
        i = i / (m_animLenght / m_emots.size());
        
        String word = m_emots.get((int)i);
        
        m_textView.setText( word);
        
    }
    
    public void setText( CharSequence text) {
        
        
        // Interrupting and nulling the field make a running loop see itself as stale and stop.
        if ( m_animThread != null) 
            m_animThread.interrupt();
        m_animThread = null;
        m_emots = null;
        
        String t = text.toString().toUpperCase();
        // Matching is case-insensitive because the text was upper-cased, so ":f" also triggers the
        // animation.
        if ( t.indexOf(":F") == 0) {
            m_emots = new Vector();
            m_emots.add( Character.toString('\uD83D') + Character.toString('\uDE03') );
            m_emots.add( Character.toString('\uD83D') + Character.toString('\uDE1C') );
        }
        
        if ( m_emots != null) {
            showText();
            m_textView.setText( m_emots.get(0));
            final Activity activity = m_activity;
            m_animThread = new Thread(new Runnable() {
              public void run() {
                    final Thread self = Thread.currentThread();
                    // runs until another text is set or the screen closes
                    while (self == m_animThread && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                          public void run() {
                              // Rechecked on the UI thread, since setText may have replaced the
                              // animation after this was posted.
                              if (self == m_animThread)
                                  showText();
                          }
                        });
                    
                        jkmTools.Sleep( 100);
                    }
                }
              });
            m_animThread.start();           
        }
        else
            m_textView.setText(text);
    }
    
    
    
}
