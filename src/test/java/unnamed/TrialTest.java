package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** The trial: the first start begins 30 days and shows the days left; an ended trial blocks. */
class TrialTest {
	private static String check(TrialLicense license) throws Exception {
		Thread t = new Thread(() -> license.checkLicense(TrialTest.class));
		t.start();
		JDialog d = Dialogs.await("unregistered");
		String text = Dialogs.text(d);
		if (Dialogs.button(d, "Continue Trial") != null)
			Dialogs.click(d, "Continue Trial");
		else
			d.setVisible(false); // the ended trial offers only Exit, which would end the test run
		t.join(5000);
		assertFalse(t.isAlive());
		return text;
	}

	@Test
	void trialCountsDownAndEndedTrialBlocks() throws Exception {
		Dialogs.answerTrials = false;
		Preferences prefs = Preferences.userNodeForPackage(TrialTest.class);
		try {
			prefs.remove("TamperCheck");
			TrialLicense license = new TrialLicense((byte) 9, "LanneTia", (byte) 1, (byte) 1,
					LicenseMode.fullFeaturedThenBlocked, "http://localhost/", 30, null, null);
			String first = check(license);
			assertTrue(first.contains("30 days left"), first);
			assertTrue(first.contains("Continue Trial"));
			assertEquals(30, license.getDaysRemaining());
			assertFalse(prefs.get("TamperCheck", "").isEmpty());

			// the stored end date lies yesterday: the trial has ended
			PackedFields fields = new PackedFields();
			for (TamperField f : TamperField.values())
				fields.addField(new BitField(f, TamperField.getLength(f)));
			GregorianCalendar end = new GregorianCalendar();
			end.add(GregorianCalendar.DAY_OF_MONTH, -1);
			int y = end.get(GregorianCalendar.YEAR), m = end.get(GregorianCalendar.MONTH) + 1, d = end.get(GregorianCalendar.DAY_OF_MONTH);
			fields.set(TamperField.year, y);
			fields.set(TamperField.month, m);
			fields.set(TamperField.day, d);
			fields.set(TamperField.checksum, y + m + d);
			prefs.put("TamperCheck", FieldCodec.encode(fields, 8, 7));
			String ended = check(license);
			assertTrue(ended.contains("trial period has ended"), ended);
			assertFalse(ended.contains("Continue Trial"));
			assertEquals(0, license.getDaysRemaining());

			// an edited record counts as ended too
			prefs.put("TamperCheck", "x" + prefs.get("TamperCheck", ""));
			assertFalse(check(license).contains("Continue Trial"));
		} finally {
			prefs.remove("TamperCheck"); // the program's own starts share this record
			Dialogs.answerTrials = true;
		}
	}
}
