package com.prinoren.mq.subjects;

import java.lang.reflect.Method;

/**
 * One subscriber of a topic: the receiver class, its method and the keys (comma list, in
 * parameter order) its arguments are taken from.
 */
public class MqSubjectHolder {
    private final boolean isStatic;
    private final Class<?> receiver;
    private final Method method;
    private final String[] argNames;
    private final String argTypes;

    public MqSubjectHolder(boolean isStatic, Class<?> receiver, Method method, String argNames, String argTypes) {
        this.isStatic = isStatic;
        this.receiver = receiver;
        this.method = method;
        this.argNames = argNames == null || argNames.isEmpty() ? new String[0] : argNames.split(",");
        this.argTypes = argTypes;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public Class<?> getReceiver() {
        return receiver;
    }

    public Method getMethod() {
        return method;
    }

    public String[] getArgNames() {
        return argNames;
    }

    public String getArgTypes() {
        return argTypes;
    }
}
