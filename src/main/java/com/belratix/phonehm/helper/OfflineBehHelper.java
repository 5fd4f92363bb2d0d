/*
 * Buffers user-behaviour log lines offline in one text file, hmbeh.txt. It uses the HmCache folder
 * on external storage when that storage is mounted and its root is known, and otherwise the app's
 * private file storage through a Context. Static state is shared by every caller and set at class
 * load by reCheckStorage; it covers the storage flag, the root path, the size limits and hasData.
 * Writers append one line per record, and a file over its limit is read, deleted and rewritten
 * with its first half of lines before the new one. readAndCleanAllBehs drains and deletes the
 * file, and onFinished re-saves the query strings of URLs that a sender hands back.
 */
package com.belratix.phonehm.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.belratix.phonehm.exception.PathCouldNotBeAccessedException;
import com.belratix.phonehm.helper.pojo.CallbackResult;
import com.belratix.phonehm.itf.BehSendCallbackIterface;
import com.belratix.phonehm.utils.HLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 离线用户行为日志存储类
 */
public class OfflineBehHelper implements BehSendCallbackIterface {

    protected static final String OFF_FILENAME = "hmbeh.txt";// 离线存储的日志文件

    protected static final String sdkDirInSdcard = "HmCache" + File.separatorChar;// HM在 SDCARD下的根目录

    /**
     * Set by reCheckStorage; false routes saves and reads to phone storage even when sdcardRoot
     * still holds a path.
     */
    protected static boolean issdcardOK = false;// SDCARD是否可用
    protected static String sdcardRoot = "";// sdcard 根路径

    /**
     * Default 2097152 bytes is 2 × 1024 × 1024; the phone limit is half of it, 1048576 bytes by
     * default, and setCacheDataLimitMB recomputes both together.
     */
    protected static long MAX_SDCARD_FILE_LEN = 2097152;// 单位是字节 ,默认文件最大尺寸， 即 2M
    protected static long MAX_PHONE_FILE_LEN = MAX_SDCARD_FILE_LEN / 2;


    static {
        // Runs once at class load so the storage flag and root are set before the first save or
        // read.
        reCheckStorage();
    }

    public static void setCacheDataLimitMB(float value) {
        // Example: 0.5 gives 524288 bytes on external storage and 262144 in phone storage; the
        // cast truncates any fractional byte.
        MAX_SDCARD_FILE_LEN = (long) (value * 1024 * 1024);
        MAX_PHONE_FILE_LEN = MAX_SDCARD_FILE_LEN / 2;
    }

    public static float getCacheDataLimitMB() {
        // Converts back by dividing by 1048576, so a limit of 1572864 bytes reports 1.5.
        return MAX_SDCARD_FILE_LEN / (1024f * 1024f);
    }

    private static OfflineBehHelper instance = null;

    /**
     * All storage state is static and the file name fixed, so the shared instance carries no data
     * of its own.
     */
    public static OfflineBehHelper getInstance() {
        if (instance == null) {
            instance = new OfflineBehHelper();
        }
        return instance;
    }

    public static void setSdcardStorageRootDir(String sdcardRoot)
            throws PathCouldNotBeAccessedException {
        if (sdcardRoot == null)
            throw new PathCouldNotBeAccessedException("路径为null！");

        // The trimmed path is checked and created first, and the trailing separator is added
        // afterward so getCacheDirInSdcard can append HmCache directly.
        String tdir = sdcardRoot.trim();
        File fchk = new File(tdir);
        if (!fchk.exists()) {
            // Throws PathCouldNotBeAccessedException when the directory is missing and cannot be
            // created; an existing path is accepted as is.
            if (!fchk.mkdirs())
                throw new PathCouldNotBeAccessedException("路径" + tdir + "无法访问！");
        }

        if (!tdir.endsWith(File.separator)) {
            tdir = tdir + File.separator;
        }
        // Only the root changes and issdcardOK is untouched, so the new root is used only while
        // the card counts as mounted; a later reCheckStorage call replaces it with the external
        // storage path when the card is mounted.
        OfflineBehHelper.sdcardRoot = tdir;
    }

    public static String getSdcardStorageRootDir() {
        return OfflineBehHelper.sdcardRoot;
    }

    public static String getCacheDirInSdcard() {
        // Example: root /sdcard/ gives /sdcard/HmCache/ as the directory holding hmbeh.txt.
        return OfflineBehHelper.sdcardRoot + sdkDirInSdcard;
    }

    //是否还有缓存的日志数据
    protected static boolean hasData = true;

    /**
     * 同步方法
     */
    public static synchronized void setHasData(boolean truefalse) {
        // True means the offline file may still hold lines; onFinished clears it when a sender
        // returns an empty list, and both write paths set it back in their finally blocks.
        hasData = truefalse;
    }

    public static boolean isHasData() {
        return hasData;
    }

    private static String _getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isSdcardMounted() {
        boolean ret = false;
        try {
            // Compares with the literal "mounted", the value of Environment.MEDIA_MOUNTED; any
            // exception is logged and reported as not mounted.
            if (Environment.getExternalStorageState().equals("mounted")) {
                ret = true;
            }
        } catch (Exception ex) {
            HLog.log("判断SDCard时异常", ex);
        }

        return ret;
    }

    protected static void reCheckStorage() {
        try {
            issdcardOK = isSdcardMounted();
        } catch (Exception ex) {
            issdcardOK = false;
            HLog.log("检查 sd卡是否mount失败", ex);
        }

        // When not mounted, sdcardRoot keeps its earlier value; issdcardOK being false is what
        // stops it being used.
        if (issdcardOK) {
            try {
                sdcardRoot = _getSDCardRoot();
                if (sdcardRoot != null) {
                    sdcardRoot = sdcardRoot.trim();
                    // Ensures getCacheDirInSdcard yields root, separator, then HmCache/.
                    if (!sdcardRoot.endsWith(File.separator)) {
                        sdcardRoot += File.separator;
                    }
                } else {
                    sdcardRoot = "";
                }
            } catch (Exception ex) {
                HLog.log("检查 sdroot失败", ex);
            }
        }
        HLog.log("SD卡存储支持：" + issdcardOK + ",sdcard root:" + sdcardRoot);
    }

    @Override
    public void onFinished(CallbackResult result) {
        // Only data type 1, a list of URLs, is handled; other types are just logged.
        if (result.getDataType() == 1) {
            Object listObj = result.getData();
            if (listObj != null && listObj instanceof List<?>) {
                try {
                    List<String> list = (ArrayList<String>) listObj;
                    // An empty list marks the store as empty and writes nothing.
                    if (list.size() == 0) {
                        setHasData(false);
                    } else {
                        Object objctx = result.getExtra("Context");
                        Context ctx = null;
                        if (objctx instanceof Context) {
                            ctx = (Context) objctx;
                            HLog.log("发送完成回调,context is not null");
                        }

                        for (String fullurl : list) {
                            if (fullurl.indexOf("?") > 0) {
                                String behStr = fullurl.substring(fullurl.indexOf("?") + 1);
                                saveLine(behStr, ctx);
                                HLog.log("save offline beh:" + behStr);
                            }
                        }

                        setHasData(true);
                    }

                } catch (Exception ex) {
                    HLog.log(ex);
                }
            }
        }
        HLog.log("发送完成回调,result:" + result.getResult() + ",msg:" + result.getMsg());
    }

    /**
     * 读取离线文件的内容。读取完成后清空离线文件的内容
     *
     * @param ctx 上下文，仅在存储支持均不可用时使用
     */
    public synchronized String[] readAndCleanAllBehs(Context ctx) {
        String cnt = "";
        // Same storage choice as saveLine, so reads find the file that writes went to; with no
        // usable card and a null ctx nothing is read and null is returned.
        if (issdcardOK && (sdcardRoot != null) && sdcardRoot.length() > 0) {
            cnt = _readAllSDCardContents(true);
        } else if (ctx != null) {
            cnt = _readAllPhoneStorageContents(ctx, true);
        }

        HLog.log("offline.read:" + cnt + ",issdok:" + issdcardOK + ",sdroot:" + sdcardRoot);
        if (cnt == null || cnt.length() <= 0) {
            return null;
        }
        // String.split drops trailing empty strings, so the file's final newline yields no empty
        // element.
        return cnt.split("\n");
    }

    /**
     * 向离线文件中增加一行字符串。
     *
     * @param behData 行数据
     * @param ctx     上下文，仅在存储支持均不可用时使用
     */
    public synchronized boolean saveLine(String behData, Context ctx) {
        HLog.log("offline.save:" + behData + ",issdok:" + issdcardOK + ",sdroot:" + sdcardRoot);
        // Returns false without writing when the card is unusable and ctx is null.
        if (issdcardOK && (sdcardRoot != null) && sdcardRoot.length() > 0) {
            return _saveLine2SDCardStorage(behData, ctx);
        } else if (ctx != null) {
            return _saveLine2PhoneStorage(behData, ctx);
        }
        return false;
    }

    private boolean _saveLine2SDCardStorage(String line, Context ctx) {
        BufferedWriter fw = null;
        try {
            File filePath = new File(getCacheDirInSdcard());
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            File file = new File(getCacheDirInSdcard() + OFF_FILENAME);

            List<String> oldLis = new ArrayList<String>();

            if (file.exists()) {
                // 防止文件过大
                if (file.length() > MAX_SDCARD_FILE_LEN) {
                    String allInSdCard = _readAllSDCardContents(true);
                    if (allInSdCard != null && allInSdCard.length() > 0) {
                        String[] oldLines = allInSdCard.split("\n");
                        for (int i = 0; i < oldLines.length / 2; i++) {
                            String ol = oldLines[i];
                            if (ol != null) {
                                ol = ol.trim();
                                if (ol.length() > 0) {
                                    oldLis.add(ol);
                                }
                            }
                        }
                    }
                }
            }

            // Opens in append mode; after a trim the file was deleted, so this recreates it.
            fw = new BufferedWriter(new FileWriter(file, true));
            if (oldLis.size() > 0) {
                for (String l : oldLis) {
                    fw.write(l + "\n");
                }
            }
            fw.write(line + "\n");
            fw.flush();

        } catch (Exception e) {
            //当外部存储丢失时，捕获这个异常
            HLog.log("写离线文件失败", e);
            // A failed write re-probes storage, so later saves fall back to phone storage if the
            // card is no longer mounted.
            reCheckStorage();
            return false;
        } finally {
            if (fw != null) {
                try {
                    fw.close();// 保证关闭fw
                } catch (Exception e) {
                }
            }
            // Runs on failure too, so hasData becomes true even when the line was not stored.
            if (!isHasData())
                setHasData(true);
        }

        return true;
    }

    private String _readAllSDCardContents(boolean cleatAfterRead) {
        String cnt = "";
        FileInputStream fis = null;
        File f = null;
        try {
            File filePath = new File(getCacheDirInSdcard());
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            f = new File(getCacheDirInSdcard() + OFF_FILENAME);
            if (f.exists()) {
                fis = new FileInputStream(f);
                // Buffer size comes from available(), taken as the whole file length; a
                // zero-length file leaves an empty buffer and an empty result.
                byte[] buffer = new byte[fis.available()];

                while (true) {
                    // 空缓冲区的 read 永远返回 0，不会到达 -1
                    if (buffer.length == 0 || fis.read(buffer) == -1)
                        break;
                    fis.read(buffer);
                }
                // Decodes the bytes as UTF-8 with the Apache HTTP EncodingUtils helper.
                cnt = EncodingUtils.getString(buffer, "UTF-8");
            }
        } catch (FileNotFoundException fnfex) {
            HLog.log("读取SDCard中的内容时发生异常", fnfex);
        } catch (IOException ioex) {
            HLog.log("读取SDCard中的内容时发生异常", ioex);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                    // Deletion depends only on fis being non-null, so it happens whenever the file
                    // was opened, including after an IOException while reading; a file that does
                    // not exist is not touched.
                    if (cleatAfterRead)
                        f.delete();
                } catch (Exception ext) {
                }
            }
        }

        return cnt;
    }

    @SuppressLint("WorldWriteableFiles")
    private boolean _saveLine2PhoneStorage(String line, Context ctx) {
        List<String> oldLis = new ArrayList<String>();
        FileOutputStream fos = null;
        try {
            // 检查文件是否过大
            try {
                // Throws when the file does not exist yet; the inner catch swallows that, so the
                // first line is still written.
                FileInputStream fis = ctx.openFileInput(OFF_FILENAME);
                int oldFileLen = fis.available();

                try {
                    fis.close();
                } catch (Exception ex) {
                }

                // Checked against MAX_PHONE_FILE_LEN, half the external limit; the first half of
                // the lines is kept, as on external storage.
                if (oldFileLen > MAX_PHONE_FILE_LEN) {
                    String allInSdCard = _readAllPhoneStorageContents(ctx, true);
                    if (allInSdCard != null && allInSdCard.length() > 0) {
                        String[] oldLines = allInSdCard.split("\n");
                        for (int i = 0; i < oldLines.length / 2; i++) {
                            String ol = oldLines[i];
                            if (ol != null) {
                                ol = ol.trim();
                                if (ol.length() > 0) {
                                    oldLis.add(ol);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }

            // MODE_PRIVATE is 0, so the sum opens the private file in append mode.
            fos = ctx.openFileOutput(OFF_FILENAME, Context.MODE_PRIVATE
                    + Context.MODE_APPEND);

            if (oldLis.size() > 0) {
                for (String l : oldLis) {
                    fos.write((l + "\n").getBytes());
                }
            }

            fos.write((line + "\n").getBytes());
            fos.flush();
        } catch (Exception e) {
            HLog.log(e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();// 保证关闭fos
                } catch (Exception e) {
                }
            }
            if (!isHasData())
                setHasData(true);
        }
        return true;

    }

    protected String _readAllPhoneStorageContents(Context ctx,
                                                  boolean cleatAfterRead) {
        String cnt = "";
        try {
            cnt = _readPhoneStorageContents(ctx, OFF_FILENAME);

            // Deletes even when the read produced an empty string, because
            // _readPhoneStorageContents catches its own exceptions.
            if (cleatAfterRead)
                ctx.deleteFile(OFF_FILENAME);
        } catch (Exception e) {
            HLog.log("读取手机存储中的内容时发生异常", e);
        }
        return cnt;
    }

    private static String _readPhoneStorageContents(Context ctx, String fileName) {
        FileInputStream fis = null;
        String cnt = "";
        try {
            fis = ctx.openFileInput(fileName);
            int len = fis.available();// 得到文件大小
            // A missing file throws inside the try and yields an empty string; content is trimmed,
            // so leading and trailing newlines are dropped.
            if (len >= 1) {
                byte[] buffer = new byte[len];
                fis.read(buffer);// 将文件的数据读到buffer中
                String tstr = new String(buffer);
                if (tstr == null || tstr.equals("")) {
                    cnt = "";
                } else {
                    cnt = tstr.trim();
                }
            }
        } catch (Exception e) {
            HLog.log("读取手机存储中的内容时发生异常", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();// 保证关闭fis
                } catch (Exception e) {
                }
            }
        }
        return cnt;
    }

}
