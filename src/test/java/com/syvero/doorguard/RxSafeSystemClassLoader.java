package com.syvero.doorguard;

/**
 * System class loader for the test JVM (-Djava.system.class.loader=com.syvero.doorguard.RxSafeSystemClassLoader).
 * RxJava 1 asks the system class loader for android.os.Build$VERSION to tell whether it runs on
 * Android; under Robolectric that finds the plain android-all class, whose initialisation needs
 * native code and fails with an Error RxJava does not catch, so every Rx scheduler breaks. This
 * loader answers "not found" for those classes only; the sandbox keeps its own android.os.Build.
 */
public class RxSafeSystemClassLoader extends ClassLoader {
    public RxSafeSystemClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("android.os.Build")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
