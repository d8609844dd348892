package jp.co.dalvolor.sdk;

import android.content.Context;

import java.io.Serializable;

import jp.co.dalvolor.sdk.util.RemoteAddress;
import jp.co.dalvolor.sdk.util.UserInfo;

/**
 * What every job's parameters carry: the device, its address and the user. The context does not
 * travel with the job; the executor sets it again.
 */
public class MfpParamBase implements Serializable {
    public transient Context mContext;
    public MfpInfo mfpInfo;
    protected RemoteAddress remote;
    protected UserInfo mUserInfo;
}
