/*
 * React Native module that opens a full-screen image viewer from JavaScript. It takes an array of
 * media maps, keeps the URLs of image entries, and passes them as a string array to
 * PicViewerActivity.
 */
package com.welranex.capp.photoview;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.welranex.capp.stackimage.PicViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewManager extends ReactContextBaseJavaModule{

    public PhotoViewManager(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PhotoView";
    }

    @ReactMethod
    public void show(ReadableArray mediaArray){
        List<String> imageList = new ArrayList<String>();
        // The intent is built before filtering, but the activity is started only when at least one
        // URL survives.
        Intent intent = new Intent(this.getCurrentActivity().getApplicationContext(), PicViewerActivity.class);
        for(int i=0;i < mediaArray.size();i++) {
            int type = mediaArray.getMap(i).getInt("enclosureType");
            // Only entries whose enclosureType is 0 or 2 contribute their url, so other types are
            // skipped without error.
            if (type == 0 ||type==2){
                imageList.add(mediaArray.getMap(i).getString("url"));
            }
        }
        // A first URL equal to "nothing" also suppresses the launch, even if later URLs are real.
        if(imageList!=null&&imageList.size()>0&&!imageList.get(0).equals("nothing")){
            intent.putExtra("urls", imageList.toArray(new String[0]));
            this.getCurrentActivity().startActivity(intent);
        }
    }
}
