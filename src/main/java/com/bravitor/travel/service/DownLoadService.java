/*
 * Runs APK downloads as a bound service. Clients use the IDownLoadService binder to start, list,
 * query or cancel tasks. Each task is a Queue keyed by package name in the application's shared
 * MapFile. startDownLoad checks the stored entry and then skips, launches the installer for a
 * finished file, re-queues a cancelled task, or starts a DownloadFileThread. That thread copies
 * the URL to external storage, updates the Queue's sizes, marks the task complete and opens the
 * installer. Cancel only sets a flag, which the copy loop checks before each buffer it writes.
 */
package com.bravitor.travel.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.bravitor.travel.IDownLoadService;
import com.bravitor.travel.Queue;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.activity.DownloadMangerActivity;
import com.bravitor.travel.api.MapFile;
import com.bravitor.travel.util.PublicUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 后台下载服务
 */
public class DownLoadService extends Service {
    private static final String TAG = "DownLoad_Service";
    public static final String SERVICE_ACTION = "com.bravitor.travel.service.DownLoadService";
    private NotificationManager nManager;
    /**
     * Taken from the application object, so the binder methods and every download thread work on
     * the same map.
     */
    private MapFile mapFile;

    @Override
    public IBinder onBind(Intent arg0) {

        // Every client gets the same binder instance.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Set before any client can call the binder, because onCreate runs before onBind.
        mapFile = TourismApplication.getInstance().getMapFile();
    }

    /**
     * Same effect as the binder's down method, for callers that hold the service object directly.
     */
    public void down(Queue queue) throws RemoteException {
        startDownLoad(queue);
    }
    /**
     * Built on the thread that creates the service (the main thread), so message 1 sent from a
     * download thread shows its toast on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    PublicUtil.showCenterToast(getApplicationContext(),
                            "SD卡不可用，下载失败");
                    Log.e(TAG, "SD 卡不可用，确认后使用");

                    break;
                default:
                    break;
            }
        };

    };

    // 绑定方使用的下载接口
    IDownLoadService.Stub mBinder = new IDownLoadService.Stub() {

        @Override
        public boolean isDownLoading(String packageName) throws RemoteException {
            // A task counts as downloading while it is in the map and not cancelled, so a
            // completed task that was never cancelled also returns true.
            return mapFile.containsKey(packageName) && !mapFile.get(packageName).isCancel();
        }

        @Override
        public List<com.bravitor.travel.Queue> getQueueList() throws RemoteException {
            List<com.bravitor.travel.Queue> list = new ArrayList<com.bravitor.travel.Queue>();

            for(Map.Entry<String, Queue> queue : mapFile.entrySet()){
                // Completed tasks stay in the list; only cancelled ones are left out.
                if(!queue.getValue().isCancel()){
                    list.add(queue.getValue());
                }
            }
            return list;
        }

        @Override
        public void cancelQueue(String packageName) throws RemoteException {
            if (mapFile.containsKey(packageName)) {
                // Only sets the flag. The entry stays in the map, and the running thread stops at
                // its next buffer.
                mapFile.get(packageName).setCancel(true);
            }
        }

        @Override
        public void down(com.bravitor.travel.Queue queue) throws RemoteException {
            Log.i(TAG, "内部开始下载");
            startDownLoad(queue);

        }
    };

    private void startDownLoad(final com.bravitor.travel.Queue queue) {
        //已经取消或完成无需新增任务到下载
        if (queue.isCancel() || queue.isComplete()) {
            Log.i(TAG, "已经完成或取消下载:" + queue.getName() + " _isComplete:" + queue.isComplete());
            return;
        }
        // 如果队列中不存在则添加
        if (!mapFile.containsKey(queue.getPackageName())) {
            Log.i(TAG, "添加到下载队列的新任务：" + queue.getName() + "：" + queue.getPackageName());
            mapFile.put(queue.getPackageName(), queue);
        } else if (mapFile.containsKey(queue.getPackageName()) && mapFile.get(queue.getPackageName()).getSavePath() != null && mapFile.get(queue.getPackageName()).isComplete()) {
            // 如果包含下载任务则检查是否下载完成，已完成则安装
            try {
                //安装
                new Thread() {
                    File file =null;
                    public void run() {
                        super.run();
                        Log.i(TAG, "服务中启动安装file:" + mapFile.get(queue.getPackageName()).getName());
                        file = new File(
                                mapFile.get(queue.getPackageName())
                                        .getSavePath());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    };
                }.start();
                return;
            } catch (Exception e) {
                // 如果出异常，则把此项目从队列里去除，重新添加到下载队列中并重新下载
                e.printStackTrace();
                // After the stored entry is removed and replaced with the incoming Queue, control
                // falls through to start a fresh download.
                mapFile.delete(queue.getName(), queue);
                mapFile.remove(queue.getPackageName());
                mapFile.put(queue.getPackageName(), queue);
            }
        } else if (mapFile.get(queue.getPackageName()).isCancel()) {
            // 已取消的任务重新添加到下载队列
            mapFile.put(queue.getPackageName(), queue);
        } else {
            Log.i(TAG, "已经包含此下载任务：" + queue.getPackageName());
            return;
        }
        //开启下载线程
        Log.i(TAG, "准备开始下载线程 :" + queue.getName());
        // The thread gets the stored instance, so cancelQueue and the copy loop act on the same
        // object.
        DownloadFileThread downloadFileThread = new DownloadFileThread(mapFile.get(queue.getPackageName()));
        downloadFileThread.start();
    }

    class DownloadFileThread extends Thread{
        /**
         * Keeps the helper thread in getFileFromServer looping. It is cleared when the copy ends
         * or fails, and that thread then exits within about 300 ms.
         */
        boolean timerThread = true;
        boolean send = true;
        public DownloadFileThread(Queue queue) {
            super();
            this.queue = queue;
        }

        Queue queue;
        @Override
        public void run() {
            super.run();
            try {
                Log.i(TAG, "文件下载downLoadApk url: " + queue.getUrl());
                Log.i(TAG, "文件下载downLoadApk name: " + queue.getPackageName());

                File file = getFileFromServer(queue);
                // Null only when external storage is not mounted; a toast has already been
                // requested through the handler.
                if (file == null) {
                    return;
                }
                Log.i(TAG, queue.getName()+queue.getPackageName()+"文件存放路径："+file.getAbsolutePath());

                queue.setSavePath(file.getAbsolutePath());
                if(file!=null && file.getAbsolutePath()!=null){
                    // The completion flag is set on both the thread's Queue and the map entry, in
                    // case they are separate objects.
                    mapFile.downOver(queue.getName(), queue);
                    queue.setComplete(true);
                    try {
                        mapFile.get(queue.getPackageName()).setComplete(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //表明有完成任务
                    DownloadMangerActivity.hasMissionComplete = true;
                    Log.i(TAG, "文件下载downLoadApk 下载完毕: " + queue.getName());
                }
                // Waits two seconds before the installer opens; a cancel or I/O failure skips both
                // this and the install through the catch below.
                sleep(2000);
                //安装
                installApk(file);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        protected void installApk(File file) {
            Log.i(TAG, "文件下载完毕,开始安装APK");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /**
         * 从服务器获取文件
         *
         * @param queue
         *            下载任务
         * @return File 下载的文件，SD卡不可用时为null
         */
        public File getFileFromServer(Queue queue) throws Exception {
            // 判断SD卡是否可用
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                URL url = new URL(queue.getUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 获得文件长度
                conn.setConnectTimeout(10000);
                // getContentLength returns -1 when the length is unknown or does not fit in an
                // int, and the check below then aborts.
                int fileSize = conn.getContentLength();
                queue.setFileLength(fileSize);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = conn.getInputStream();
                    if (fileSize <= 0)
                        throw new RuntimeException("无法获知文件大小 ");
                    if (is == null)
                        throw new RuntimeException("stream is null");
                    // 建立一个文件
                    File file = new File(
                            Environment.getExternalStorageDirectory(),
                            queue.getName());
                    fos = new FileOutputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(is);

                    // Reads return at most 1024 bytes. A 2,500-byte file read in full blocks moves
                    // downSize through 1024, 2048 and 2500.
                    byte[] buffer = new byte[1024];
                    int len;
                    int total = 0;

                    // 新建一个线程,每隔300毫秒切换一次send
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            while(timerThread){
                                try {
                                    sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                send = !send;
                            }
                        }
                    }.start();

                    while ((len = bis.read(buffer)) != -1) {
                        // Throwing skips the return, so the finally block closes the streams and
                        // run's catch ends the thread without installing.
                        if (queue.isCancel())
                            throw new RuntimeException("下载已取消");
                        fos.write(buffer, 0, len);
                        total += len;
                        // 获取当前下载量
                        queue.setDownSize(total);
                        if(send){
                            // 重置标志
                            send = !send;
                        }
                    }
                    fos.close();
                    bis.close();
                    is.close();
                    //活动状态为false.结束这个线程

                    timerThread = false;
                    try {
                        // Progress is set to the header length, not to the byte count read.
                        queue.setDownSize(total = fileSize);
                        queue.setComplete(true);
                        queue.setFileLength(fileSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return file;
                } finally {
                    //活动状态为false.结束这个线程
                    timerThread = false;
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    conn.disconnect();
                }

            } else {
                // What=1 makes the handler show the storage-unavailable toast.
                handler.sendEmptyMessage(1);
                return null;
            }

        }

    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Clears the notification of each task not cancelled, using the Queue id as the
        // notification id.
        for (Map.Entry<String, com.bravitor.travel.Queue> queue : mapFile.entrySet()) {
            if (!queue.getValue().isCancel()) {
                nManager.cancel(queue.getValue().getId()); // 取消掉没完成的任务的通知栏
            }
        }
        // The default returns false, so onRebind is not called when clients bind again.
        return super.onUnbind(intent);
    }

}
