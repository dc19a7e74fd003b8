// Stand-in for the game server's plug-in API (not the real server): registers listeners and hands events to them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

	private record Handler(Listener listener, Method method, EventPriority priority) {
	}

	private final List<Handler> handlers = new ArrayList<Handler>();

	/** Registers each @EventHandler method of the listener, in the order of its priority. */
	public void registerEvents(Listener listener, Plugin plugin) {
		// The plugin argument is ignored, whereas Bukkit ties the handlers to it and drops them
		// when the plugin is disabled.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null) continue;
			method.setAccessible(true);
			handlers.add(new Handler(listener, method, handler.priority()));
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/** Calls every handler that takes this kind of event; one that fails is printed. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
