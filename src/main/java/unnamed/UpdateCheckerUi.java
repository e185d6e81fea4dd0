/*
 * Binds a Calendar preference value to a label that shows when the next update check runs. Values
 * pass between text and Calendar through one shared DateFormat in the default style.
 * writeComponent stores the calendar and redraws the label, while readComponent hands back that
 * stored calendar rather than reading the label. The label text depends on whether the
 * application's update checker has checking enabled.
 */
package unnamed;

import com.lorrerel.app.AppRes;
import com.lannetia.app.FLPreferenceData;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Preference control that shows the time of the next update check.
 */
public final class UpdateCheckerUi extends PreferenceControl {
    
    /**
     * Shared by every instance and static method here, so all stored, parsed and shown times use
     * the same default date-time style.
     */
    private static DateFormat formatter = DateFormat.getInstance();
    
    /** Date/time of the next scheduled update check */
    public Calendar nextCheck;
    
    private static String formatCalendar(Calendar calendar) {
        return formatter.format(calendar.getTime());
    }
    
    private static Calendar parseDate(String dateString) {
        try {
            Date date = formatter.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException ex) {
            // Unparseable text yields a calendar set to the current time instead of an error.
            return new GregorianCalendar();
        }
    }
    
    private void setCalendar(Calendar calendar) {
        this.nextCheck = calendar;
        showNextCheck((JLabel) component, calendar);
    }
    
    /**
     * Updates the readout of the next check time.
     */
    public static void showNextCheck(JLabel label, Calendar nextCheck) {
        String text;
        if (AbstractApplication.getInstance().updateChecker.checkingEnabled) {
            String formattedDate = formatter.format(nextCheck.getTime());
            String resText = AppRes.INSTANCE.getString("app.update.next.check.at.0");
            text = MessageFormat.format(resText, formattedDate);
        } 
        else {
            // With checking off the label shows a single space instead of a date.
            text = " ";
        }
        label.setText(text);
    }
    
    /**
     * Formats the current time in the same style that parseDate and parseOrNow accept.
     */
    public static String getStoredValue() {
        return formatter.format(new GregorianCalendar().getTime());
    }
    
    /**
     * Starts from the current time and replaces it only if the text parses, so bad input gives
     * now, as parseDate does.
     */
    public static Calendar parseOrNow(String time) {
        GregorianCalendar now = new GregorianCalendar();
        try {
            Date date = formatter.parse(time);
            now.setTime(date);
        } catch (ParseException ex) {
            // unparseable, leave as is
        }
        return now;
    }
    
    public UpdateCheckerUi(FLPreferenceData bindingData) {
        super(bindingData, new JLabel());
    }
    
    @Override
    public final void writeComponent(Object value) {
        this.setCalendar((Calendar) value);
    }

    @Override
    public final Object readComponent(JComponent selected) {
        // Returns the calendar last given to writeComponent; the label itself is never read back.
        return this.nextCheck;
    }

    @Override
    public final Object parseValue(String text) {
        return parseDate(text);
    }

    @Override
    public final String formatValue(Object value) {
        return formatCalendar((Calendar) value);
    }
}
