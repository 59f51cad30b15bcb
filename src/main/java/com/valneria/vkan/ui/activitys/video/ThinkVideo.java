/*
 * Adds a data-usage prompt to LandLayoutVideo. When the network is available, showWifiDialog lays
 * an overlay over the thumbnail area showing the duration and size stored by setNoWifiData; its
 * play button removes the overlay and starts playback.
 */
package com.valneria.vkan.ui.activitys.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

public class ThinkVideo extends LandLayoutVideo {

    private String time;
    private String size;

    public ThinkVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ThinkVideo(Context context) {
        super(context);
    }

    public ThinkVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void showWifiDialog(){

        // With no network at all, only a toast is shown and the start button stays visible.
        if (!NetworkUtils.isAvailable(getContext())) {
            Toast.makeText(getContext(),getResources().getString(R.string.no_net),Toast.LENGTH_LONG).show();
            return;
        }

        mStartButton.setVisibility(GONE);

        final View  view = View.inflate(getContext(), R.layout.no_wifi_notify,null);
        TextView tv = (TextView)view.findViewById(R.id.tv_center);
        // Both values come from setNoWifiData, so it must be called first; otherwise string
        // concatenation prints "null" in their place.
        tv.setText("视频时长 "+time+"  流量 "+size);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        mThumbImageViewLayout.addView(view);

        view.findViewById(R.id.tv_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before playback starts so it no longer covers the video.
                mThumbImageViewLayout.removeView(view);
                startPlayLogic();

            }
        });

    }

    public void setNoWifiData(String time,String size){
        this.time=time;
        this.size=size;
    }
}
