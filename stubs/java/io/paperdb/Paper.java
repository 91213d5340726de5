// Stand-in for Paper (io.paperdb, not served by the registry here): written from its callers.
package io.paperdb;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Key-value store of serialisable objects, one file per key under the app's files. */
public class Paper {
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "io.paperdb");
        dir.mkdirs();
    }

    public static Book book() {
        if (dir == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return new Book(dir);
    }

    public static class Book {
        private final File dir;

        Book(File dir) {
            this.dir = dir;
        }

        public <T> Book write(String key, T value) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                // Values must be Serializable in this stub, because it uses Java serialization,
                // unlike Paper, which stores objects with Kryo.
                out.writeObject((Serializable) value);
            } catch (Exception e) {
                throw new IllegalStateException("cannot write " + key, e);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T read(String key, T defaultValue) {
            File f = new File(dir, key);
            if (!f.exists()) {
                return defaultValue;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
                return (T) in.readObject();
            } catch (Exception e) {
                return defaultValue;
            }
        }

        public <T> T read(String key) {
            return read(key, null);
        }

        public void delete(String key) {
            new File(dir, key).delete();
        }
    }
}
