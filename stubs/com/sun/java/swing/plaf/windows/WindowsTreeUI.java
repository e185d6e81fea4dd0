/*
 * Stand-in for the Windows look and feel's tree UI, which Linux JDKs lack. It is the basic tree
 * UI, legs included.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTreeUI;

public class WindowsTreeUI extends BasicTreeUI {
}
