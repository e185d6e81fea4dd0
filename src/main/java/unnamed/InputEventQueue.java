/*
 * Receives mouse and key events from Swing, buffers them with some coalescing, and feeds them one
 * at a time to a list of handlers. When a handler returns a task, that task runs on a daemon
 * thread, and dispatch stops. It resumes only when a later event arrives after setDispatchPending
 * has been called. At that point the queue joins the task thread, resets every handler and carries
 * on with the buffer. Every listener method sends its event through dispatchEvent, which first
 * filters the event into the buffer and then drains it.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.event.MouseInputListener;

public final class InputEventQueue implements MouseInputListener, KeyListener {
   /**
    * Handlers in the order they are tried; for each event, the first one that returns a task stops
    * the search.
    */
   private LinkedList queue = new LinkedList();
   private MessageQueue eventBuffer = new MessageQueue();
   /**
    * Thread running the current task; while it is non-null, events are buffered but not handed to
    * handlers.
    */
   private Thread dispatchThread;
   private boolean dispatchPending;
   /**
    * Last KEY_PRESSED event, or null after any other key event; used to drop repeated presses.
    */
   private KeyEvent lastKeyEvent;
   /**
    * When set, every incoming event is replaced by whatever this source returns before any
    * filtering.
    */
   private EventSource eventFilter;

   public final void addHandler(EventHandler handler) {
      this.queue.add(handler);
      // New handlers start from a reset state, the same state all handlers return to after a task
      // ends.
      handler.reset();
   }

   private void flushHandlers() {
      Iterator iterator = this.queue.iterator();

      while(iterator.hasNext()) {
         EventHandler handler;
         (handler = (EventHandler)iterator.next()).reset();
      }

   }

   public final AWTEvent takeEvent() {
      return (AWTEvent)this.eventBuffer.take();
   }

   public final AWTEvent peekEvent() {
      return (AWTEvent)this.eventBuffer.peekFirst();
   }

   private void enqueueEvent(AWTEvent event) {
      if (this.eventFilter != null) {
         event = this.eventFilter.getEvent();
      }

      // Consumed input events are dropped. An action event is kept only if the last buffered event
      // is not also an action event, so a run of them collapses to the first.
      if (!(event instanceof InputEvent) || !((InputEvent)event).isConsumed()) {
         if (!(event instanceof ActionEvent)) {
            if (event instanceof MouseEvent) {
               // A drag replaces a drag that is still last in the buffer and is otherwise
               // appended; other mouse events fall through to put.
               if (this.handleEventId(event, MouseEvent.MOUSE_DRAGGED)) {
                  return;
               }

               if (this.handleEventId(event, MouseEvent.MOUSE_MOVED)) {
                  return;
               }

               this.eventBuffer.put(event);
            } else if (!(event instanceof KeyEvent) || this.isNewKeyPress((KeyEvent)event)) {
               this.eventBuffer.put(event);
               return;
            }

         } else {
            AWTEvent last;
            if ((last = (AWTEvent)this.eventBuffer.peekLast()) == null || !(last instanceof ActionEvent)) {
               this.eventBuffer.put(event);
            }

         }
      }
   }

   /**
    * Rejects a KEY_PRESSED with the same modifiers as the previous key event when that one was
    * also a press. Example: press A, then press B with no release in between, and B is dropped;
    * press A, release, press A, and both presses are kept, because the release clears
    * lastKeyEvent.
    */
   private boolean isNewKeyPress(KeyEvent event) {
      boolean result = true;
      KeyEvent keyEvent = null;
      if (event.getID() == KeyEvent.KEY_PRESSED) {
         if (this.lastKeyEvent != null && event.getModifiers() == this.lastKeyEvent.getModifiers()) {
            result = false;
         }

         keyEvent = event;
      }

      this.lastKeyEvent = keyEvent;
      return result;
   }

   // Only drag events are coalesced: they replace the last queued event if it has the given id.
   private boolean handleEventId(AWTEvent event, int id) {
      if (event.getID() != MouseEvent.MOUSE_DRAGGED) {
         return false;
      } else {
         AWTEvent last;
         if ((last = (AWTEvent)this.eventBuffer.peekLast()) == null) {
            return false;
         } else {
            if (last.getID() == id) {
               this.eventBuffer.replaceLast(event);
            } else {
               this.eventBuffer.put(event);
            }

            return true;
         }
      }
   }

   private void dispatchEvent(AWTEvent event) {
      this.enqueueEvent(event);
      // join blocks the listener's calling thread until the running task ends; the handlers are
      // then reset before dispatch goes on.
      if (this.dispatchThread != null && this.dispatchPending) {
         try {
            this.dispatchThread.join();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.dispatchThread = null;
         this.dispatchPending = false;
         this.flushHandlers();
      }

      // Hands queued events to the handlers until one of them starts a task thread.
      while(this.dispatchThread == null) {
         AWTEvent nextEvent;
         if ((nextEvent = this.peekEvent()) == null) {
            break;
         }

         // The event leaves the buffer before the handlers see it, so it is not offered again even
         // if no handler takes it.
         this.takeEvent();
         for (EventHandler handler : (LinkedList<EventHandler>)this.queue) {
            EventTask task;
            if ((task = handler.handle(nextEvent)) != null) {
               this.dispatchThread = new Thread(task, task.getClass().toString());
               this.dispatchThread.setDaemon(true);
               this.dispatchThread.start();
               break;
            }
         }
      }

   }

   public final void setDispatchPending() {
      this.dispatchPending = true;
   }

   public final void mousePressed(MouseEvent event) {
      this.dispatchEvent(event);
   }

   public final void mouseReleased(MouseEvent event) {
      this.dispatchEvent(event);
   }

   public final void mouseClicked(MouseEvent event) {
      this.dispatchEvent(event);
   }

   public final void mouseEntered(MouseEvent event) {
      this.dispatchEvent(event);
   }

   public final void mouseExited(MouseEvent event) {
      this.dispatchEvent(event);
   }

   public final void mouseMoved(MouseEvent event) {
      this.dispatchEvent(event);
   }

   public final void mouseDragged(MouseEvent event) {
      this.dispatchEvent(event);
   }

   public final void keyPressed(KeyEvent event) {
      this.dispatchEvent(event);
   }

   public final void keyReleased(KeyEvent event) {
      this.dispatchEvent(event);
   }

   public final void keyTyped(KeyEvent event) {
      this.dispatchEvent(event);
   }
}
