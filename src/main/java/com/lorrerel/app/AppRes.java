/*
 * Groups the "app" actions and resources. It binds the keyboard shortcut of the close-window
 * action to dialogs and frames so that they close on that key.
 */
package com.lorrerel.app;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import unnamed.ActionGroup;
import unnamed.LocalizedAction;
import unnamed.SwingHelper;

public class AppRes extends ActionGroup {
	public static final AppRes INSTANCE = new AppRes();
	
	public AppRes() {
		super("app");
	}
	
	public final static void installCloseHandler(JDialog dialog) {
		// Only the accelerator of the localized action is used; a fresh action is built on each
		// call.
		KeyStroke ks = AppRes.closeWindowResource().accelerator;
		SwingHelper.installDialogCloseKey(dialog, ks);
	}

	public final static void installCloseHandler(JFrame frame) {
		KeyStroke ks = AppRes.closeWindowResource().accelerator;
		SwingHelper.installFrameCloseKey(frame, ks);
	}

	private static LocalizedAction closeWindowResource() {
		return new LocalizedAction("app.menu.close.window", AppRes.INSTANCE);
	}

}
