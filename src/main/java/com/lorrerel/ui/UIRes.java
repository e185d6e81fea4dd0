/*
 * Singleton ActionGroup serving UI strings from the commonStrings set.
 */
package com.lorrerel.ui;

import unnamed.ActionGroup;

public class UIRes extends ActionGroup
{
    public static final UIRes instance = new UIRes();

    private UIRes()
    {
        super("commonStrings");
    }
}
