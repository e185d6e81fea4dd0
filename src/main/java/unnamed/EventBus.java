package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Delivers named notifications (Triplets: name, source, value) to the visitors subscribed to that
 * name, and to that source when one is given (null takes any source). A visitor subscribed with
 * strong false is held weakly, so its subscriber must keep it alive. Delivery runs on the event
 * thread; a post from another thread is handed over with invokeLater.
 */
public final class EventBus {
	private static final EventBus instance = new EventBus();

	private final List subscriptions = new ArrayList();

	public static EventBus getInstance() {
		return instance;
	}

	public static EventBus getDefault() {
		return instance;
	}

	public final void subscribe(Visitor visitor, String name, Object source, boolean strong) {
		synchronized (subscriptions) {
			subscriptions.add(new Subscription(visitor, name, source, strong));
		}
	}

	public final void addListener(Visitor visitor, String name, Object source, boolean strong) {
		subscribe(visitor, name, source, strong);
	}

	public final void unsubscribe(Visitor visitor, String name, Object source) {
		synchronized (subscriptions) {
			for (Iterator it = subscriptions.iterator(); it.hasNext();) {
				Subscription s = (Subscription)it.next();
				Visitor v = s.get();
				if (v == null || (v == visitor && s.name.equals(name) && s.source == source))
					it.remove();
			}
		}
	}

	public final void post(final Triplet notification) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					deliver(notification);
				}
			});
			return;
		}
		deliver(notification);
	}

	public final void publish(Triplet notification) {
		post(notification);
	}

	private void deliver(Triplet notification) {
		List targets = new ArrayList();
		synchronized (subscriptions) {
			for (Iterator it = subscriptions.iterator(); it.hasNext();) {
				Subscription s = (Subscription)it.next();
				Visitor v = s.get();
				if (v == null)
					it.remove();
				else if (s.name.equals(notification.name) && (s.source == null || s.source == notification.first))
					targets.add(v);
			}
		}
		for (Iterator it = targets.iterator(); it.hasNext();)
			((Visitor)it.next()).visit(notification);
	}

	private static final class Subscription {
		final String name;
		final Object source;
		private final Visitor strongRef;
		private final WeakReference weakRef;

		Subscription(Visitor visitor, String name, Object source, boolean strong) {
			this.name = name;
			this.source = source;
			strongRef = strong ? visitor : null;
			weakRef = strong ? null : new WeakReference(visitor);
		}

		Visitor get() {
			return strongRef != null ? strongRef : (Visitor)weakRef.get();
		}
	}
}
