package unnamed;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The slider look for old Java versions on Linux.
 */
public class LegacySliderUI extends BasicSliderUI {
	public LegacySliderUI(JSlider slider) {
		super(slider);
	}
}
