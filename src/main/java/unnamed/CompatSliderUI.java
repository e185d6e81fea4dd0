package unnamed;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The slider look for old Java versions on Windows.
 */
public class CompatSliderUI extends BasicSliderUI {
	public CompatSliderUI(JSlider slider) {
		super(slider);
	}
}
