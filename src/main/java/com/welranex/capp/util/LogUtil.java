/*
 * Thin wrappers over android.util.Log that print only while showLog is true, which it is not by
 * default. The d variants prefix the message with ">--->" and e does not.
 */
package com.welranex.capp.util;

import android.util.Log;

import java.util.Map;

public class LogUtil {
	
	private static boolean showLog = false;//是否显示日志信息
    private static String defaultTag = "defaultTag";
    private static String prefix = ">--->";
    
	public static void d(String TAG,String content){
		if(showLog){
            Log.d(TAG,prefix+content);
		}
	}
    /**
     * Logs under the tag "defaultTag".
     */
    public static void d(String content){
        if(showLog){
            Log.d(defaultTag,prefix+content);
        }
    }

    public static void d(String TAG,Map content){
        if(showLog){
            Log.d(TAG,prefix+content.toString());
        }
    }


    public static void e(String TAG,String content) {
        if (showLog) {
            Log.e(TAG, content);
        }
    }
}
