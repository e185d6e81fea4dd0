package unnamed;

import com.lorrerel.symbol.FlowchartSymbolGenerator;
import com.lorrerel.symbol.Symbol;
import com.lorrerel.symbol.SymbolGenerator;
import com.lorrerel.symbol.dingbat.DingbatSymbolGenerator;
import com.lorrerel.symbol.writing.WritingSymbolGenerator;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A button showing a symbol; pressing it offers every symbol of the generators to pick from. The
 * first choice is "no symbol of its own": INHERITED when inherited is true, else NONE. A pick sets
 * symbol and tells the listener; setSymbol does not.
 */
public final class SymbolChooser extends JButton {
  private static final Delta2i ICON_SIZE = new Delta2i(24, 24);
  private static final double ICON_SCALE = 18.0;
  private static final SymbolGenerator[] GENERATORS = {
    FlowchartSymbolGenerator.getInstance(), DingbatSymbolGenerator.getInstance(), WritingSymbolGenerator.getInstance()
  };

  public Symbol symbol;
  private final boolean inherited;
  private final ChangeListener listener;

  public SymbolChooser(Symbol symbol, boolean inherited, ChangeListener listener) {
    this.inherited = inherited;
    this.listener = listener;
    setSymbol(symbol);
    addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        showChoices();
      }
    });
  }

  public final void setSymbol(Symbol newSymbol) {
    symbol = newSymbol;
    setIcon(newSymbol == null ? null : newSymbol.toIcon(ICON_SIZE, ICON_SCALE));
  }

  private void choose(Symbol chosen) {
    setSymbol(chosen);
    listener.stateChanged(new ChangeEvent(this));
  }

  private void showChoices() {
    JPopupMenu menu = new JPopupMenu();
    menu.setLayout(new GridLayout(0, 6));
    menu.add(createItem(inherited ? Symbol.INHERITED : Symbol.NONE));
    for (int i = 0; i < GENERATORS.length; i++) {
      for (Iterator it = GENERATORS[i].getShapes().iterator(); it.hasNext();) {
        Object shape = it.next();
        String idCode = shape instanceof Named ? ((Named) shape).getName() : ((Keyed) shape).getKey();
        menu.add(createItem(new Symbol(GENERATORS[i], idCode)));
      }
    }
    menu.show(this, 0, getHeight());
  }

  private JMenuItem createItem(final Symbol choice) {
    JMenuItem item = new JMenuItem(choice.toIcon(ICON_SIZE, ICON_SCALE));
    item.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        choose(choice);
      }
    });
    return item;
  }
}
