/*
 * Builds a find dialog whose text field, option checkboxes and Find, Next and Close buttons search
 * the application's first document. Every search reads the options map; the checkboxes change it,
 * notify searchListener and then rerun the search. With the live-search option set, each edit or
 * focus gain of the field searches again and selects all hits. Otherwise Find stores the hits in
 * results, and Next steps through them with resultIndex, wrapping at the end.
 */
package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Dialog for searching the first document of the application.
 */
public class FindDialog extends JDialog {
  public JButton findButton, nextButton, closeButton;
  public JTextField searchField;
  public JPanel optionsPanel;
  public GridBagLayout optionsLayout;
  // Bits: 1 live search, 2 case sensitive, 4 whole words only
  public int searchFlags;
  public Vector results;
  public AbstractDocument searcher;
  public int resultIndex;
  public SearchOptionMap options;
  // Invoked whenever the search parameters change
  public FindListener searchListener;
  public static FindDialog instance;

  /**
   * The content is built before pack so the packed size covers it, and the dialog is centred only
   * after pack, once its size is known.
   */
  public FindDialog(int searchFlags, SearchOptionMap options) {
    this.searchFlags = searchFlags;
    // Our options are a local copy of the initial options
    this.options = (SearchOptionMap) options.clone();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout(8, 8));
    Borders.setUniformPadding((JComponent) getContentPane(), 16);
    add(buildContent(), BorderLayout.CENTER);
    AppRes.installCloseHandler(this);
    pack();
    SwingHelper.centerOnScreen(this);
  }

  /**
   * Does nothing when no listener is set; otherwise it passes the dialog's own options map.
   */
  public final void fireOptionsChanged() {
    if (searchListener != null) {
      searchListener.onOptionsChanged(options);
    }
  }

  /**
   * Fetches the first document again on every call, then searches only when live search is on and
   * the field is not empty. It passes -1 instead of a result position.
   */
  public final void runSearch() {
    searcher = AbstractApplication.getInstance().getFirstDocument();
    if (options.get(FindOption.LIVE_SEARCH.key) != null) {
      String srch = searchField.getText();
      if (srch.length()>0) {
        // Search the document for the search string
        results = searcher.findItems(srch, options);
        searcher.selectItems(results, -1, options);
      }
    }

  }
  
  public final JComponent buildContent() {
    Box b = new Box(BoxLayout.Y_AXIS);

	createSearchField();
	SwingHelper.addCentered(b, labeledField(searchField, AppRes.INSTANCE.getString("app.find", "Find")+":"));

	// Create options
	optionsLayout = new GridBagLayout();
	optionsPanel = new JPanel(optionsLayout);
	// The mask 1|2|4 is 7, so any of the three option bits adds checkboxes; other bits are ignored
	// here.
	if ((searchFlags & (1 | 2 | 4)) != 0) {
		addOptionCheckboxes();
	}

	// Subclasses may add other specific options
	if ((hasExtraOptions()) || ((searchFlags & (1 | 2 | 4)) != 0)) {
		b.add(Box.createVerticalStrut(8));
		SwingHelper.addCentered(b, optionsPanel);
	}
	SwingHelper.addCentered(b, createButtons());
	updateTitle();
	return b;
  }

  public boolean hasExtraOptions() { return false; }
 
  /**
   * Every insert, removal or attribute change of the text, and every focus gain, calls runSearch,
   * which does nothing unless live search is on.
   */
  public final void createSearchField() {
    searchField = new JTextField();
    searchField.addFocusListener(new FocusListener() {
    	public final void focusGained(FocusEvent e) {
			runSearch();
    	}
        
    	public final void focusLost(FocusEvent e) {
        }
	});

    Document d = searchField.getDocument();
	d.addDocumentListener(new DocumentListener() {
		public final void insertUpdate(DocumentEvent e) {
			runSearch();
		}

		public final void removeUpdate(DocumentEvent e) {
			runSearch();
		}
	
		public final void changedUpdate(DocumentEvent e) {
			runSearch();
		}
	});
  }

  /**
   * Puts the label, with a trailing space, to the left of the field, which takes the remaining
   * width.
   */
  public static JPanel labeledField(JTextField f, String label) {
    JPanel p = new JPanel(new BorderLayout());
    p.add(f, BorderLayout.CENTER);
    p.add(new JLabel(label+" "), BorderLayout.WEST);
    return p;
  }

  public final void addOptionCheckboxes() {
  	// The last enabled option ends the row
  	GridBagConstraints c = new GridBagConstraints();
  	// Ends as the highest set option bit, since later tests overwrite earlier ones. With
  	// searchFlags 3 it ends as 2, so the case-sensitive box ends the row.
  	int lastOptionFlag = 0;
	if ((searchFlags & 1) != 0) lastOptionFlag = 1;
	if ((searchFlags & 2) != 0) lastOptionFlag = 2;
	if ((searchFlags & 4) != 0) lastOptionFlag = 4;

	// All checkboxes share the fill and weight settings
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	
	if ((searchFlags & 1) != 0) {
		String key = FindOption.LIVE_SEARCH.key;
		JCheckBox box =
			new JCheckBox(AppRes.INSTANCE.getString(key));
		// The listener uses nextButton, which createButtons makes after this method runs; it is
		// set by the time a click can occur.
		box.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				boolean state = ((JCheckBox) e.getSource()).isSelected();
				// Disable the "find next" button if we're in live mode
				nextButton.setEnabled(!state);
				FindOption l = FindOption.LIVE_SEARCH;
				if (state) {
					options.put(l.key, l);
				}
				else {
					options.remove(l.key);
				}
				fireOptionsChanged();
				runSearch();
			}
		});
			if (options.get(key) != null) {
				box.setSelected(true);
			}
			// The constraints object is shared, so a REMAINDER set here would also apply to later
			// boxes; it is set only on the last enabled box.
			if (((searchFlags & 1) == lastOptionFlag)) {
				c.gridwidth = GridBagConstraints.REMAINDER;
			}
			optionsLayout.setConstraints(box, c);
			optionsPanel.add(box);
		}

	if ((searchFlags & 2) != 0) {
		String key = FindOption.CASE_SENSITIVE.key;
		JCheckBox box =
			new JCheckBox(AppRes.INSTANCE.getString(key));
		// Each checkbox mirrors its state into options under its key, then notifies the listener
		// and reruns the search.
		box.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				boolean state = ((JCheckBox) e.getSource()).isSelected();
				FindOption l = FindOption.CASE_SENSITIVE;
				if (state) {
					options.put(l.key, l);
				}
				else {
					options.remove(l.key);
				}
				fireOptionsChanged();
				runSearch();
			}
		});
		if (options.get(key) != null) {
			box.setSelected(true);
		}
		if (((searchFlags & 2) == lastOptionFlag)) {
			c.gridwidth = GridBagConstraints.REMAINDER;
		}
		optionsLayout.setConstraints(box, c);
		optionsPanel.add(box);
   	}

	if ((searchFlags & 4) != 0) {
		String key = FindOption.WHOLE_WORDS_ONLY.key;
		JCheckBox box =
			new JCheckBox(AppRes.INSTANCE.getString(key));
		box.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent e) {
				boolean state = ((JCheckBox) e.getSource()).isSelected();
				FindOption l = FindOption.WHOLE_WORDS_ONLY;
				if (state) {
					options.put(l.key, l);
				}
				else {
					options.remove(l.key);
				}
				fireOptionsChanged();
				runSearch();
			}
		});
		if (options.get(key) != null) {
			box.setSelected(true);
		}
		if (((searchFlags & 4) == lastOptionFlag)) {
			c.gridwidth = GridBagConstraints.REMAINDER;
		}
		optionsLayout.setConstraints(box, c);
		optionsPanel.add(box);
	}
  }
 
  public final JComponent createButtons() {
	Box hb = new Box(BoxLayout.X_AXIS);

	findButton = new JButton(AppRes.INSTANCE.getString("app.find"));
	ActionListener findButtonAction = new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
			String srch = searchField.getText();
			// Get the first document from the application
			searcher = AbstractApplication.getInstance().getFirstDocument();
	    // Check for live search option

	    if (options.get(FindOption.LIVE_SEARCH.key) != null) {
	      // In live mode Find repeats runSearch's work: all hits are selected and resultIndex is
	      // left unchanged.
	      if (srch.length()>0) {
	        // Search the document for the search string
	        results = searcher.findItems(srch, options);
	        searcher.selectItems(results, -1, options);
	      }
	    } else {

				// A null or empty result beeps. Otherwise the first hit, index 0, is selected and
				// Next continues from there.
				results = searcher.findItems(searchField.getText(), options);
				// An empty result counts as no result
				if ((results)!=null && (results.size()==0)) {results=null;}
				if ((results)!=null) {
					resultIndex = 0;
					searcher.selectItems(results, resultIndex, options);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
	};
	findButton.addActionListener(findButtonAction);
	hb.add(Box.createHorizontalGlue());
	hb.add(findButton);
	hb.add(Box.createHorizontalGlue());

	// "Find Next"
	nextButton = new JButton(AppRes.INSTANCE.getString("app.next"));
	// Next works only while results exist and the first document is still the one that was
	// searched; otherwise it beeps.
	ActionListener nextButtonAction = new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
			AbstractDocument searchDoc = AbstractApplication.getInstance().getFirstDocument();
			if (((results) != null) && (searcher == searchDoc)) {
				// For example, with three results at index 2, the step gives 3, which equals the
				// size, so the loop wraps to 0 and selects the first result.
				resultIndex++;
				boolean searchnow = resultIndex != results.size();
				while (true) {
					if (searchnow) {
						if (searcher.selectItems(results, resultIndex, options)) {
							return;
						}
						// We got a spurious result, remove it
						results.removeElementAt(resultIndex);
						if (results.size() == 0) {
							results = null;
							break;
						}
						// Removal shifts the next result into resultIndex, so the same index is
						// tried again. Each failure shrinks the list, so the loop ends.
						searchnow = resultIndex != results.size();
					}
					else {
						// Wrap around to the first result
						resultIndex = 0;
						searchnow = true;
					}
				}
			}
			Toolkit.getDefaultToolkit().beep();
		}
	};
	nextButton.addActionListener(nextButtonAction);
	// Disable the "find next" button if we're in live mode
	if (options.get(FindOption.LIVE_SEARCH.key) != null) {
		nextButton.setEnabled(false);
	}
	hb.add(Box.createHorizontalGlue());
	hb.add(nextButton);
	hb.add(Box.createHorizontalGlue());

	// "Close"
	closeButton = new JButton(AppRes.INSTANCE.getString("app.close"));
	// The posted window-closing event is handled later on the event queue, where the
	// DISPOSE_ON_CLOSE operation set in the constructor disposes the dialog.
	ActionListener closeButtonAction = new ActionListener() {
		public final void actionPerformed(ActionEvent e) {
			JButton b = (JButton) e.getSource();
		    JRootPane r = b.getRootPane();
		    Window w = (Window)  r.getParent();
		    EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
		    eq.postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			// No dialog, no searches in progress.
			instance = null;
			results = null;
		}
	};
	closeButton.addActionListener(closeButtonAction);
	hb.add(Box.createHorizontalGlue());
	hb.add(closeButton);
	hb.add(Box.createHorizontalGlue());
  
	// Padding of 8 above the button row separates it from the content above.
	Borders.setPadding(hb, 8, 0, 0, 0);
	return hb;

  }

  public final void updateTitle() {
    setTitle(AppRes.INSTANCE.getString("app.find", "Find"));
  }
}
