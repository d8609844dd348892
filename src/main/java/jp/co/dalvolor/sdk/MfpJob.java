package jp.co.dalvolor.sdk;

import java.io.Serializable;

/**
 * One scan or print job handed to the background manager: its parameters and its kind.
 */
public class MfpJob implements Serializable {
    public enum JobKind { BOX_READ, BOX_WRITE }

    public MfpParamBase jobParam;
    private JobKind jobKind;

    public MfpParamBase getJobParam() {
        return jobParam;
    }

    public JobKind getJobKind() {
        return jobKind;
    }
}
