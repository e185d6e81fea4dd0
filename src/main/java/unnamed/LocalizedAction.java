/*
 * Reads the localized presentation of a Swing action from a resource bundle, using one base key
 * plus suffixed keys. The label may hold an '&' mnemonic marker and MessageFormat parameters, and
 * ".accelerator" with ".modifier", ".iconPath", ".iconOnPath" and ".tooltip" supply the rest. The
 * constructor resolves everything once into final fields. applyToAction or applyToMenu then copies
 * those values onto a Swing component. Extras registered beforehand through the static register
 * method are looked up per key and installed by applyToAction.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.Nullable;

public class LocalizedAction {

  public LocalizedAction(String key, final ActionGroup owner) {
    this(key, owner.bundle, owner.getClass());
  }

  public LocalizedAction(String key, final ResourceBundle bundle, final Class owner) {
    this(key, bundle, owner, (String[]) null);
  }

  public LocalizedAction(String key, final ActionGroup owner, final String... params) {
    this(key, owner.bundle, owner.getClass(), params);
  }

  public LocalizedAction(String key, final ResourceBundle bundle, final Class owner,
                         final String... params) {
    String buf = ActionGroup.getString(bundle, key);
    if (params != null) {
      // Parameters are substituted before the '&' search, so the marker position refers to the
      // formatted text.
      buf = MessageFormat.format(buf, (Object[]) params);
    }
    // Only the first '&' counts. For example, "Save &As" gives the label "Save As" and mnemonic
    // 'A', and because an 'a' already occurs in "Save " the mnemonic index is 5; "&File" gives
    // index -1.
    int amp = buf.indexOf('&');
    label = removeCharAt(buf, amp);
    mnemonic = mnemonicCharAt(buf, amp);
    // This call reads the mnemonic field, so it must come after the mnemonic is assigned.
    mnemonicIndex = mnemonicIndexIn(buf, amp);
    KeyStroke ks = null;
    try {
      ks = parseAccelerator(key, bundle);
    }
    catch (java.util.MissingResourceException ex) {
      // no accelerator defined for this key
    }
    accelerator = ks;
    // Order matters here. Both icon loaders start from the largeIcon field as their default, which
    // is still null on this first call but is set for the later small and "on" icons.
    largeIcon = loadLargeIcon(key, bundle, owner);
    smallIcon = loadSmallIcon(key, bundle, owner);
    largeOnIcon = loadLargeIconFrom(key, ".iconOnPath", bundle, owner);
    smallOnIcon = loadSmallIconFrom(key, ".iconOnPath", bundle, owner);
    String tt;
    try {
      // A missing ".tooltip" entry makes the label serve as the tooltip.
      tt = ActionGroup.getRequiredString(bundle, key + ".tooltip");
    }
    catch (java.util.MissingResourceException ex) {
      tt = label;
    }
    tooltip = tt;
    // Only extras registered before this constructor runs are picked up.
    loadExtras(key, bundle);
  }

  private Icon loadLargeIcon(final String key, final ResourceBundle rb, final Class owner) {
    return loadLargeIconFrom(key, ".iconPath", rb, owner);
  }

  private Icon loadLargeIconFrom(final String key, final String pathKey,
                                 final ResourceBundle rb, final Class owner) {
    Icon ico = null;
    // Without an owner class there is nothing to load resources against, so the result is null.
    if (owner != null) {
      String resourcePath;
      // missing resources are reported by an exception
      try {
        resourcePath = rb.getString(key + pathKey);
      }
      catch (MissingResourceException ex) {
        return null;
      }

      if (resourcePath == null) return null;
      ico = largeIcon;
      // The path is turned into its "-32" form. For example, "save.png" and "save-16.png" both
      // become "save-32.png".
      String smallResourcePath = swapIconSuffix(resourcePath, "-16", "-32");
      if (smallResourcePath != null) {
        try {
          // If the "-32" image is missing, the path as written in the bundle is tried. If that
          // fails as well, the default is kept.
          ico = ActionGroup.loadIcon(smallResourcePath, owner);
        }
        catch (java.util.MissingResourceException ex) {
          // fall back to the resource path as given
          try {
            ico = ActionGroup.loadIcon(resourcePath, owner);
          }
          catch (java.util.MissingResourceException exc) {
          }
        }
      }
    }
    return ico;
  }
  
  private Icon loadSmallIcon(final String key, final ResourceBundle rb, final Class owner) {
    return loadSmallIconFrom(key, ".iconPath", rb, owner);
  }
  
  private Icon loadSmallIconFrom(final String key, final String locationKey,
                                 final ResourceBundle rb, final Class owner) {
    Icon ico = null;
    if (owner != null) {
      String resourcePath;
      // missing resources are reported by an exception
      try {
        resourcePath = rb.getString(key + locationKey);
      }
      catch (MissingResourceException ex) {
        return null;
      }

      if (resourcePath == null) return null;
      // A missing small image falls back to the large icon already loaded.
      ico = largeIcon;
      // The path is turned into its "-16" form. For example, "open-32.png" becomes "open-16.png".
      String largeResourcePath = swapIconSuffix(resourcePath, "-32", "-16");
      if (largeResourcePath != null) {
        try {
          ico = ActionGroup.loadIcon(largeResourcePath, owner);
        }
        catch (java.util.MissingResourceException ex) {
          // keep the default icon
        }
      }
      // With assertions enabled, an action whose path has no '.' or whose images all fail, and
      // that has no large icon, stops here.
      assert ico != null : "No small icon for " + key +locationKey +
        " (looking for " + largeResourcePath + ") from " + owner;
    }
    return ico;
  }

  /**
   * The path is split at its first '.' anywhere in the string. A base ending in orig has its last
   * three characters replaced by repl, a base already ending in repl is kept, and any other base
   * gets repl appended. A path without a '.' yields null.
   */
  @Nullable private static String swapIconSuffix(String resource, String orig, String repl) {
    String ico = null;
    int dot = resource.indexOf('.');
    if (dot>=0) {
      String base = resource.substring(0, dot);
      if (base.endsWith(orig))
        ico = base.substring(0, base.length()-3) + repl + resource.substring(dot);
      else if (base.endsWith(repl))
        ico = resource;
      else
        ico = base + repl + resource.substring(dot);
    }
    return ico;
  }
  
  /**
   * Translates the resource key into a KeyStroke if the value provided
   * was a VK_XX key or a character of length==1
   *
   * @param key - the name of the resource to resolve.
   * @return the KeyStroke object representing the accelerator.
   * @throws java.util.MissingResourceException if the key is not found.
   */
  private static KeyStroke parseAccelerator(String key, final ResourceBundle rb)
      throws java.util.MissingResourceException {
    key += ".accelerator";
    // The 12 characters of ".accelerator" are cut off again, so "file.open" reads
    // "file.open.accelerator" and "file.open.modifier".
    final String shortcutKey = key.substring(0, key.length() - 12) + ".modifier";
    final String value = ActionGroup.getRequiredString(rb, key);
    final String src = value.toUpperCase();
    int keystroke, modibits;
    final int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    // Modifiers default to Ctrl when the bundle gives none.
    modibits = ActionGroup.getInt(rb, shortcutKey, InputEvent.CTRL_MASK);
    // On platforms whose menu shortcut key isn't Ctrl, the two bits are swapped. A Ctrl in the
    // bundle becomes the platform key, and the platform key becomes Ctrl.
    if (mask != InputEvent.CTRL_MASK) {
      boolean hadMask = (modibits & InputEvent.CTRL_MASK) != 0;
      boolean hadMenu = (modibits & mask) != 0;
      modibits &= ~(InputEvent.CTRL_MASK | mask);
      if (hadMask) modibits |= mask;
      if (hadMenu) modibits |= InputEvent.CTRL_MASK;
    }
    if (src.startsWith("VK_")) {
      try {
        // A name such as "vk_f4", uppercased to "VK_F4", is resolved to the KeyEvent constant of
        // that name by reflection.
        java.lang.reflect.Field f = KeyEvent.class.getField(src);
        keystroke = f.getInt(null);
      }
      catch (java.lang.NoSuchFieldException ex) {
        throw new ExportException(ex);
      }
      catch (java.lang.IllegalAccessException ex) {
        throw new ExportException(ex);
      }
    }
    else if (src.trim().length() == 1) {
      // The uppercased character code is used directly as the key code, so "s" gives 'S', which
      // matches VK_S.
      keystroke = src.charAt(0);
    }
    else {
      throw new ExportException("Unknown Key stroke resource \"" + value + "\" for resource " + key);
    }
    return KeyStroke.getKeyStroke(keystroke, modibits);
  }

  public static String stripMnemonicMarker(String name) {
    int amp = name.indexOf('&');
    return removeCharAt(name, amp);
  }

  private static String removeCharAt(String name, int amp) {
    String text = name;
    if (amp>=0) text = name.substring(0, amp) + name.substring(amp + 1);
    return text;
  }

  private static int mnemonicCharAt(String name, int amp) {
    int mnc = -1;
    // The character after the marker is uppercased, and -1 means no marker.
    if (amp>=0) mnc = Character.toUpperCase(name.charAt(amp+1));
    return mnc;
  }

  private int mnemonicIndexIn(String name, int amp) {
    int res = -1;
    // An index is kept only when the mnemonic letter, in either case, already appears before the
    // marker. This points Swing at the marked occurrence rather than the first one.
    if (mnemonic>=0) {
      String lft = name.substring(0, amp);
      if (lft.indexOf(mnemonic)>=0) {
        res = amp;
      } else {
        int lc = Character.toLowerCase(mnemonic);
        if (lft.indexOf(lc)>=0) res = amp;
      }
    }
    return res;
  }

  /**
   * The label is always set. The other values are set only when present, so keys left out keep
   * whatever the action already holds.
   */
  public final void applyToAction(Action a) {
    a.putValue(Action.NAME, label);
    putIfNonNegative(a, Action.MNEMONIC_KEY, Character.toUpperCase(mnemonic));
    putIfNonNegative(a, "Mnemonic Index", mnemonicIndex);
    putIfNonNull(a, Action.ACCELERATOR_KEY, accelerator);
    putIfNonNull(a, "Large Icon", largeIcon);
    putIfNonNull(a, Action.SMALL_ICON, smallIcon);
    putIfNonNull(a, "Large On Icon", largeOnIcon);
    putIfNonNull(a, "Small On Icon", smallOnIcon);
    putIfNonNull(a, Action.SHORT_DESCRIPTION, tooltip);
    if (extras!=null) {
      // Each extra is stored on the action under the name read from the bundle, then applied with
      // that same name.
      for (Object o : extras.keySet()) {
        String ek = (String) o;
        ExtraAction ea = (ExtraAction) extras.get(ek);
        a.putValue(ek, ea);
        ea.apply(ek, a);
      }
    }
  }

  private static void putIfNonNegative(Action a, String key, int value) {
    if (value>=0) a.putValue(key, value);
  }

  private static void putIfNonNull(Action a, String key, Object value) {
    if (value!=null) a.putValue(key, value);
  }

  public final void applyToMenu(JMenu menu) {
    menu.setText(label);
    int mnemIdx = mnemonicIndex;
    menu.setMnemonic(mnemonic);
    try {
      // Swing rejects an index outside the text with IllegalArgumentException, which is rethrown
      // with the menu text and mnemonic for context.
      if(mnemIdx >= 0) menu.setDisplayedMnemonicIndex(mnemIdx);
    } catch (IllegalArgumentException ex) {
      throw new ExportException("Illegal mnemonic index for name<" + menu.getText()
                          + '>' + " with mnemonic " + (char) mnemonic, ex);
    }
  }
  
  public final String label;

  private final String tooltip;

  public final int mnemonic, mnemonicIndex;
  
  public final KeyStroke accelerator;

  private final Icon largeIcon, smallIcon, largeOnIcon, smallOnIcon;

  /**
   * Stays null when nothing was registered; otherwise it maps bundle-supplied names to extras.
   */
  private Map extras;

  /**
   * Static and shared by every instance, both keyed by the key suffix. extraBundles records the
   * registering group, whose bundle serves as the fallback lookup.
   */
  private static Map extraActions = new HashMap(), extraBundles = new HashMap();

  public static void register(String extraKey, ExtraAction ext, ActionGroup owner) {
    // Registering the same suffix again replaces both entries.
    extraActions.put(extraKey, ext);
    extraBundles.put(extraKey, owner);
  }

  private void loadExtras(String key, ResourceBundle rb) {
    if (!extraActions.isEmpty()) {
      extras = new HashMap();
      for (Object o : extraActions.keySet()) {
        String k = (String) o;
        ActionGroup owner = (ActionGroup) extraBundles.get(k);
        try {
          // The action's own bundle is tried first, then the registering group's bundle. A suffix
          // missing from both is skipped.
          String extraName = getExtraString(key + k, rb, owner);
          extras.put(extraName, extraActions.get(k));
        }
        catch (MissingResourceException ex) {
          // safely ignore
        }
      }
    }
  }

  private static String getExtraString(String key, ResourceBundle rb, ActionGroup owner)
      throws MissingResourceException {
    try {
      return rb.getString(key);
    }
    catch (MissingResourceException ex) {
      return owner.bundle.getString(key);
    }
  }

}
