/*
 * Broadcast receiver that, on each broadcast it receives, checks connectivity with
 * Common.isOnline. It calls IoUtils.getHttpClient when online and IoUtils.closeHttpConnection when
 * offline.
 */
package com.zenredex.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenredex.common.Common;
import com.zenredex.common.IoUtils;

public class InternetConnectionListener extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) 
    {
    	boolean online = Common.isOnline(context);
        if (online) 
        {
			IoUtils.getHttpClient(context);
        } 
        else 
        {
        	IoUtils.closeHttpConnection();
        }
    }
    

}
