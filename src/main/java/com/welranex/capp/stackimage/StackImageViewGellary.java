/*
 * Stacks three cards in a FrameLayout, drawn in the order added so the third sits on top, and
 * feeds them the first three URLs of a list. set copies the given list, using the sentinel
 * "nothing" in place of a null or empty one. Then display assigns URLs, hides unused cards and
 * gives each shown card a click listener that opens PicViewerActivity with the whole list.
 */
package com.welranex.capp.stackimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StackImageViewGellary extends FrameLayout {
    private StackImageView stackImageView1;
    private StackImageView stackImageView2;
    private StackImageView stackImageView3;

    private List<String> imageList = new ArrayList<>();
    private AttributeSet attrs;

    public StackImageViewGellary(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs= attrs;
        // Draws the view and its rotated children through an off-screen hardware layer.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        stackImageView1 = new StackImageView(getContext(),this.attrs);
        stackImageView2 = new StackImageView(getContext(),this.attrs);
        stackImageView3 = new StackImageView(getContext(),this.attrs);
        addView(stackImageView1);
        addView(stackImageView2);
        addView(stackImageView3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Builds a new list on each call, so listeners set by an earlier call keep the list they were
     * given. With null or an empty list, only card 1 stays visible and it shows the fixed image.
     */
    public void set(List<String> urlList){
        imageList = new ArrayList<>();
        if (urlList==null||urlList.size()==0) {
            imageList.add("nothing");
        }else {
            imageList.addAll(urlList);
        }
        display();
    }

    protected void display() {
        if(imageList.size()>0 ){
            // Only the first three entries are shown, but all of them stay in imageList for the
            // viewer. With fewer than three entries, the unused cards are hidden, so they show
            // nothing that an earlier call set.
            stackImageView2.setVisibility(imageList.size() > 1 ? VISIBLE : GONE);
            stackImageView3.setVisibility(imageList.size() > 2 ? VISIBLE : GONE);
            for (int i = 0; i < imageList.size(); i++) {
                if(i<=2){
                    String url = imageList.get(i);
                    if (i == 0) {
                        stackImageView1.setUrl(url);
                        stackImageView1.setOnClickListener(new ImageClickListener(imageList));
                    } else if (i == 1) {
                        stackImageView2.setUrl(url);
                        stackImageView2.setOnClickListener(new ImageClickListener(imageList));
                    } else {
                        stackImageView3.setUrl(url);
                        stackImageView3.setOnClickListener(new ImageClickListener(imageList));
                    }
                }
            }
        }
    }


    /**
     * Holds a reference to the list it is given. A click does nothing when that list is empty or
     * starts with "nothing"; otherwise the viewer gets every URL as the string array extra "urls".
     */
    class ImageClickListener implements OnClickListener {
        private List<String> imageList;

        public ImageClickListener(List<String> imageList) {
            this.imageList = imageList;
        }

        @Override
        public void onClick(View v) {
            Intent intent  = new Intent(getContext(), PicViewerActivity.class);
            if(imageList!=null&&imageList.size()>0&&!imageList.get(0).equals("nothing")){
                intent.putExtra("urls",imageList.toArray(new String[0]));

                getContext().startActivity(intent);
            }
        }
    }
}
