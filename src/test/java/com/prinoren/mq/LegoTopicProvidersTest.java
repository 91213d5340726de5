/*
 * Checks the topic bus. Subscriber holders are registered by hand in SubCollector under a topic
 * name. Calls on the interface proxy from LegoTopicProviders then reach each receiver, with
 * arguments passed by @Key name. A second test reads a topic's receivers without registering any,
 * to show the registry is filled on first use.
 */
package com.prinoren.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinoren.annotation.mq.Key;
import com.prinoren.annotation.mq.Topic;
import com.prinoren.mq.subjects.MqSubjectHolder;
import com.prinoren.mq.subjects.SubCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegoTopicProvidersTest {
    /**
     * Static so the receiver instances the bus creates can record into it; the order of entries is
     * what the first test asserts.
     */
    static final List<String> CALLS = new ArrayList<>();

    public interface ProbeTopic {
        @Topic("ProbeTopic.ping")
        void ping(@Key("count") int count, @Key(value = "name", desc = "who") String name);

        /**
         * No holder is registered for this topic, and the test expects the proxy to return false
         * for it.
         */
        @Topic("ProbeTopic.nobody")
        boolean nobody();
    }

    public static class First {
        /**
         * A per-instance count; #2 on the second publish shows the same First instance receives
         * both.
         */
        private int seen;

        /**
         * The parameters are declared as name then count, the reverse of the topic, so a correct
         * call proves arguments are matched by key, not position.
         */
        public void onPing(String name, int count) {
            seen++;
            CALLS.add("first " + name + " " + count + " #" + seen);
        }
    }

    public static class Broken {
        public void onPing() {
            throw new IllegalStateException("subscriber fails");
        }
    }

    public static class Last {
        /**
         * The parameter registered as "other" matches no key the topic publishes, so it arrives as
         * null.
         */
        public boolean onPing(int count, String missing) {
            CALLS.add("last " + count + " " + missing);
            return true;
        }
    }

    @Test
    public void everySubscriberCalledInOrderWithArgumentsByName() throws Exception {
        SubCollector collector = SubCollector.getInstance();
        // The two strings give the receiver method's parameter names and types, comma-separated,
        // in the method's own order.
        collector.addSubject("ProbeTopic.ping", new MqSubjectHolder(false, First.class,
                First.class.getMethod("onPing", String.class, int.class), "name,count", "java.lang.String,int"));
        collector.addSubject("ProbeTopic.ping", new MqSubjectHolder(false, Broken.class,
                Broken.class.getMethod("onPing"), "", ""));
        collector.addSubject("ProbeTopic.ping", new MqSubjectHolder(false, Last.class,
                Last.class.getMethod("onPing", int.class, String.class), "count,other", "int,java.lang.String"));

        ProbeTopic topic = LegoTopicProviders.get(ProbeTopic.class);
        topic.ping(2, "a");
        topic.ping(3, "b");
        assertFalse(topic.nobody());

        // registry order, one receiver per class (its count goes on), a failing one skipped,
        // a key nobody published comes as null
        assertEquals("[first a 2 #1, last 2 null, first b 3 #2, last 3 null]", CALLS.toString());
    }

    @Test
    public void registryClassesAreLoadedBeforeTheFirstPublish() {
        List<String> receivers = new ArrayList<>();
        for (MqSubjectHolder holder : SubCollector.getInstance().getSubjects("ApplicationTopic.onCreate")) {
            receivers.add(holder.getReceiver().getName());
        }
        assertTrue(receivers.toString(), receivers.contains("com.ui.template.bottom.tab.UITemplateApp"));
        // UITemplateApp has to be the last receiver of this topic, not merely one of them.
        assertEquals(receivers.indexOf("com.ui.template.bottom.tab.UITemplateApp"), receivers.size() - 1);
    }
}
