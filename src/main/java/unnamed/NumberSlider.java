/*
 * Preference control backed by a LabeledSlider that holds a double value. One constructor builds a
 * min..max slider with major and minor tick spacing and a fixed number of fraction digits. The
 * other builds a slider from a maximum alone, with text labels at both ends. Both take the initial
 * position from the preference's default string and then attach a listener that stores the value
 * once dragging stops. The overridden hooks read, write, parse and format that value as a Double
 * through the slider.
 */
package unnamed;

import com.lannetia.app.FLPreferenceData;

import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Regards integer position-slider and double slider.
 */
public class NumberSlider extends PreferenceControl {

  public NumberSlider(FLPreferenceData pref, double min, double max, int maj, int min1, int fract) {
    super(pref, createDoubleSlider(min, max, maj, min1, pref.getDefaultValue(),
                                  NumberSlider.createFormat(fract)));
    // Registered after super returns, because the listener reads the component field set there.
    registerChangeListener();
  }

  private void registerChangeListener() {
    ChangeListener lst = new ChangeListener() {
      public final void stateChanged(ChangeEvent e) {
        final JSlider slider = (JSlider) e.getSource();
        // Intermediate positions during a drag are ignored, and only the settled value is stored.
        if (!slider.getModel().getValueIsAdjusting()) {
          loadFromComponent();
        }
      }
    };
    final LabeledSlider slider = (LabeledSlider) component;
    slider.addChangeListener(lst);
  }

  public NumberSlider(FLPreferenceData pref, int max, String lft, String rgt) {
    super(pref, createIntSlider(max, pref.getDefaultValue(), lft, rgt));
    registerChangeListener();
  }

  private static DecimalFormat createFormat(int digits) {
    DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance();
    df.setMaximumFractionDigits(digits);
    df.setMinimumFractionDigits(digits);
    return df;
  }

  private static LabeledSlider createDoubleSlider(double min, double max, int maj, int min1,
                                                 String val, DecimalFormat df) {
    final LabeledSlider sld = new LabeledSlider(LabeledSlider.HORIZONTAL, min, max, maj, min1,
                                           parseDouble(val).doubleValue());
    sld.setLabelFormat(df);
    return sld;
  }

  private static LabeledSlider createIntSlider(int max, String val, String left, String right) {
    final LabeledSlider sld = new LabeledSlider(LabeledSlider.HORIZONTAL, max,
                                           parseDouble(val).doubleValue());
    sld.setEndLabels(left, right);
    // Fraction digits equal the ceiling of log10(max). For example, max 100 gives 2, max 50 gives
    // 2 (log10 is about 1.7) and max 1000 gives 3.
    double s = Math.log10(max);
    int frac = (int) Math.ceil(s);
    DecimalFormat nf = (DecimalFormat) DecimalFormat.getInstance();
    nf.setMaximumFractionDigits(frac);
    nf.setMinimumFractionDigits(frac);
    sld.format = nf;
    return sld;
  }

  @Override
  public final Double parseValue(final String vs) {
    try {
      // Text that doesn't parse falls back to the slider's current value instead of throwing.
      return parseDouble(vs);
    }
    catch (NumberFormatException ex) {
      return (Double) getComponentValue();
    }
  }

  private static Double parseDouble(String vs) {
    return Double.parseDouble(vs);
  }

  public final String formatDouble(final Double val) {
    // The value must be non-null, since it is formatted with the slider's own format.
    assert val!=null;
    LabeledSlider sld = (LabeledSlider) component;
    return sld.format.format(val.doubleValue());
  }

  public static Double modelValue(LabeledSlider sld) {
    return (sld.getDoubleValue());
  }

  public final void setDoubleValue(Double val) {
    LabeledSlider sld = (LabeledSlider) component;
    sld.setDoubleValue(val.doubleValue());
  }

  @Override
  public final void writeComponent(Object val) {
    setDoubleValue((Double) val);
  }

  @Override
  public final Object readComponent(JComponent cmp) {
    return modelValue((LabeledSlider) cmp);
  }

  @Override
  public final String formatValue(Object val) {
    return formatDouble((Double) val);
  }

}
