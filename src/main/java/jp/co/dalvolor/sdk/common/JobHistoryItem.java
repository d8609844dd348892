package jp.co.dalvolor.sdk.common;

/**
 * One finished job of the device's job history.
 */
public class JobHistoryItem {
    public String jobId;
    public String jobType;
    public String driverJobId;
    public String result;
    public int copyNumber;
    public int documentNumber;
}
