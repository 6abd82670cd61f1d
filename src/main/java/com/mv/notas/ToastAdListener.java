package com.mv.notas;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener 
{
    private Context mContext;

    public ToastAdListener(Context context) 
    {
        mContext = context;
    }
    @Override
    public void onAdLoaded() 
    {
        try
        {
        	mContext.sendBroadcast(new Intent("AD_LOADED"));
        }
        catch(Exception e)
        {
        	
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) 
    {
        switch (errorCode) 
        {
        	case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            // Something happened internally; for instance, an invalid response was received from the ad server.
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            // The ad request was invalid; for instance, the ad unit ID was incorrect.
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            // The ad request was unsuccessful due to network connectivity.
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
            // The ad request was successful, but no ad was returned due to lack of ad inventory.
                break;
        }
    }

    @Override
    public void onAdOpened() 
    {
    }

    @Override
    public void onAdClosed() 
    {
    }

    @Override
    public void onAdLeftApplication() 
    {
    }
}
