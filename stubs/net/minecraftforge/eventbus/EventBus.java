// Stand-in for Minecraft/Forge's net.minecraftforge.eventbus.EventBus: only what DawnSword calls, with plain real behaviour.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Event> call) {
    }

    // Kept sorted by priority; equal priorities keep registration order.
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        for (Method m : clazz.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event argument");
            }
            Object receiver = isClass ? null : target;
            m.setAccessible(true);
            add(params[0], sub.priority(), event -> invoke(m, receiver, event));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Cannot resolve the event type of listener " + consumer);
        }
        add(type, EventPriority.NORMAL, (Consumer<Event>) consumer);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            // Stops calling listeners once the event is canceled and never reads the
            // receiveCanceled flag of @SubscribeEvent, unlike Forge, which still calls listeners
            // that ask to receive canceled events.
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.call().accept(event);
        }
        return event.isCanceled();
    }

    private synchronized void add(Class<?> type, EventPriority priority, Consumer<Event> call) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().ordinal() <= priority.ordinal()) i++;
        listeners.add(i, new Listener(type, priority, call));
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
