package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * A job setting holding a number, with whether the job sends it.
 */
public class MfpSettingInteger implements Serializable {
    private boolean isEnable;
    private int value;

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isIsEnable() {
        return isEnable;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
