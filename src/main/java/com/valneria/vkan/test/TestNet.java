/*
 * Android instrumentation tests that only print to standard output and assert nothing. testNet
 * reads the network type three ways: through NetworkTool, ConnectivityManager and
 * TelephonyManager. testMD5 prints the MD5 of a fixed string.
 */
package com.valneria.vkan.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.test.AndroidTestCase;

import com.zalvolor.app.sdk.tool.MD5Tool;
import com.zalvolor.app.sdk.tool.NetworkTool;

import java.security.NoSuchAlgorithmException;

public class TestNet extends AndroidTestCase
{
    public void testNet()
    {
        // The return value is discarded, so this call only runs the lookup.
        NetworkTool.NetworkType(getContext());// 获得有限网络状态
        
        ConnectivityManager connect = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network; then info.getType() throws
        // NullPointerException, so the test needs a connected device.
        NetworkInfo info = connect.getActiveNetworkInfo();
        
        TelephonyManager mTelephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
        System.out.println("网络类型:" + info.getType());
        System.out.println("网络类型:" + info.getSubtype());
        System.out.println("网络类型:" + mTelephonyManager.getNetworkType());
        
    }
    
    public void testMD5() throws NoSuchAlgorithmException
    {
        String vt = "1419149711046";
        // The digest is taken over the two strings joined, with no separator between them.
        vt = vt + "zalvolor";
        
        System.out.println(MD5Tool.getMD5(vt));
        
    }
}
