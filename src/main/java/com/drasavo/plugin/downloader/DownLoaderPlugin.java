/*
 * Downloads a file from a URL to a path under external storage while a non-cancelable progress
 * dialog shows, then reports the outcome to JavaScript. execute splits the target path, creates
 * the folder, shows the dialog, starts the download through FinalHttp and then creates a Handler.
 * The download callbacks move or dismiss the dialog and post message 0 for failure or 1 for
 * success to that Handler. The Handler fills a JSON object and sends it through the
 * CallbackContext captured in execute. The dialog and Handler sit in fields shared by execute and
 * the callbacks.
 */
package com.drasavo.plugin.downloader;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * download插件,下载apk
 *
 */
@SuppressLint("HandlerLeak")
public class DownLoaderPlugin extends CordovaPlugin{

    /**
     * Created anew by showProcess on each download; onLoading sets its percent and onSuccess or
     * onFailure dismiss it.
     */
    private ProgressDialog pd;
    /**
     * Assigned in execute after the download has been started; the download callbacks post their
     * result messages to whatever Handler it holds.
     */
    private Handler handler;

    @Override
    public boolean execute(String action, JSONArray args,
                           final CallbackContext callbackContext) {
        boolean ret = false;
        try {
            if (action.equalsIgnoreCase("download")) {

                String url = args.getString(0);//参数1:远程下载地址
                // Second argument is a path below the storage root including the file name, e.g.
                // "/apk/app.apk".
                String appName = args.getString(1);
                //组拼下载的name，包含路径
                String sdCard = Environment.getExternalStorageDirectory()
                        + "";

                // Split at the last slash: "/apk/app.apk" gives fileDir "/apk" and fileName
                // "app.apk"; an argument with no slash makes lastIndexOf return -1, substring
                // throws, and execute returns false before any dialog is shown.
                String fileDir = appName.substring(0,
                        appName.lastIndexOf("/"));
                String fileName = appName.substring(appName.lastIndexOf("/") + 1,
                        appName.length());

                // Root and path are joined with no separator, so the second argument has to start
                // with a slash to land inside the storage root.
                File dirFile = new File(sdCard + fileDir);
                Log.i("DownLoaderPlugin", "fileDir=" + fileDir + ",fileName=" + fileName);

                if (!dirFile.exists() && !dirFile.isDirectory()) {
                    //当文件夹不存在时，mkdir能够生成文件夹，生成一层文件夹
                    dirFile.mkdir();
                }
                // Final so the Handler below can fill it; the same object carries either outcome.
                final JSONObject json = new JSONObject();
                showProcess();
                Log.i("DownLoaderPlugin", "download目录:" + sdCard + appName);
                downUpdate(url, sdCard + appName);

                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            switch (msg.what) {
                                case 0:
                                    json.put("code", 0);
                                    json.put("msg", "下载失败");
                                    break;
                                case 1:
                                    json.put("code", 1);
                                    json.put("msg", "下载成功");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both outcomes go through success(), so JavaScript has to read "code" (0
                        // failed, 1 succeeded) rather than rely on the callback kind.
                        callbackContext.success(json);
                    }

                };

                // True means the download was started; the actual result arrives later through the
                // Handler.
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private void showProcess() {
        pd = new ProgressDialog(cordova.getActivity());
        pd.setTitle("正在下载");
        pd.setMessage("正在下载最新版本,请等待……");
        // 设置进度条风格
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置进度最大值，只展示百分比
        pd.setMax(100);
        //设置进度初始值
        pd.setProgress(0);
        // 设置ProgressDialog 是否可以按退回按键取消
        pd.setCancelable(false);
        // 显示dialog
        pd.show();
    }

    /**
     * binPath is the full target file path, root plus second argument; FinalHttp runs the transfer
     * and drives the dialog through the callbacks below.
     */
    private void downUpdate(String url, String binPath) {
        //开启dialog的同时，通过afinal框架 FinalHttp进行下载
        FinalHttp fh = new FinalHttp();
        // 调用download方法开始下载
        fh.download(url, binPath, new AjaxCallBack<File>() {

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                //下载失败
                t.printStackTrace();
                Toast.makeText(cordova.getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                Log.i("DownLoaderPlugin", "下载失败");
                // Message.obtain takes a pooled message; what 0 marks failure for the Handler in
                // execute.
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                // 更新进度
                super.onLoading(count, current);
                // Whole percent of bytes received, e.g. 512 of 2048 gives 51200 / 2048 = 25.
                int percent = (int) (current * 100 / count);
                Log.i("DownLoaderPlugin", "下载进度:" + percent + "%");
                pd.setProgress(percent);
            }

            @Override
            public void onSuccess(File t) {
                // 下载成功时触发
                super.onSuccess(t);
                pd.dismiss();
                Log.i("DownLoaderPlugin", "下载成功");
                // what 1 marks success for the Handler in execute.
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

}
