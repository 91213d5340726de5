/*
 * Gives subclasses a file-backed cache for lists of CommonBody.FileBody. saveCachedFiles writes
 * the list as one serialized array, and getCachedFiles reads it back inside an Observable, so the
 * disk work runs on subscription. Only a file written by saveCachedFiles can be read back, because
 * the reader casts the stored object to a FileBody array.
 */
package com.calsatec.chat.model;

import com.calsatec.common.base.CommonConfig;
import com.calsatec.sdk.body.CommonBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public abstract class  ChatFileModel {

    public Observable<List<CommonBody.FileBody>> getCachedFiles(String filePath) {
        return Observable.just(filePath)
                .map(new Func1<String, List<CommonBody.FileBody>>() {
                    @Override
                    public List<CommonBody.FileBody> call(String filePath) {
                        // Stays null, and so is emitted as null, when the file is missing, holds
                        // an empty array or cannot be deserialized; otherwise it becomes a
                        // fixed-size list backed by the array that was read.
                        List<CommonBody.FileBody> imageFiles = null;
                        File file = new File(filePath);
                        if (file.exists()) {
                            FileInputStream fi = null;
                            ObjectInputStream oi = null;
                            try {
                                fi = new FileInputStream(file);
                                oi = new ObjectInputStream(fi);
                                CommonBody.FileBody[] obj = (CommonBody.FileBody[]) oi.readObject();
                                if (null != obj && obj.length > 0) {
                                    imageFiles = Arrays.asList(obj);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (null != oi) {
                                        oi.close();
                                    }
                                    if (null != fi) {
                                        fi.close();
                                    }
                                } catch (IOException e) {

                                }
                            }

                        }

                        return imageFiles;
                    }
                });
    }
    
    /**
     * A null or empty list returns before the disk is touched, so the previously saved cache stays
     * as it was. Existing content is replaced, not appended, because FileOutputStream truncates by
     * default.
     */
    public void saveCachedFiles(List<CommonBody.FileBody> list, String filePath) {
        if (null == list || list.size() <= 0) {
            return;
        }
        File file_folder = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE);
        if (!file_folder.exists()) {
            file_folder.mkdirs();
        }
        File file = new File(filePath);
        // If creating the file fails, the save ends silently.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        FileOutputStream fo = null;
        ObjectOutputStream os = null;
        try {
            fo = new FileOutputStream(file);
            os = new ObjectOutputStream(fo);
            CommonBody.FileBody[] obj = new CommonBody.FileBody[list.size()];
            list.toArray(obj);
            os.writeObject(obj);

        } catch (IOException e) {

        } finally {
            // The object stream is closed before the file stream so its buffered data is flushed.
            // IO errors during the write or the close are ignored and never reported.
            try {
                if (null != os) {
                    os.close();
                }
                if (null != fo) {
                    fo.close();
                }
            } catch (IOException e) {

            }
        }
    }
}
