/*
 * Stand-in for the Windows look and feel's slider UI, which Linux JDKs lack. It is a working
 * slider UI: everything is the basic slider UI's.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public class WindowsSliderUI extends BasicSliderUI {
    public WindowsSliderUI(JSlider slider) {
        super(slider);
    }
}
