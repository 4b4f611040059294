/*
 * Reads login data as a JSON object from the clipboard text, copies eight string fields into the
 * "config" preferences and then opens index.html. getZDRouteData gets its input from
 * getClipboardText. That method returns "" when there is no clipboard service, no text, or an
 * exception. An empty string fails JSON parsing, so nothing is written, and index.html still loads
 * with whatever "config" already held.
 */
package com.drasavo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ZDLoginActivity extends CordovaActivity
{
	private SharedPreferences sp;
	private Context context;	
	private String areaCode;
	private String callType;
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();
		
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Context used by getClipboardText to reach the clipboard service.
        context = this.getActivity();            
       
		getZDRouteData();
		loadUrl("file:///android_asset/www/index.html");	
	}
	
	private void getZDRouteData(){ 
		
		// JSONObject.getString throws JSONException for any missing key. The commit comes only
		// after all eight reads, so one absent field means none is stored.
		String data=getClipboardText();
		JSONObject jsonObject;
		try 
		{
			jsonObject = new JSONObject(data);
		 	// This local shadows the areaCode field, which stays unset.
		 	String areaCode = jsonObject.getString("AreaCode");
		 	String system = jsonObject.getString("System");
		 	String userName = jsonObject.getString("UserName");
		 	String realName = jsonObject.getString("RealName");
		 	String regionGrade = jsonObject.getString("RegionGrade");
		 	String regionId = jsonObject.getString("RegionId");
		 	String isPermit = jsonObject.getString("IsPermit");
		 	String platform = jsonObject.getString("Platform");
		 	SharedPreferences.Editor editor = sp.edit();
		 	
		 	editor.putString("AreaCode", areaCode);
		 	editor.putString("System", system);
		 	editor.putString("UserName", userName);
		 	editor.putString("RealName", realName);
		 	editor.putString("RegionGrade", regionGrade);
		 	editor.putString("RegionId", regionId);
		 	editor.putString("IsPermit", isPermit);
		 	editor.putString("Platform", platform);
		 	editor.commit();
		 	
		} catch (JSONException e) {
			e.printStackTrace();		
		}	
	}
	
	 private String getClipboardText() {   
		    String text = "";   
		    // Reassigned here as well, so the method does not depend on onCreate having set
		    // context first.
		    context= this.getActivity();   
		    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);   
		    if(clip != null)   
		    {   
		        try   
		        {   
		            // Writes the read text straight back to the clipboard before using it.
		            if (clip.hasText())   
		            {   
		                CharSequence tmpText = clip.getText();   
		                clip.setText(tmpText);   
		                // Non-empty text is trimmed, so whitespace-only text ends up as "".
		                if(tmpText != null && tmpText.length() > 0)   
		                {   
		                    text = tmpText.toString().trim();   
		                }   
		            }   
		        }   
		        catch(Exception e)   
		        {   
		            e.printStackTrace();   
		            text = "";   
		        }   
		    }   
		    return text;   
	}
}
