import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/** 
 * A simple clock.
 * 
 */
public class Clock extends JFrame implements ActionListener
{
   private static final  Color
      gold = new Color(194, 161, 77),
      purple = new Color(69, 0, 132);
   
   private static final String
      AM = "AM",
      PM = "PM";
   
   private GregorianCalendar calendar;
   
   private int blinks;
   
   private JLabel placeLabel, textLabel, timeLabel;
   
   private String[] zoneID;
   
   private Timer blinkTimer;
   
   private TimeZone timeZone;
   
   private Toolkit toolkit;
   
   /**
    * Shared by every Clock. Each constructor adds itself as a listener, so one one-second tick
    * refreshes all open clocks together.
    */
   private static Timer timer;
   
   /** 
    * Builds a new clock for the "Home" location.
    */
   public Clock()
   {
      // call other constructor
      this("Home");
   }
   
   /** 
    * Builds a new clock showing the time at a given place.
    * 
    * @param place a String naming the location of the clock to be 
    *              accessed
    */
   public Clock(String place)
   {
      setIconImage(new ImageIcon("icon.gif").getImage());
      zoneID = TimeZone.getAvailableIDs();
      timeZone = findTimeZone(place);
      
      calendar = new GregorianCalendar(timeZone);
      
      // construct labels
      placeLabel = new JLabel(place, JLabel.CENTER);
      timeLabel = new JLabel("", JLabel.CENTER);
      textLabel = new JLabel("", JLabel.CENTER);
      
      // perform layout
      performLayout();
      
      // set up title and look and feel
      setTitle("JMU Clock");
      
      try
      {
         UIManager.setLookAndFeel(
             UIManager.getSystemLookAndFeelClassName());
         // This applies the new look and feel to components built before it was set. If setting it
         // fails, the default look and feel stays.
         SwingUtilities.updateComponentTreeUI(this);
      } 
      catch (Exception exception) {}
      
      // set up general behavior
      setDefaultCloseOperation(EXIT_ON_CLOSE);
      
      // This fills the time label before the first tick, so the label is not blank for the first
      // second.
      updateTime();
      
      // construct the shared timer once
      if (timer == null)
      {
         timer = new Timer(1000, null);
         timer.start();
      }
      
      timer.addActionListener(this);
      
      blinkTimer = new Timer(200, this);
      blinks = 0;
      toolkit = Toolkit.getDefaultToolkit();
      
      // display the frame
      setVisible(true);
   }
   
   /** 
    * Receives events (timer and blink timer) handled by this clock.
    * 
    * @param event the ActionEvent that occurred
    */
   public void actionPerformed(ActionEvent event)
   {
      // Both timers deliver to this method, so the event source is the only way to tell a clock
      // tick from a blink tick.
      if (event.getSource() == timer)
      {
         // refresh the current time
         calendar = new GregorianCalendar(timeZone);
         
         // set text
         updateTime();
      }
      else // blink timer
      {
         if (blinks % 2 == 0)
            setTitle("Beep");
         else
            setTitle("JMU Clock");
         
         toolkit.beep();
         
         // The blink count runs from 0 to 9, giving ten beeps at 200 ms, or about two seconds. The
         // title alternates on each tick and is reset to "JMU Clock" at the end.
         if (blinks >= 9)
         {
            blinks = 0;
            blinkTimer.stop();
            setTitle("JMU Clock");
         }
         else blinks++;
      }
   }
   
   /** 
    * Blinks the title of the clock and beeps.
    */
   public void beep()
   {
      // Calling this during a sequence resets the delay, but the count is not reset, so the
      // sequence continues from where it was.
      blinkTimer.restart();
   }
   
   /** 
    * Finds the time zone given a place name.
    * 
    * @param place the name of the location
    * 
    * @return the time zone at that location
    */
   private TimeZone findTimeZone(String place)
   {
      //  convert space to underscore
      String location = place.replace(' ', '_');
      
      TimeZone zone = TimeZone.getDefault();
      
      // JMU gets assigned local time
      if (location.equalsIgnoreCase("Harrisonburg"))
      {
         return TimeZone.getTimeZone("America/New_York");
      } 
      
      // find time zone
      for (int i = 0; i < zoneID.length; i++)
      {
         // This is a case-sensitive substring match, and the first ID in the list wins. An empty
         // place matches the first ID. With no match, the zone stays the system default.
         if (zoneID[i].indexOf(location) >= 0)
         {
            zone = TimeZone.getTimeZone(zoneID[i]);
            break;
         }
      }
      
      return zone;
   }
   
   /** 
    * Formats a time as hh:mm:ss.
    * 
    * @param hour    the hour to display, 1-12
    * @param min     the minute to display, 0-59
    * @param sec     the second to display, 0-59
    * @param ampm    the String "AM" or "PM"
    * 
    * @return the formatted time, as a String
    */
   public static String formatTime(int hour, int min, int sec, String ampm)
   {
      // Calculate the appropriate length for the output string
      String hourFormat = "%02d";
      
      // Hours below 10 are padded with a space, not a zero. For example, (9, 5, 7, "PM") gives
      // " 9:05:07 PM" and (12, 5, 7, "PM") gives "12:05:07 PM". Both are the same width in the
      // monospaced font.
      if (hour < 10)
         hourFormat = "%2d"; 
      
      return (String.format(hourFormat + ":%02d:%02d %2s", hour, min, sec, ampm));
   }
   
   /** 
    * Returns the String "AM" or "PM" depending on the current time 
    * (pm if noon or later).
    * 
    * @return the "AM" or "PM" String
    */
   public String getAMPM()
   {
      String s = Clock.AM;
      
      if (calendar.get(Calendar.AM_PM) == Calendar.PM)
         s = Clock.PM;
      
      return s;
   }
   
   /** 
    * Returns the hour of the current time (between 1 and 12).
    * 
    * @return the hour
    */
   public int getHour()
   {
      int hour = calendar.get(Calendar.HOUR);
      
      // Calendar.HOUR runs from 0 to 11, so both midnight and noon read 0 and are shown as 12.
      if (hour == 0) hour = 12;
      
      return hour;
   }
   
   /** 
    * Returns the minute (between 0 and 59) of the current time.
    * 
    * @return the minute
    */
   public int getMinute()
   {
      return calendar.get(Calendar.MINUTE);
   }
   
   /** 
    * Returns the second (between 0 and 59) of the current time.
    * 
    * @return the second
    */
   public int getSecond()
   {
      return calendar.get(Calendar.SECOND);
   }
   
   /** 
    * Opens one clock for each place named, or one for "Home" when none is 
    * named.
    * 
    * @param args the names of the places
    */
   public static void main(String[] args)
   {
      if (args.length == 0)
         new Clock();
      
      for (int i = 0; i < args.length; i++)
         new Clock(args[i]);
   }
   
   /** 
    * Lays out the clock panel.
    */
   private void performLayout()
   {
      setSize(350, 100);
      setResizable(false);
      
      // get container
      Container contentPane = getContentPane();
      contentPane.setLayout(new GridLayout(2, 1));
      
      // build fonts
      Font timeFont = new Font("Monospaced", Font.BOLD, 30);
      Font placeFont = new Font("SansSerif", Font.PLAIN, 18);
      Font textFont = new Font("SansSerif", Font.PLAIN, 14);
      
      // set fonts
      timeLabel.setFont(timeFont);
      placeLabel.setFont(placeFont);
      textLabel.setFont(textFont);
      
      JPanel labels = new JPanel();
      labels.setLayout(new GridLayout(2, 1));
      labels.add(placeLabel);
      labels.add(textLabel);
      
      contentPane.add(timeLabel);
      contentPane.add(labels);
      
      timeLabel.setForeground(Clock.gold);
      placeLabel.setForeground(Clock.purple);
      textLabel.setForeground(Color.BLACK);
   }
   
   /** 
    * Reverses the colors of the labels on the clock display.
    */
   public void reverseColors()
   {
      // Any foreground other than gold takes the else branch and restores the starting colors.
      if (timeLabel.getForeground().equals(Clock.gold))
      {
         timeLabel.setForeground(Clock.purple);
         placeLabel.setForeground(Clock.gold);
      }
      else
      {
         timeLabel.setForeground(Clock.gold);
         placeLabel.setForeground(Clock.purple);
      }
      
      repaint();
   }
   
   /** 
    * Sets the String text of the clock.
    * 
    * @param text the String to display
    */
   public void setText(String text)
   {
      textLabel.setText(text);
   }
   
   /** 
    * Updates the time using the current time.
    */
   public void updateTime()
   {
      timeLabel.setText(Clock.formatTime(getHour(), 
            getMinute(), getSecond(), getAMPM()));
   }
}
