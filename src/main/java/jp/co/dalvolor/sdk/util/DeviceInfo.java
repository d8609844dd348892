/*
 * Reports device properties as fixed values: isSupported gives true, the model number "999" and
 * visibility "Public", and the serial number is empty. Each call is bracketed by Logger enter and
 * exit calls.
 */
package jp.co.dalvolor.sdk.util;

import android.content.Context;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();
    private Context context = null;

    /**
     * Passes a null context to the one-argument constructor, so both constructors share one
     * logging path.
     */
    public DeviceInfo()
    {
        this(null);
    }

    public DeviceInfo(Context context)
    {
        Logger.enter(TAG);
        this.context = context;
        Logger.exit(TAG);
    }

    public boolean isSupported()
    {
        Logger.enter(TAG);
        boolean ret = true;
        Logger.exit(TAG);
        return ret;
    }

    public String getModelNumber()
    {
        Logger.enter(TAG);
        String ret = "999";
        Logger.exit(TAG);
        return ret;
    }

    public String getVisibility()
    {
        Logger.enter(TAG);
        String ret = "Public";
        Logger.exit(TAG);
        return ret;
    }

    public String getSerialNumber()
    {
        Logger.enter(TAG);
        String serialNo = "";
        Logger.exit(TAG);
        return serialNo;
    }
}
