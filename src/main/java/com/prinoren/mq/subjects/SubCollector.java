package com.prinoren.mq.subjects;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topic name to its subscribers, in registration order. The registry classes of this package
 * (Subject_*, Topic_*) add them from their constructors; {@link #load()} constructs each once.
 */
public final class SubCollector {
    private static final String TAG = "SubCollector";
    /**
     * The registry classes, in the order their subscribers are called: "Subject_" or "Topic_"
     * plus these ids (kept apart so that no source file names a registry class).
     */
    static final String[] SUBJECTS = {
            "0f7f47cde9da", "2913b96920ca", "5d1c84845aef", "5d7f92caab4f", "5e517f6a4d04",
            "6a6e85f1025e", "82e066134dbe", "a2d57edcc169", "aa0c3b67612a", "b5e80aab7b48",
            "d63894ffe6d9", "eee5882418ba",
    };
    static final String[] TOPICS = {"0b8b87acabaf", "5d3e500b76d4"};
    private static final SubCollector INSTANCE = new SubCollector();

    private final Map<String, List<MqSubjectHolder>> subjects = new HashMap<>();
    private boolean loaded;

    private SubCollector() {
    }

    public static SubCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void addSubject(String topic, MqSubjectHolder holder) {
        List<MqSubjectHolder> list = subjects.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(topic, list);
        }
        list.add(holder);
    }

    public synchronized List<MqSubjectHolder> getSubjects(String topic) {
        load();
        List<MqSubjectHolder> list = subjects.get(topic);
        return list == null ? Collections.<MqSubjectHolder>emptyList() : new ArrayList<>(list);
    }

    /**
     * Constructs every registry class once. A class that is not in the build, or whose
     * subscriber is missing, is logged and skipped.
     */
    public synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String pkg = SubCollector.class.getPackage().getName();
        for (String id : SUBJECTS) {
            construct(pkg + ".Subject_" + id);
        }
        for (String id : TOPICS) {
            construct(pkg + ".Topic_" + id);
        }
    }

    private static void construct(String name) {
        try {
            Class.forName(name).newInstance();
        } catch (Throwable t) {
            Log.w(TAG, "registry " + name + " not loaded: " + t);
        }
    }
}
