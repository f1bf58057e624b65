/*
 * Turns a Handler message into a success or failure callback based on the state stored in its data
 * bundle; both callbacks are empty hooks that subclasses override.
 */
package com.evdanix.video.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class ResultHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage( msg );
		String stateInfo;
		Bundle bundle = msg.getData();
		// A missing state key reads as 0, so such a message counts as success and its what and
		// bundle go to onSuccess.
		if (bundle.getInt( "state" ) == 0)
		{
			onSuccess( msg.what, bundle );
		} else
		{
			stateInfo = bundle.getString( "stateInfo" );
            if(TextUtils.isEmpty(stateInfo)){
                onFailure("失败");
            }else {
                onFailure(stateInfo);
            }

		}
	}

	public void onSuccess(int code, Bundle data)
	{

	}

	public void onFailure(String errorMessage)
	{

	}
}
