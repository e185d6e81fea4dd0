/*
 * Lays out a two-column form: addRow puts each label into a left column and its field into a
 * center column, so the nth label lines up with the nth field. With aligned true both columns are
 * one-column grids with vPadding gaps; otherwise they are vertical boxes, and each label's wrapper
 * reports its field's preferred height to keep rows level.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A specialized form for swing.
 */
public final class FormPanel extends JPanel {

   private JComponent labels;

   private JComponent fields;

   private int labelAlignment = SwingConstants.TRAILING;

   public FormPanel() {
      this(false, 8, 0);
   }

   public FormPanel(final boolean aligned, final int padding, final int vPadding) {
      super(new BorderLayout());

      if (aligned) {
         labels = new JPanel(new GridLayout(0, 1, 0, vPadding));
         fields = new JPanel(new GridLayout(0, 1, 0, vPadding));
      } else {
         labels = new Box(BoxLayout.Y_AXIS);
         fields = new Box(BoxLayout.Y_AXIS);
      }

      Borders.setPadding(labels, 0, 0, 0, padding);

      final JPanel filler = new JPanel(new BorderLayout());
      filler.add(labels, BorderLayout.LINE_START);
      filler.add(fields, BorderLayout.CENTER);
      // Placing the columns at the top keeps them at their preferred height instead of stretching
      // to fill the panel.
      add(filler, BorderLayout.PAGE_START);
   }

   public final void addLabeledRow(final String label, final JComponent field) {
      final JLabel labelComponent = new JLabel(label);
      labelComponent.setHorizontalAlignment(labelAlignment);

      addRow(labelComponent, field);
   }

   public final void addRow(final JComponent label, final JComponent field) {
      final JPanel fieldPanel = new JPanel(new BorderLayout()) {
         public Dimension getPreferredSize() {
            final Dimension d = super.getPreferredSize();
            // Matching the field's height keeps the label row the same height as its field in the
            // box layout.
            d.height = field.getPreferredSize().height;
            return d;
         }
      };

      fieldPanel.add(label, BorderLayout.CENTER);
      label.setAlignmentX(0);
      field.setAlignmentX(0);

      labels.add(fieldPanel);
      fields.add(field);
   }
}
