/*
 * Routes each mouse event from a zoomable canvas to a single current delegate, and keeps lists of
 * delegates keyed by modifier mask. The constructor builds three delegates: one that scrolls on
 * drag, a DragHandler and a NodeDragHandler. It makes the DragHandler current and registers the
 * three under no modifier, Shift, and Ctrl and Meta. Each mouse callback forwards only when
 * currentDelegate is non-null, and currentDelegate is not reassigned in this class after
 * construction. Key and AWT events are received but not routed.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Forwards mouse events to the current drag delegate and keeps the delegates
 * registered per modifier mask.
 */
public class DragDispatcher extends DispatchingMouseAdapter implements KeyListener, AWTEventListener {
    // Modifier bits a delegate may be registered under
    public static int modifierMask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK
            | InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.ALT_GRAPH_DOWN_MASK;
    
    private ZoomableCanvas host;
    private final DispatchingMouseAdapter dragHandler;
    private final DispatchingMouseAdapter defaultDelegate;
    private final DispatchingMouseAdapter extraDelegate;
    private DispatchingMouseAdapter currentDelegate;
    
    /**
     * Maps an autoboxed Integer mask to a LinkedList of delegates; addDelegate puts the newest one
     * first.
     */
    private Map delegatesByMask = new HashMap();
    
    public DragDispatcher(ZoomableCanvas host) {
        this.host = host;
        this.dragHandler = createDragDelegate();
        this.defaultDelegate = createDefaultDelegate();
        this.extraDelegate = createExtraDelegate();
        // The DragHandler receives every mouse event until currentDelegate changes.
        currentDelegate = defaultDelegate;
        registerDelegates();
    }
    
    public final void addDelegate(int modifiersMask, DispatchingMouseAdapter listener) {
        insertDelegate(modifiersMask, listener, false);
    }
    
    private void insertDelegate(int modifiersMask, DispatchingMouseAdapter listener, boolean append) {
        List delegates;
        
        // These checks run only with assertions enabled; otherwise a mask outside modifierMask, or
        // a null listener, is stored without complaint.
        assert((modifiersMask & modifierMask) == modifiersMask) : "Illegal modifier mask: 0x" + Integer.toHexString(modifiersMask);
        assert(listener != null): "Null DispatchingMouseAdapter is not allowed. To remove one, call removeDraggingDelegate()";
        
        // The first delegate for a mask creates its list; the put below re-stores the same list
        // when one already exists.
        if ((delegates = (List)delegatesByMask.get(modifiersMask)) == null)
            delegates = new LinkedList();
        
        // With append false, as addDelegate passes, a later registration goes ahead of earlier
        // ones for the same mask.
        if (append)
            delegates.add(listener);
        else
            delegates.add(0, listener);
        delegatesByMask.put(modifiersMask, delegates);
    }
    
    public final void registerDelegates() {
        addDelegate(0, defaultDelegate);
        addDelegate(InputEvent.SHIFT_DOWN_MASK, dragHandler);
        // Ctrl and Meta share one NodeDragHandler instance, held in two lists.
        addDelegate(InputEvent.CTRL_DOWN_MASK, extraDelegate);
        addDelegate(InputEvent.META_DOWN_MASK, extraDelegate);
    }
    
    
    public void keyTyped(KeyEvent event) {
        handleKey(event);
    }
    
    public void keyPressed(KeyEvent event) {
        handleKey(event);
    }
    
    public void keyReleased(KeyEvent event) {
        handleKey(event);
    }
    
    /**
     * Only reads the event id; nothing is forwarded.
     */
    public static void handleKey(KeyEvent event) {
        event.getID();
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        if (currentDelegate != null)
            currentDelegate.mouseClicked(e);
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        if (currentDelegate != null)
            currentDelegate.mousePressed(e);
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        if (currentDelegate != null)
            currentDelegate.mouseReleased(e);
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        if (currentDelegate != null)
            currentDelegate.mouseEntered(e);
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
        if (currentDelegate != null)
            currentDelegate.mouseExited(e);
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
        if (currentDelegate != null)
            currentDelegate.mouseDragged(e);
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {
        if (currentDelegate != null) {
            currentDelegate.mouseMoved(e);
        }
    }
    
    @Override
    public void eventDispatched(AWTEvent event) {
    }
    
    // --------------------------------------------------------------------------
    // Listener implementations


    // Drag delegate that scrolls the host by the offset dragged since the mouse went down
    private DispatchingMouseAdapter createDragDelegate() {
        return new DispatchingMouseAdapter() {
            private Point2i start;

            @Override
            public final void mousePressed(MouseEvent event) {
                start = new Point2i(event.getPoint());
            }
            
            @Override
            public final void mouseDragged(MouseEvent event) {
                Delta2i delta;
                Point2i point = new Point2i(event.getPoint());
                
                // start is set only on press, so each drag event is measured against the press
                // point and not the previous event. After a press at (10,10), drags to (15,10) and
                // then (20,10) are both offset from (10,10). A zero offset does not scroll.
                if (!(delta = start.offsetFrom(point)).equals(Delta2i.ZERO))
                    getHost(DragDispatcher.this).scrollViewport(delta);
            }
        };
    }
    
    private DispatchingMouseAdapter createDefaultDelegate() {
        return new DragHandler(host);
    }
    
    /**
     * Public, unlike the other two factories.
     */
    public final DispatchingMouseAdapter createExtraDelegate() {
        return new NodeDragHandler(host);
    }
    
    /**
     * Static accessor that the anonymous drag delegate uses to reach the host.
     */
    public static ZoomableCanvas getHost(DragDispatcher dispatcher) {
        return dispatcher.host;
    }
}
