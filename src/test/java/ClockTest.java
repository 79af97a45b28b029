import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** 
 * Tests the clock through the windows that it opens.
 */
public class ClockTest
{
   /** 
    * Closes every window that a test opened.
    */
   @After
   public void closeWindows()
   {
      for (Frame frame : Frame.getFrames())
         frame.dispose();
   }
   
   /** 
    * Returns one of a clock's labels, as its window holds them.
    * 
    * @param clock the clock
    * @param row   0 for the time, 1 for the place, 2 for the text
    * 
    * @return the label
    */
   private static JLabel label(Clock clock, int row)
   {
      Container contentPane = clock.getContentPane();
      
      if (row == 0)
         return (JLabel) contentPane.getComponent(0);
      
      return (JLabel) ((JPanel) contentPane.getComponent(1)).getComponent(row - 1);
   }
   
   /** 
    * Polls a condition until it holds or five seconds pass.
    * 
    * @param condition the condition
    * 
    * @return whether the condition held in time
    */
   private static boolean waitFor(BooleanSupplier condition) throws InterruptedException
   {
      long deadline = System.currentTimeMillis() + 5000;
      
      while (!condition.getAsBoolean())
      {
         if (System.currentTimeMillis() > deadline)
            return false;
         
         Thread.sleep(10);
      }
      
      return true;
   }
   
   /** 
    * Checks that a clock for a place shows the hour and AM/PM of a zone.
    * 
    * @param place  the place name
    * @param zoneID the time zone expected
    */
   private static void assertZone(String place, String zoneID)
   {
      Clock clock = new Clock(place);
      GregorianCalendar expected = new GregorianCalendar(TimeZone.getTimeZone(zoneID));
      
      assertEquals(place, String.format(Locale.US, "%tl %<Tp", expected), 
            clock.getHour() + " " + clock.getAMPM());
   }
   
   /** 
    * The start opens one visible clock, with a loaded icon, for each place, or one for "Home".
    */
   @Test
   public void mainOpensOneClockPerPlace()
   {
      Clock.main(new String[] {"Tokyo", "Los Angeles"});
      assertEquals(Arrays.asList("Los Angeles", "Tokyo"), openPlaces());
      
      closeWindows();
      Clock.main(new String[0]);
      assertEquals(Arrays.asList("Home"), openPlaces());
   }
   
   /** 
    * Lists the places of the visible clocks, checking that each has its icon.
    * 
    * @return the place names, sorted
    */
   private static List<String> openPlaces()
   {
      List<String> places = new ArrayList<String>();
      
      for (Frame frame : Frame.getFrames())
      {
         if (frame.isVisible())
         {
            assertTrue(frame.getIconImage().getWidth(null) > 0);
            places.add(label((Clock) frame, 1).getText());
         }
      }
      
      Collections.sort(places);
      return places;
   }
   
   /** 
    * Harrisonburg in any case is New York time, spaces read as underscores, and an unknown place
    * keeps the default zone.
    */
   @Test
   public void placesReadTheirTimeZones()
   {
      TimeZone saved = TimeZone.getDefault();
      
      try
      {
         TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
         assertZone("harrisonburg", "America/New_York");
         assertZone("Los Angeles", "America/Los_Angeles");
         assertZone("Nowhere At All", "Asia/Kolkata");
      }
      finally
      {
         TimeZone.setDefault(saved);
      }
   }
   
   /** 
    * The shared timer refreshes the time label with the clock's own readers.
    */
   @Test
   public void tickRefreshesTheTime() throws Exception
   {
      Clock clock = new Clock("Tokyo");
      JLabel time = label(clock, 0);
      String first = time.getText();
      String[] shown = new String[2];
      
      assertTrue(waitFor(() -> !time.getText().equals(first)));
      SwingUtilities.invokeAndWait(() ->
      {
         shown[0] = time.getText();
         shown[1] = Clock.formatTime(clock.getHour(), clock.getMinute(), clock.getSecond(),
               clock.getAMPM());
      });
      assertEquals(shown[1], shown[0]);
   }
   
   /** 
    * Hours below 10 are padded with a space.
    */
   @Test
   public void formatTimePadsTheHourWithASpace()
   {
      assertEquals(" 9:05:07 PM", Clock.formatTime(9, 5, 7, "PM"));
      assertEquals("12:05:07 PM", Clock.formatTime(12, 5, 7, "PM"));
   }
   
   /** 
    * The text shows below the place, in the text font.
    */
   @Test
   public void setTextShowsBelowThePlace()
   {
      Clock clock = new Clock("Tokyo");
      clock.setText("Lunch");
      
      assertEquals("Lunch", label(clock, 2).getText());
      assertEquals(new Font("SansSerif", Font.PLAIN, 14), label(clock, 2).getFont());
   }
   
   /** 
    * The time and place colours swap, and swap back.
    */
   @Test
   public void reverseColorsSwapsAndRestores()
   {
      Clock clock = new Clock("Tokyo");
      Color time = label(clock, 0).getForeground();
      Color place = label(clock, 1).getForeground();
      
      clock.reverseColors();
      assertEquals(place, label(clock, 0).getForeground());
      assertEquals(time, label(clock, 1).getForeground());
      
      clock.reverseColors();
      assertEquals(time, label(clock, 0).getForeground());
      assertEquals(place, label(clock, 1).getForeground());
   }
   
   /** 
    * The title blinks "Beep" for about two seconds, then shows its own title again.
    */
   @Test
   public void beepBlinksTheTitle() throws Exception
   {
      Clock clock = new Clock("Tokyo");
      String title = clock.getTitle();
      long start = System.currentTimeMillis();
      
      clock.beep();
      assertTrue(waitFor(() -> "Beep".equals(clock.getTitle())));
      long[] lastBeep = {System.currentTimeMillis()};
      
      // settled once the title has not read "Beep" for 600 ms, three blinks
      assertTrue(waitFor(() ->
      {
         long now = System.currentTimeMillis();
         
         if ("Beep".equals(clock.getTitle()))
            lastBeep[0] = now;
         
         return now - lastBeep[0] > 600 && title.equals(clock.getTitle());
      }));
      assertTrue(lastBeep[0] - start >= 1000);
   }
}
