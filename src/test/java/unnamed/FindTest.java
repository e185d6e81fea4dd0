package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FindTest {
	/** A new entity, a successor of after unless that is null. */
	private static EntityId entity(ColorMapper doc, String title, EntityId after) {
		doc.select(after);
		doc.addEntity(after != null);
		EntityId id = doc.getSelectedEntity();
		doc.setTitle(title, id);
		return id;
	}

	/** Ticks or clears the dialog's box of an option, as the user does. */
	private static void set(FindDialog find, FilterKey option, boolean on) {
		for (Component c : find.optionsPanel.getComponents())
			if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(option.toString())
					&& ((JCheckBox) c).isSelected() != on)
				((JCheckBox) c).doClick();
	}

	@Test
	void findAndNextSelectTheMatchesInTurnAndWrap() throws Exception {
		Dialogs.continueTrials();
		SwingUtilities.invokeAndWait(() -> {
			LanneTiaApp app = new LanneTiaApp(null);
			ColorMapper doc = (ColorMapper) app.newDocument();
			EntityId apple = entity(doc, "Red apple", null), pear = entity(doc, "green pear", apple),
					cherry = entity(doc, "a red cherry", null);
			app.showFindDialog();
			FindDialog find = FindDialog.instance;
			set(find, FindOption.LIVE_SEARCH, false);
			set(find, FindOption.CASE_SENSITIVE, false);
			set(find, ExtendedFindOption.SEARCH_LABELS, true);
			find.searchField.setText("red");
			find.findButton.doClick();
			assertEquals(Set.of(apple), doc.selection);
			find.nextButton.doClick();
			assertEquals(Set.of(cherry), doc.selection);
			find.nextButton.doClick();
			assertEquals(Set.of(apple), doc.selection);

			// the app keeps the options in the preferences
			Preferences prefs = app.getPreferences();
			set(find, FindOption.CASE_SENSITIVE, true);
			assertNotNull(SearchOptionsPanel.loadFilters(prefs).get(FindOption.CASE_SENSITIVE.key));
			set(find, FindOption.CASE_SENSITIVE, false);
			assertNull(SearchOptionsPanel.loadFilters(prefs).get(FindOption.CASE_SENSITIVE.key));

			// live search: typing searches; with labels not searched nothing matches, and nothing is selected
			set(find, FindOption.LIVE_SEARCH, true);
			find.searchField.setText("pear");
			assertEquals(Set.of(pear), doc.selection);
			set(find, ExtendedFindOption.SEARCH_LABELS, false);
			find.searchField.setText("pea");
			assertTrue(doc.selection.isEmpty());
			set(find, ExtendedFindOption.SEARCH_LABELS, true);
			set(find, FindOption.LIVE_SEARCH, false);
			find.dispose();

			doc.select(apple);
			doc.includeSuccessors();
			assertEquals(Set.of(apple, pear), doc.selection);
			doc.select(pear);
			doc.includePredecessors();
			assertEquals(Set.of(apple, pear), doc.selection);
		});
	}
}
