/*
 * Writes queued log lines to a dated text file under external storage. The constructor derives a
 * directory from the last dot-separated part of the application id and publishes it in the static
 * DIR_APP_NAME, which buildStream and the Builder's adapter read. run drains the inherited line
 * queue through one appending stream per directory, prefixing each line with the time and flushing
 * it. A change of day closes the streams, so the next line opens a new file. The file switch is
 * fixed at construction; the adapter's reBuildRunnable passes the current value when it builds a
 * new runnable.
 */
package com.syvero.tlog;

import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

public class TLogRunnable extends LogRunnable {
    public static String DIR_APP_NAME;
    /**
     * Both maps are keyed by the directory path read from DIR_APP_NAME at write time.
     */
    private  ArrayMap<String,FileOutputStream> mFileOutStreamMap = null;
    private  ArrayMap<String,PrintStream> mPrintStreamMap = null;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private String mFileName;

    // 当前日
    private int currDay = -1;
    private Calendar mDate = Calendar.getInstance();
    private boolean isPrintToFile;

    TLogRunnable(String applicationId, boolean isPrintToFile){
        this.isPrintToFile=isPrintToFile;
        if(!TextUtils.isEmpty(applicationId)) {
            StringBuilder fileName=new StringBuilder();
            // Example: com.example.app gives /app, and an id with no dot is used whole. The
            // directory made here is the parent, and log files go in its log subfolder, which
            // buildStream creates; mkdir makes one level only.
            int index=applicationId.lastIndexOf(".");
            if(index==-1){
                fileName.append("/").append(applicationId);
            }else {
                fileName.append("/").append(applicationId.substring(index + 1, applicationId.length()));
            }
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + fileName.toString());
            if (!dir.exists()) {
                boolean create=dir.mkdir();
                if(!create){
                    Log.e(TLogRunnable.class.getSimpleName(),"mk dir fail");
                }
            }
            DIR_APP_NAME = Environment.getExternalStorageDirectory().getAbsolutePath()+fileName.append("/log").toString();
        }
    }
    private void initPrint() {
        currDay = mDate.get(Calendar.DAY_OF_YEAR);
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        mFileName = dfm.format(System.currentTimeMillis()) + ".txt";
        if(mFileOutStreamMap == null){
            mFileOutStreamMap=new ArrayMap<String, FileOutputStream>();
        }
        if(mPrintStreamMap == null){
            mPrintStreamMap=new ArrayMap<String, PrintStream>();
        }

        // Closing the open streams here makes the next buildStream open a fresh file under the new
        // name instead of appending to the previous day's.
        if(mPrintStreamMap.size() > 0||mFileOutStreamMap.size() > 0 ) {
            stopThread();
        }

    }
    private void buildStream(String line) throws FileNotFoundException {
        mDate = Calendar.getInstance();
        // The day of year is checked before every line, so a line written just after midnight goes
        // to the new date's file.
        if (mDate.get(Calendar.DAY_OF_YEAR) != currDay) {
            initPrint();
        }
        String path = DIR_APP_NAME;
        FileOutputStream fileOutputStream=mFileOutStreamMap.get(path);
        if(fileOutputStream==null){
            File dir = new File(path);
            if (!dir.exists()) {
                boolean create=dir.mkdir();
                if(!create){
                    Log.e(TLogRunnable.class.getSimpleName(),"mk dir fail");
                }
            }
            // The second argument true means append, so restarting the writer on the same day
            // continues the existing file.
            fileOutputStream = new FileOutputStream(path + File.separator + mFileName, true);
            mFileOutStreamMap.put(path,fileOutputStream);
        }

        PrintStream printStream=mPrintStreamMap.get(path);
        if(printStream==null){
            printStream=new PrintStream(fileOutputStream);
            mPrintStreamMap.put(path,printStream);
        }

        PrintStreamToFile(printStream, line);
    }
    @Override
    protected void stopThread() {
        try {
            if(mPrintStreamMap!=null) {
                Iterator<PrintStream> iterator=mPrintStreamMap.values().iterator();
                while (iterator.hasNext()){
                   PrintStream printStream=iterator.next();
                    if (printStream != null) {
                        printStream.flush();
                        printStream.close();
                        iterator.remove();
                    }
                }

                mFileOutStreamMap.clear();
            }
            if(mFileOutStreamMap!=null) {
                Iterator<FileOutputStream> iterator=mFileOutStreamMap.values().iterator();
                while (iterator.hasNext()){
                    FileOutputStream fileOutputStream=iterator.next();
                    if (  fileOutputStream != null) {
                            fileOutputStream.close();
                            iterator.remove();
                    }
                }
                mPrintStreamMap.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {


        if(isPrintToFile) {
            try {
                do {
                    // initPrint runs at the top of each pass and closes the streams from the
                    // previous pass, so every drain reopens the file.
                    initPrint();
                    while (!mPrintStreamOutList.isEmpty()) {
                        String line = mPrintStreamOutList.remove(0);
                        if (line != null) {
                            buildStream(line);
                        }
                    }
                    stop();
                } while (!mPrintStreamOutList.isEmpty());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // On any exception, the line being written has already been taken off the
                    // queue; start is then called to resume with the rest.
                    start();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }else{
            try {
                stop();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private void PrintStreamToFile(PrintStream printStream, String LogContent) {
        int day = mDate.get(Calendar.DAY_OF_YEAR);
        if(day != currDay){
            initPrint();
        }
        if(printStream != null){
            // Each line is prefixed with HH:mm:ss and a colon, for example 14:03:07:message, and
            // flushed at once so the file stays current.
            printStream.println(mDateFormat.format(System.currentTimeMillis()) + ":" + LogContent);
            printStream.flush();
        }
    }

}
