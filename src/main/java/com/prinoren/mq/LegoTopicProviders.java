/*
 * Publishes bus messages by reflection. get wraps a topic interface in a dynamic proxy, and each
 * call on the proxy becomes a topic name (topicName) and a key-to-argument map (keyedArgs) that go
 * to publish. publish fetches the topic's subscribers from SubCollector and fills each
 * subscriber's parameters from the map by its argument names. It invokes each one on a shared
 * instance that receiver creates, or with no instance for a static method.
 */
package com.prinoren.mq;

import android.util.Log;

import com.prinoren.annotation.mq.Key;
import com.prinoren.annotation.mq.Topic;
import com.prinoren.mq.subjects.MqSubjectHolder;
import com.prinoren.mq.subjects.SubCollector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Publisher side of the message bus: get(TopicInterface.class) gives an object whose method calls
 * publish to the method's @Topic; every subscriber of that topic is called, in registry order,
 * with its arguments taken by @Key name.
 */
public final class LegoTopicProviders {
    private static final String TAG = "LegoTopicProviders";
    private static final Map<Class<?>, Object> RECEIVERS = new ConcurrentHashMap<>();

    private LegoTopicProviders() {
    }

    /**
     * Loads the subscriber registry (done anyway before the first publish).
     */
    public static void init() {
        SubCollector.getInstance().load();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(final Class<T> topicInterface) {
        return (T) Proxy.newProxyInstance(topicInterface.getClassLoader(), new Class<?>[]{topicInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The proxy answers Object methods itself, so equals, hashCode and
                        // toString on a topic object do not publish; equality is identity.
                        if (method.getDeclaringClass() == Object.class) {
                            if ("equals".equals(method.getName())) {
                                return proxy == args[0];
                            } else if ("hashCode".equals(method.getName())) {
                                return System.identityHashCode(proxy);
                            }
                            return topicInterface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                        }
                        publish(topicName(topicInterface, method), keyedArgs(method, args));
                        // Returns null, false or zero to match the method's return type, so a
                        // primitive return type does not fail when null is unboxed.
                        return defaultValue(method.getReturnType());
                    }
                });
    }

    /**
     * Calls every subscriber of the topic; one that fails does not stop the others.
     */
    public static void publish(String topic, Map<String, Object> values) {
        // getSubjects loads the registry if needed and returns a copy, so subscribers added during
        // this loop are not visited.
        List<MqSubjectHolder> holders = SubCollector.getInstance().getSubjects(topic);
        for (MqSubjectHolder holder : holders) {
            try {
                Method method = holder.getMethod();
                Class<?>[] types = method.getParameterTypes();
                String[] names = holder.getArgNames();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Names are trimmed, so a list such as "application, params" still matches the
                    // keys. A parameter beyond the listed names, or a key missing from the map,
                    // gets its type's default: names ["application"] for (Application, Map) give
                    // the Application and null.
                    Object value = i < names.length ? values.get(names[i].trim()) : null;
                    args[i] = value == null ? defaultValue(types[i]) : value;
                }
                Object receiver = Modifier.isStatic(method.getModifiers()) ? null : receiver(holder.getReceiver());
                method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                // The subscriber's own exception is unwrapped for the log, and the loop goes on to
                // the next subscriber.
                Log.e(TAG, topic + " subscriber " + holder.getReceiver().getName() + " failed", e.getCause());
            } catch (Throwable t) {
                Log.e(TAG, topic + " subscriber " + holder.getReceiver().getName() + " failed", t);
            }
        }
    }

    /**
     * The unlocked get serves the usual case, and the second get under the lock stops two threads
     * from both constructing an instance. The no-argument constructor is made accessible so that a
     * private one also works.
     */
    private static Object receiver(Class<?> type) throws Exception {
        Object receiver = RECEIVERS.get(type);
        if (receiver == null) {
            synchronized (RECEIVERS) {
                receiver = RECEIVERS.get(type);
                if (receiver == null) {
                    Constructor<?> c = type.getDeclaredConstructor();
                    c.setAccessible(true);
                    receiver = c.newInstance();
                    RECEIVERS.put(type, receiver);
                }
            }
        }
        return receiver;
    }

    private static String topicName(Class<?> topicInterface, Method method) {
        Topic topic = method.getAnnotation(Topic.class);
        if (topic != null) {
            return topic.value();
        }
        // Without @Topic, the name is the interface's simple name followed by the method name,
        // e.g. "ApplicationTopic.onCreate".
        return topicInterface.getSimpleName() + "." + method.getName();
    }

    private static Map<String, Object> keyedArgs(Method method, Object[] args) {
        Map<String, Object> values = new HashMap<>();
        if (args == null) {
            return values;
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            // A parameter without @Key is stored as "arg" plus its index, so the second one
            // becomes "arg1". When two parameters share a key, the later value replaces the
            // earlier one.
            String key = null;
            for (Annotation a : annotations[i]) {
                if (a instanceof Key) {
                    key = ((Key) a).value();
                }
            }
            values.put(key != null ? key : "arg" + i, args[i]);
        }
        return values;
    }

    private static Object defaultValue(Class<?> type) {
        // Reference types and void get null; each primitive type gets its zero, and int reaches
        // the final return of 0.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        } else if (type == long.class) {
            return 0L;
        } else if (type == double.class) {
            return 0d;
        } else if (type == float.class) {
            return 0f;
        } else if (type == char.class) {
            return '\0';
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
