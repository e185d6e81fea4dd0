package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

/**
 * Class that interprets the state of input controls.
 */
public abstract class StateDecoder {
    /**
     * Registry keyed by exact component class. forComponent also adds entries here, caching each
     * subclass it resolves through an ancestor.
     */
    private static final Map decoders = new HashMap();

    public JComponent component;

    /**
     * Returns @c true if the component is actionable,
     * i.e. it has a selection and can be edited.
     *
     * @param component  the component to decode state from.
     *
     * @return @c true, if the component is actionable.
     */
    public abstract boolean isActionable(JComponent component);

    /**
     * Returns @c true if there is a selection withint the component.
     *
     * @param component  the component to decode state from.
     *
     * @return @c true, if there is a selection.
     */
    public abstract boolean hasSelection(JComponent component);

    /**
     * Returns @c true if the component is editable.
     *
     * @param component  the component to decode state from.
     *
     * @return @c true, if the component is editable.
     */
    public abstract boolean isEditable(JComponent component);

    /**
     * Clears selection, i.e. deletes selected content.
     *
     * @param component  the component to decode state from. 
     */
    public abstract void clearSelection(JComponent component);

    /**
     * Returns a state decoder for a specified component.
     *
     * @param component  target component.
     * 
     * @return the state decoder that is able to decode the component's state,
     *         or null if none is registered for its class or superclasses.
     */
    public static StateDecoder forComponent(JComponent component) {
        // An exact class match is tried first, so a decoder registered for a subclass takes
        // precedence over one for its ancestors.
        Class type = component.getClass();
        StateDecoder decoder = (StateDecoder)(decoders.get(type));
        if (decoder != null) {
            // install runs on every lookup, not just the first, so implementations must tolerate
            // being called repeatedly on the same component.
            decoder.install(component);
            return decoder;
        }

        Class superClass = type;
        // Walks up the hierarchy until a registered ancestor is found. Once getSuperclass returns
        // null, the HashMap lookup with a null key yields null, the loop ends and null is
        // returned.
        while (superClass != null) {
            superClass = superClass.getSuperclass();
            decoder = (StateDecoder)(decoders.get(superClass));
            if (decoder != null) {
                // Caches the ancestor's decoder under the concrete type, so the next lookup for
                // this class hits the direct match.
                register(decoder, type);
                decoder.install(component);
                return decoder;
            }
        }

        return null;
    }
    
    /**
     * Installs required listeners on a component. May be useful
     * to track state changes.
     *
     * @param component  the component to install listeners onto.
     */
    public void install(JComponent component) {
    }

    /**
     * Registers a new state decoder.
     *
     * @param decoder    target decoder.
     * @param type       class of a component that the decoder is able to decode.
     */
    public static void register(StateDecoder decoder, Class type) {
        // Replaces any decoder already registered for the same class.
        decoders.put(type, decoder);
    }

    static {
        // Built-in decoder for JTextComponent and, through forComponent's superclass walk, every
        // subclass of it.
        register(new StateDecoder() {
            // One listener instance is shared by all text components this decoder is installed on.
            private CaretListener caretListener = createCaretListener();

            public final boolean isActionable(JTextComponent component) {
                return (hasSelection(component)) && (isEditable(component));
            }

            public static boolean hasSelection(JTextComponent component) {
                // A bare caret with equal start and end counts as no selection.
                return component.getSelectionStart() != component.getSelectionEnd();
            }

            public static boolean isEditable(JTextComponent component) {
                // Both must hold: a disabled but editable field is reported as not editable.
                return (component.isEnabled()) && (component.isEditable());
            }

            @Override
            public final void install(JComponent component) {
                JTextComponent textComponent = (JTextComponent)component;
                // The client property marks components that already carry the listener. Without
                // it, every forComponent call would add another copy.
                String propertyKey = "StateDecoderInstalled";
                if (textComponent.getClientProperty(propertyKey) != Boolean.TRUE) {
                    textComponent.addCaretListener(caretListener);
                    textComponent.putClientProperty(propertyKey, Boolean.TRUE);
                }
            }

            private CaretListener createCaretListener() {
                return new CaretListener() {
                    public final void caretUpdate(CaretEvent event) {
                        JTextComponent component = (JTextComponent)event.getSource();
                        // Only the focused component drives the menu items, so caret moves in
                        // other fields leave their state alone.
                        if (!component.isFocusOwner()) {
                            return;
                        }

                        // Cut and delete need a selection in an editable field, copy needs only a
                        // selection, and paste needs only editability.
                        ContextMenu.cutItem.setEnabled(isActionable(component));
                        ContextMenu.copyItem.setEnabled(hasSelection(component));
                        ContextMenu.pasteItem.setEnabled(isEditable(component));
                        ContextMenu.deleteItem.setEnabled(isActionable(component));
                    }
                };
            }

            private static void clearText(JTextComponent component) {
                // Replacing the selection with an empty string deletes it. With no selection
                // nothing is removed.
                component.replaceSelection("");
            }

            @Override
            public final void clearSelection(JComponent component) {
                clearText((JTextComponent)component);
            }

            // The JComponent overrides cast to JTextComponent, so passing any other component
            // throws ClassCastException.
            @Override
            public final boolean isEditable(JComponent component) {
                return isEditable((JTextComponent)component);
            }

            @Override
            public final boolean hasSelection(JComponent component) {
                return hasSelection((JTextComponent)component);
            }

            @Override
            public final boolean isActionable(JComponent component) {
                return isActionable((JTextComponent)component);
            }

        }, JTextComponent.class);
    }
}
