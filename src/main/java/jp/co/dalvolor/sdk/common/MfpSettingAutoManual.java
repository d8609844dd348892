package jp.co.dalvolor.sdk.common;

import java.io.Serializable;

/**
 * A job setting that is either automatic or a manual level, with whether the job sends it.
 */
public class MfpSettingAutoManual implements Serializable {
    private boolean isEnable;
    private boolean isAuto;
    private int manual;

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isIsEnable() {
        return isEnable;
    }

    public void setValue(boolean isAuto, int manual) {
        this.isAuto = isAuto;
        this.manual = manual;
    }

    public boolean getIsAuto() {
        return isAuto;
    }

    public int getParamManual() {
        return manual;
    }
}
