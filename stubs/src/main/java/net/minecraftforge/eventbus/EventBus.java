// Stand-in for Forge's event bus: reflective @SubscribeEvent listeners ordered by priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, Class<?> type, Type generic, SubscribeEvent sub) {}
    private volatile List<Listener> listeners = List.of();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> c = isClass ? (Class<?>) target : target.getClass();
        List<Listener> all = new ArrayList<>(listeners);
        // Only methods declared on the target's own class are scanned here, private ones included
        // and inherited ones not, while Forge's bus scans the class's public methods, inherited
        // ones among them.
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length != 1 || !Event.class.isAssignableFrom(p[0]))
                throw new IllegalArgumentException("Listener " + m + " must take exactly one Event");
            Type generic = null;
            if (m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type a = pt.getActualTypeArguments()[0];
                generic = a instanceof ParameterizedType ap ? ap.getRawType() : a instanceof Class ? a : null;
            }
            m.setAccessible(true);
            all.add(new Listener(isClass ? null : target, m, p[0], generic, sub));
        }
        all.sort(Comparator.comparing(l -> l.sub.priority()));
        listeners = all;
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event) || event.isCanceled() && !l.sub.receiveCanceled()) continue;
            if (l.generic != null && event instanceof GenericEvent<?> g && !l.generic.equals(g.getGenericType())) continue;
            try {
                l.method.invoke(l.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error r) throw r;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
