/*
 * Keeps one transfer task per reference id and passes each task's lifecycle events to every
 * callback registered for that id. startDownload and startUpload derive the id, reuse a task
 * already held in mTaskMap under that id, or else store a new one and run its execute() on a
 * single-thread executor. Tasks report through mHandler, which is built around taskListener, and
 * taskListener's handlers forward each event to the callbacks in mCallbackMap. Every terminal
 * event (pause, finish, cancel, fail) drops the task from mTaskMap and empties its callback list.
 * A later start of the same id therefore creates a fresh task, and its callbacks must be
 * registered again, before the start, so that no events are missed.
 */
package com.calsatec.module.utils.icloud;

import android.util.SparseArray;

import com.syvero.tmstore.logger.log.ToonLog;
import com.calsatec.module.utils.icloud.base.ContinueTaskRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

abstract class SCManager {

    private static final String TAG = SCManager.class.getSimpleName();

    private SCTaskListener taskListener = new SCTaskListener() {

        @Override
        public void onStart(SCTask task) {
            // Progress and start events leave the task and its callbacks in place, because more
            // events follow for the same id.
            final int referenceId = task.getReferenceId();
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList != null) {
                for (final FileTransferCallback callback : callbackList) {
                    callback.onStart(referenceId);
                }
            }
        }

        @Override
        public void onProgress(SCTask task) {
            final int referenceId = task.getReferenceId();
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList != null) {
                for (final FileTransferCallback callback : callbackList) {
                    callback.onProgress(referenceId, task.mCurrentBytes, task.mTotalBytes);
                }
            }
        }

        @Override
        public void onPause(SCTask task) {
            final int referenceId = task.getReferenceId();
            // Removing the task first means that a startDownload or startUpload with this id now
            // builds a new task rather than finding the paused one.
            mTaskMap.remove(referenceId);
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList != null) {
                for (final FileTransferCallback callback : callbackList) {
                    callback.onPause(referenceId);
                }
                // The list is emptied but stays in mCallbackMap, so callbacks from this run never
                // receive events from a later run with the same id.
                callbackList.clear();
            }
        }

        @Override
        public void onFinish(SCTask task) {
            final int referenceId = task.getReferenceId();
            mTaskMap.remove(referenceId);
            // ContinueTaskRecord.finishTask is called with the id for every finished task,
            // downloads included.
            ContinueTaskRecord.finishTask(referenceId);
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);

            if (callbackList != null) {
                for (final FileTransferCallback callback : callbackList) {
                    callback.onFinish(referenceId, task.getResult());

                }
                callbackList.clear();
            }

            // Both upload types are logged with the result, which for SCUploadTask is the returned
            // public URL; any other task type is logged as a download.
            if (task instanceof SCUploadTask || task instanceof SCContinueUploadTask) {
                ToonLog.log_d(TAG, "上传成功 ---->url="+task.getResult());
            }else {
                ToonLog.log_d(TAG, "下载成功 ---->url="+task.getResult());
            }
        }

        @Override
        public void onCancel(SCTask task) {
            final int referenceId = task.getReferenceId();
            mTaskMap.remove(referenceId);
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList != null) {
                for (final FileTransferCallback callback : callbackList) {
                    callback.onCancel(referenceId);

                }
                callbackList.clear();
            }
        }

        @Override
        public void onFail(SCTask task) {
            final int referenceId = task.getReferenceId();
            mTaskMap.remove(referenceId);
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList != null) {
                // The code passed here is always -1; onDetailFail passes the task's own code
                // instead.
                for (final FileTransferCallback callback : callbackList) {
                    //String返回值有可能是json
                    callback.onFail(referenceId, -1, task.getResult());
                }
                callbackList.clear();
            }

            // Here only SCDownloadTask is logged as a download, so continue uploads are logged as
            // uploads.
            if (task instanceof SCDownloadTask) {
                ToonLog.log_d(TAG, "下载失败 ---->url="+task.mUrl);
            }else {
                ToonLog.log_d(TAG, "上传失败 ---->url="+task.mUrl);
            }
        }

        @Override
        public void onDetailFail(SCTask task, int code) {
            final int referenceId = task.getReferenceId();
            mTaskMap.remove(referenceId);
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList != null) {
                for (final FileTransferCallback callback : callbackList) {
                    // String返回值有可能是json
                    callback.onDetailFail(referenceId, code, task.getResult());

                }
                callbackList.clear();
            }

            if (task instanceof SCDownloadTask) {
                ToonLog.log_d(TAG, "下载失败 ---->url="+task.mUrl);
            }else {
                ToonLog.log_d(TAG, "上传失败 ---->url="+task.mUrl);
            }
        }
    };

    /**
     * Tasks receive this handler, so all of their events reach taskListener above.
     */
    private SCHandler mHandler = new SCHandler(taskListener);

    private SparseArray<SCTask> mTaskMap = new SparseArray<SCTask>();
    /**
     * Keyed by reference id, so a callback can be registered before its task exists.
     */
    private SparseArray<List<FileTransferCallback>> mCallbackMap = new SparseArray<>();
    /**
     * With one worker thread, queued execute() calls run one at a time in submission order.
     */
    Executor mExecutor = new ScheduledThreadPoolExecutor(1);


    /**
     * A null callback is ignored, and contains() stops the same callback from being added twice
     * under one id.
     */
    public void registerListener(int referenceId, FileTransferCallback callback) {
        if (callback != null) {
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList == null) {
                callbackList = new ArrayList<>();
                mCallbackMap.put(referenceId, callbackList);
            }
            if (!callbackList.contains(callback)) {
                callbackList.add(callback);
            }
        }
    }

    public void unRegisterListener(int referenceId, FileTransferCallback callback) {
        if (callback != null) {
            List<FileTransferCallback> callbackList = mCallbackMap.get(referenceId);
            if (callbackList != null) {
                callbackList.remove(callback);
            }
        }
    }


    public int startDownload(String url, String localPath, String token) {
        // The local path must already exist, even for downloads, or -1 is returned and nothing
        // starts.
        if (url == null || localPath == null || !new File(localPath).exists()) return -1;
        // Download ids hash only the URL, so one URL saved to two paths shares one id and one
        // task.
        int referenceId = SCTask.getReferenceId(url, localPath, false);
        SCTask task = mTaskMap.get(referenceId);
        // If a task with this id is still active, the id is returned and no second task is
        // created.
        if (task == null) {
            task = new SCDownloadTask(url, localPath, token, mHandler);
            execute(task);
        }
        return referenceId;
    }

    public int startUpload(String url, String localPath, String token, boolean isContinue) {
        if (url == null || localPath == null || !new File(localPath).exists()) return -1;
        int referenceId = SCTask.getReferenceId(url, localPath, true);
        SCTask task = mTaskMap.get(referenceId);
        if (task == null) {
            if (isContinue) {
                task = new SCContinueUploadTask(url, localPath, token, mHandler);
            } else {
                task = new SCUploadTask(url, localPath, token, mHandler);
            }
            execute(task);
        }
        return referenceId;
    }

    private void execute(final SCTask task) {
        // The task is stored before it is queued, so a repeated start arriving before the runnable
        // runs still finds it and does not create a duplicate.
        mTaskMap.put(task.getReferenceId(), task);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    public synchronized void pause(int referenceId) {
        SCTask task = mTaskMap.get(referenceId);
        if (task != null) {
            task.pause();
        }
    }

    public void cancel(int referenceId) {
        SCTask task = mTaskMap.get(referenceId);
        if (task != null) {
            task.cancel();
        }
    }
}
