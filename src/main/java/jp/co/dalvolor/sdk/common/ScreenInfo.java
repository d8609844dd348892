package jp.co.dalvolor.sdk.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One control's entry of the customized login: its id, kind and entered values.
 */
public class ScreenInfo implements Serializable {
    public String id;
    public int controlType;
    public ArrayList<String> valueList;
}
