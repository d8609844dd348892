package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * One raw print port of the device.
 */
public class OapRawPortInfo implements Serializable {
    public boolean isEnabled;
    public int portNo;
}
