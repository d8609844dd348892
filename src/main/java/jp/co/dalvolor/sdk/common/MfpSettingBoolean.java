package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * A job setting holding on/off, with whether the job sends it.
 */
public class MfpSettingBoolean implements Serializable {
    private boolean isEnable;
    private boolean value;

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isIsEnable() {
        return isEnable;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
