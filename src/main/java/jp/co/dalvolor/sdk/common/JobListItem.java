package jp.co.dalvolor.sdk.common;

/**
 * One running job of the device's job list.
 */
public class JobListItem {
    public String jobId;
    public String driverJobId;
    public String status;
}
