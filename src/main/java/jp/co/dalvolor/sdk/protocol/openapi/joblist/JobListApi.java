/*
 * Reads a device's job list or job history. Each public call validates its arguments and then uses
 * createExecutor to prepare a JobListExecutor for the device. It then either runs that executor on
 * the caller's thread, filling a list the caller owns, or starts it and lets a listener receive
 * the result later. List and history calls share one executor type and are told apart only by
 * which start method is called.
 */
package jp.co.dalvolor.sdk.protocol.openapi.joblist;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.JobHistoryItem;
import jp.co.dalvolor.sdk.common.JobListItem;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapApi;
import jp.co.dalvolor.sdk.util.Logger;

/**
 * Synchronous and asynchronous entry points. Each call builds its own request, response and
 * executor.
 */
public class JobListApi
  extends OapApi
{
  /**
   * Returns -6 without contacting the device when the context, device or output list is null.
   * Otherwise jobs are appended to paramArrayList, and timeouts and retryCount go to setTimeouts.
   */
  public static int getJobList(Context paramContext, MfpInfo paramMfpInfo, int timeouts, int retryCount, ArrayList<JobListItem> paramArrayList)
  {
    Logger.debug("GetJobListInfoFunc", "getJobListInfo(Synch)");
    int i;
    if ((paramContext != null) && (paramMfpInfo != null) && (paramArrayList != null))
    {
      i = createExecutor(paramContext, paramMfpInfo, timeouts, retryCount).startJobList(true, paramArrayList);
    }
    else
    {
      Logger.debug("GetJobListInfoFunc", "param error");
      i = -6;
    }
    return i;
  }
  
  /**
   * This has the same checks and return codes as the synchronous getJobList. History entries are
   * appended to paramArrayList after whatever it already held.
   */
  public static int getJobHistory(Context paramContext, MfpInfo paramMfpInfo, int timeouts, int retryCount, ArrayList<JobHistoryItem> paramArrayList)
  {
    Logger.debug("GetJobListInfoFunc", "getJobHistoryInfo(Synch)");
    int i;
    if ((paramContext != null) && (paramMfpInfo != null) && (paramArrayList != null))
    {
      i = createExecutor(paramContext, paramMfpInfo, timeouts, retryCount).startJobHistory(true, paramArrayList);
    }
    else
    {
      Logger.debug("GetJobListInfoFunc", "param error");
      i = -6;
    }
    return i;
  }
  
  /**
   * Asynchronous getJobList: the listener takes the place of the output list and gets the jobs,
   * or null on failure. 0 comes back as soon as the thread starts.
   */
  public static int getJobList(Context paramContext, MfpInfo paramMfpInfo, int timeouts, int retryCount, JobListListener paramJobListListener)
  {
    Logger.debug("GetJobListInfoFunc", "getJobListInfo(Asynch)");
    int i;
    if ((paramContext != null) && (paramMfpInfo != null) && (paramJobListListener != null))
    {
      JobListExecutor localJobListExecutor = createExecutor(paramContext, paramMfpInfo, timeouts, retryCount);
      localJobListExecutor.setJobListListener(paramJobListListener);
      i = localJobListExecutor.startJobList(false, null);
    }
    else
    {
      Logger.debug("GetJobListInfoFunc", "param error");
      i = -6;
    }
    return i;
  }
  
  /**
   * Asynchronous getJobHistory, with the same checks and return codes as the asynchronous
   * getJobList.
   */
  public static int getJobHistory(Context paramContext, MfpInfo paramMfpInfo, int timeouts, int retryCount, JobHistoryListener paramJobHistoryListener)
  {
    Logger.debug("GetJobListInfoFunc", "getJobHistoryInfo(Asynch)");
    int i;
    if ((paramContext != null) && (paramMfpInfo != null) && (paramJobHistoryListener != null))
    {
      JobListExecutor localJobListExecutor = createExecutor(paramContext, paramMfpInfo, timeouts, retryCount);
      localJobListExecutor.setJobHistoryListener(paramJobHistoryListener);
      i = localJobListExecutor.startJobHistory(false, null);
    }
    else
    {
      Logger.debug("GetJobListInfoFunc", "param error");
      i = -6;
    }
    return i;
  }
  
  /**
   * paramMfpInfo must expose an OapAbility with versionInfo, because both are dereferenced without
   * checks. The version picked for oap_get_job_list goes to the executor, while the request keeps
   * the ability and the timeouts used for sending.
   */
  private static JobListExecutor createExecutor(Context paramContext, MfpInfo paramMfpInfo, int timeouts, int retryCount)
  {
    Logger.debug("GetJobListInfoFunc", "getExecutor");
    JobListRequest localJobListRequest = new JobListRequest(paramContext, paramMfpInfo);
    JobListResponse localJobListResponse = new JobListResponse();
    OapAbility localOapAbility = paramMfpInfo.getOapAbility();
    Version localVersion = getVersion("oap_get_job_list", localOapAbility.versionInfo.versions);
    localJobListRequest.setOapAbility(localOapAbility);
    localJobListRequest.setTimeouts(timeouts, retryCount);
    return new JobListExecutor(paramContext, localJobListRequest, localJobListResponse, localVersion);
  }
  
  /**
   * This is invoked from JobListExecutor.run, after start(), not from the getJobList call itself.
   * The list passed is one the executor created, never a caller's list.
   */
  public static abstract interface JobListListener
  {
    public abstract void onJobList(ArrayList<JobListItem> paramArrayList);
  }
  
  /**
   * It has the same contract as JobListListener, but for job history entries.
   */
  public static abstract interface JobHistoryListener
  {
    public abstract void onJobHistory(ArrayList<JobHistoryItem> paramArrayList);
  }
}
