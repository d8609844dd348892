package jp.co.dalvolor.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the customized login sends: the language, the screen and each control's values.
 */
public class CustomizedLoginInfo implements Serializable {
    public int lang;
    public String screenId;
    public ArrayList<ScreenInfo> screenInfo;
}
