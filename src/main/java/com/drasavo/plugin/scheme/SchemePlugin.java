/*
 * Hands control from the web layer to other apps. "scheme" copies the first argument to the
 * clipboard and opens the second as a URL in any app that handles it, or opens a fallback web page
 * when none does. "schemeToBaidu" starts map navigation to a destination read from a JSON string.
 * Returns from those apps arrive in onActivityResult, which for request code 0 sends the clipboard
 * text back to JavaScript. The callback and context of the latest execute are kept in fields for
 * that.
 */
package com.drasavo.plugin.scheme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.widget.Toast;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * scheme插件,跳转别的App
 *
 */
public class SchemePlugin extends CordovaPlugin{
	
    /**
     * Refreshed on every execute and again in getClipboardText.
     */
    private Context context;
    /**
     * Kept from the latest execute so onActivityResult can answer it; a newer call replaces one
     * still waiting.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        context = cordova.getActivity();

        boolean ret = false;
        try {
            if (action.equalsIgnoreCase("scheme")) {
                // 参数1:复制到剪贴板的文本,参数2:要跳转的url
                String phonenum = args.getString(0);
                String url = args.getString(1);


                // The android.text ClipboardManager, which only holds plain text.
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(phonenum);
                Intent in = new Intent();
                in.setAction(Intent.ACTION_VIEW);
                in.addCategory(Intent.CATEGORY_DEFAULT);
                in.setData(Uri.parse(url));

                final PackageManager packageManager = context.getPackageManager();
                // Lists the activities able to take this VIEW intent; an empty list means no
                // installed app handles the URL.
                List<ResolveInfo> list = packageManager.queryIntentActivities(in,
                        0);
                boolean isIntentSafe = list.size() > 0;

                if (isIntentSafe) {
                    // Request code 0 makes onActivityResult send the clipboard text back once the
                    // other app returns.
                    cordova.startActivityForResult(this, in, 0);
                }
                // 没有能处理该url的App时打开版本页面
                else {
                    Intent fallbackIntent = new Intent();
                    fallbackIntent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://203.0.113.75:8001/mobileserver/version.html");

                    fallbackIntent.setData(content_url);
                    // Request code 2 has no case in onActivityResult, so returning from this page
                    // sends nothing to JavaScript.
                    cordova.startActivityForResult(this,fallbackIntent,2);
                }
                ret = true;
            } else if (action.equalsIgnoreCase("schemeToBaidu")) {
                String bddata = args.getString(0);//{"p1lat":123,"p1lon":345,"p2lat":234,"p2lon":567}

                JSONObject resultJson = new JSONObject(bddata);

                // Only the destination pair p2lat and p2lon is read; the p1 values are ignored.
                String p2lat = resultJson.getString("p2lat");
                String p2lon = resultJson.getString("p2lon");

                openBaiduNavi(p2lat,p2lon);
                ret = true;
            }else {
                // Unknown actions show a toast and return false, which Cordova treats as an
                // invalid action.
                Toast.makeText(context, "进入跳转页面", Toast.LENGTH_SHORT).show();
                ret = false;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code passed to startActivityForResult; resultCode and data are
        // not read, so the reply is the same whether the other app finished or was cancelled.
        switch (requestCode) {
            case 0:
                try {
                    // Sends whatever the clipboard holds on return, which is the copied first
                    // argument unless the other app changed it.
                    callbackContext.success(getClipboardText());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "报错", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    // Request code 1 comes from openBaiduNavi; only a toast is shown and the
                    // callback gets no reply.
                    Toast.makeText(context, "退出百度地图", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "报错", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    // 获取剪贴板内容
    private String getClipboardText() {
        context = cordova.getActivity();
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null){
            try{
                if (clipboard.hasText()) {
                    CharSequence tmpText = clipboard.getText();
                    clipboard.setText(tmpText);
                    if (tmpText != null
                            && tmpText.length() > 0) {
                        // Trimmed, so "  123 " returns "123"; an empty clipboard, a missing
                        // service or a read error returns "".
                        text = tmpText.toString().trim();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                text = "";
            }

        }
        return text;
    }

    private void openBaiduNavi(String p2lat,String p2lon){
        // Builds the query location=lat,lon&type=TIME, e.g. location=39.9,116.4&type=TIME; the
        // coordinates are inserted as given, with no escaping.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?");

        stringBuffer.append("location=").
                append(p2lat).append(",").
                append(p2lon).append("&").    //终点坐标 lat,lon
                append("type=" + "TIME");

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(stringBuffer.toString()));
        // The package pins the intent to that one app; if it is not installed the start throws,
        // execute's catch skips ret = true, and the call returns false.
        intent.setPackage("com.baidu.BaiduMap");
        // Request code 1 routes the return to the toast case in onActivityResult.
        cordova.startActivityForResult(this, intent, 1);
    }
}
