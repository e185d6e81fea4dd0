/*
 * Non-modal dialog that shows an HTML credits page in a read-only editor pane, with an OK button
 * below it. The constructor builds the content panel first, which also creates okButton, and only
 * then makes that button the root pane's default, so that order must stay. Activated links are
 * handed to Environment to open. OK posts a window-closing event instead of disposing directly, so
 * the dispose-on-close setting and any installed close handler both run.
 */
package unnamed;

import com.lorrerel.app.AppRes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CreditsDialog extends JDialog {
  private JButton okButton;

  public CreditsDialog(Frame parent) {
    super(parent, false);

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout(8, 8));
    Borders.setUniformPadding((JComponent)getContentPane(), 16);

    add(createContentPanel(), BorderLayout.CENTER);
    getRootPane().setDefaultButton(okButton);
    AppRes.installCloseHandler(this);
    pack();
    SwingHelper.centerOnScreen(this);
  }

  private JComponent createContentPanel() {
    Box panel = new Box(BoxLayout.Y_AXIS);

    JEditorPane editorPane = new JEditorPane();
    editorPane.setEditable(false);

    editorPane.addHyperlinkListener(new HyperlinkListener() {
      public final void hyperlinkUpdate(final HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          final String url = e.getURL().toString();
          Environment.getInstance().openUrl(url);
        }
      }
    });

    // The page is looked up as a class-path resource first. When that fails, the file in the
    // source tree is tried. If neither gives a URL, the pane stays empty and a message is printed.
    URL url = CreditsDialog.class.getResource("credits/en.html");

    if (url == null) {
      try {
        url = new File("src/credits/en.html").toURL();
      }
      catch (MalformedURLException e) {
        // A malformed file URL leaves url null, which falls through to the not-found message.
        ;
      }
    }

    if (url != null) {
      try {
        editorPane.setPage(url);
      }
      catch (IOException e) {
        System.err.println("Attempted to read a bad URL: " + url);
      }
    }
    else {
      System.err.println("Couldn't find file: " + "credits/en.html");
    }

    JScrollPane scrollPane = new JScrollPane(editorPane);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setPreferredSize(new Dimension(640, 420));
    scrollPane.setMinimumSize(new Dimension(10, 10));
    SwingHelper.addCentered(panel, scrollPane);

    SwingHelper.addCentered(panel, createButtonPanel());
    updateTitle();
    return panel;
  }

  private JComponent createButtonPanel() {
    Box panel = new Box(BoxLayout.X_AXIS);
    okButton = new JButton(AppRes.INSTANCE.getString("app.ok"));

    final ActionListener listener = new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        JButton button = (JButton)e.getSource();
        JRootPane rootPane = button.getRootPane();
        // The root pane's parent is the dialog itself, and the closing event is aimed at that
        // window.
        Window dialog = (Window)rootPane.getParent();
        EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
        eq.postEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    };

    okButton.addActionListener(listener);
    panel.add(Box.createHorizontalGlue());
    panel.add(okButton);
    panel.add(Box.createHorizontalGlue());
    Borders.setPadding(panel, 8, 0, 0, 0);
    return panel;
  }

  private void updateTitle() {
    setTitle(AppRes.INSTANCE.getString("app.credits.title"));
  }
}
