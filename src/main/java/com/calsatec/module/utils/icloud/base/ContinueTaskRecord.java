/*
 * Stores the resume state of a chunked upload in the preferences through SharedPreferencesUtil,
 * with one entry per task id. The state is saved as the upload progresses and read back when a
 * task with the same id starts again. finishTask removes the entry; until it is called, the saved
 * state stays and a later task with that id will resume from it.
 */
package com.calsatec.module.utils.icloud.base;

import com.calsatec.common.util.SharedPreferencesUtil;

import java.io.Serializable;

/**
 * Progress of a chunked upload, kept in the preferences under its task id so that a later task
 * with the same id resumes at the saved offset.
 */
public class ContinueTaskRecord implements Serializable {

    /**
     * The key is this prefix followed by the decimal id, so task 42 is stored under
     * "sc_continue_task_42".
     */
    private static final String KEY_PREFIX = "sc_continue_task_";

    private int taskId;
    /**
     * Byte offset in the file where the upload resumes.
     */
    private long offset;
    private String trace_reserve_mark;
    private String uuid;
    private String sha256;

    public static ContinueTaskRecord getContinueRecord(int taskId) {
        return SharedPreferencesUtil.getInstance().getObject(KEY_PREFIX + taskId, ContinueTaskRecord.class);
    }

    public static void saveContinueRecord(ContinueTaskRecord record) {
        // The key is built from record.taskId, so setTaskId must be called before saving;
        // otherwise the record lands under id 0.
        SharedPreferencesUtil.getInstance().setObject(KEY_PREFIX + record.taskId, record);
    }

    public static void finishTask(int taskId) {
        SharedPreferencesUtil.getInstance().removeObjectKey(KEY_PREFIX + taskId);
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setTrace_reserve_mark(String trace_reserve_mark) {
        this.trace_reserve_mark = trace_reserve_mark;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }
}
