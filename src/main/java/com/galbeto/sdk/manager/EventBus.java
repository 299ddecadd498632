/*
 * Keeps subscriptions (a subscriber with the event class it accepts). On post, it calls each
 * matching subscriber's onEvent and onEventMainThread methods, which it finds by reflection.
 * NetworkManager also uses the static dispatch and dispatchOnMain to reach its handlers. Because
 * the list is copy-on-write, every loop walks a snapshot, so subscribers may register or
 * unregister while an event is being posted.
 */
package com.galbeto.sdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.util.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. Subscribers' handlers are found by name, whatever their visibility:
 * onEvent(T) runs on the posting thread, onEventMainThread(T) on the main thread.
 */
public class EventBus {

    /**
     * Shared by every instance; it queues main-thread calls made from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        registerFor(subscriber, Object.class);
    }

    /** Delivers to the subscriber only the events of the given class. */
    public void registerFor(Object subscriber, Class<?> eventClass) {
        for (Subscription s : subscriptions) {
            // Matching is by identity and class. One subscriber registered for both LoginAction
            // and Object gets a LoginAction twice.
            if (s.subscriber == subscriber && s.eventClass == eventClass) {
                return;
            }
        }
        subscriptions.add(new Subscription(subscriber, eventClass));
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event) {
        for (Subscription s : subscriptions) {
            // A subscription from register accepts every event. A null event is an instance of
            // nothing, so nobody gets it.
            if (s.eventClass.isInstance(event)) {
                dispatch(s.subscriber, "onEvent", event);
                dispatchOnMain(s.subscriber, "onEventMainThread", event);
            }
        }
    }

    /** Calls on the main thread each method of the target with this name that takes the argument. */
    public static void dispatchOnMain(final Object target, final String name, final Object argument) {
        // This is checked on the posting thread so that no Runnable is queued for a target without
        // such a method, for example a subscriber with only onEvent.
        if (handlers(target.getClass(), name, argument.getClass()).isEmpty()) {
            return;
        }
        // On the main thread the handler runs before post returns. From other threads it runs
        // later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(target, name, argument);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(target, name, argument);
                }
            });
        }
    }

    /**
     * Calls each method of the target with this name and one parameter that takes the argument.
     * A method overridden in a subclass is called once.
     */
    public static void dispatch(Object target, String name, Object argument) {
        for (Method method : handlers(target.getClass(), name, argument.getClass())) {
            try {
                method.invoke(target, argument);
            } catch (IllegalAccessException e) {
                // Cannot follow from a setAccessible method; it is turned into an unchecked
                // failure.
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // Unchecked failures from a handler reach the caller of dispatch and stop the
                // loop. Checked ones are logged, and the next handler still runs.
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                AppLog.error(cause);
            }
        }
    }

    private static List<Method> handlers(Class<?> type, String name, Class<?> argumentType) {
        List<Method> found = new ArrayList<>();
        Set<Class<?>> seen = new HashSet<>();
        // Walks from the runtime class up to, but not including, Object, so a subclass method is
        // met first. The seen set then skips a superclass method that has the same parameter type.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                // The parameter must accept the argument's class. A LoginAction matches
                // onServerAction(LoginAction) and onServerAction(Object), and both are called;
                // onServerAction(SendMailAction) does not match.
                if (method.getName().equals(name) && params.length == 1 && !method.isBridge()
                        && params[0].isAssignableFrom(argumentType) && seen.add(params[0])) {
                    // Lets private handlers such as onServerAction be invoked.
                    method.setAccessible(true);
                    found.add(method);
                }
            }
        }
        return found;
    }

    private static class Subscription {
        final Object subscriber;
        final Class<?> eventClass;

        Subscription(Object subscriber, Class<?> eventClass) {
            this.subscriber = subscriber;
            this.eventClass = eventClass;
        }
    }
}
