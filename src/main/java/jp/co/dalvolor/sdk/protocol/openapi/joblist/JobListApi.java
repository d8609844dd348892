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
 * Synchronous entry points. Each call builds its own request, response and executor.
 */
public class JobListApi
  extends OapApi
{
  /**
   * Returns -6 without contacting the device when the context, device or output list is null.
   * Otherwise jobs are appended to paramArrayList, and paramInt1 and paramInt2 go to setTimeouts.
   */
  public static int getJobList(Context paramContext, MfpInfo paramMfpInfo, int paramInt1, int paramInt2, ArrayList<JobListItem> paramArrayList)
  {
    Logger.debug("GetJobListInfoFunc", "getJobListInfo(Synch)");
    int i;
    if ((paramContext != null) && (paramMfpInfo != null) && (paramArrayList != null))
    {
      i = createExecutor(paramContext, paramMfpInfo, paramInt1, paramInt2).startJobList(true, paramArrayList);
    }
    else
    {
      Logger.debug("GetJobListInfoFunc", "param error");
      i = -6;
    }
    return i;
  }
  
  /**
   * Same checks and return codes as getJobList; history entries are appended to paramArrayList.
   */
  public static int getJobHistory(Context paramContext, MfpInfo paramMfpInfo, int paramInt1, int paramInt2, ArrayList<JobHistoryItem> paramArrayList)
  {
    Logger.debug("GetJobListInfoFunc", "getJobHistoryInfo(Synch)");
    int i;
    if ((paramContext != null) && (paramMfpInfo != null) && (paramArrayList != null))
    {
      i = createExecutor(paramContext, paramMfpInfo, paramInt1, paramInt2).startJobHistory(true, paramArrayList);
    }
    else
    {
      Logger.debug("GetJobListInfoFunc", "param error");
      i = -6;
    }
    return i;
  }
  
  /**
   * The function version comes from the version the device advertises for oap_get_job_list. The
   * executor uses this resolved version.
   */
  private static JobListExecutor createExecutor(Context paramContext, MfpInfo paramMfpInfo, int paramInt1, int paramInt2)
  {
    Logger.debug("GetJobListInfoFunc", "getExecutor");
    JobListRequest localJobListRequest = new JobListRequest(paramContext, paramMfpInfo);
    JobListResponse localJobListResponse = new JobListResponse();
    OapAbility localOapAbility = paramMfpInfo.getOapAbility();
    Version localVersion = getVersion("oap_get_job_list", localOapAbility.versionInfo.versions);
    localJobListRequest.setOapAbility(localOapAbility);
    localJobListRequest.setTimeouts(paramInt1, paramInt2);
    return new JobListExecutor(paramContext, localJobListRequest, localJobListResponse, localVersion);
  }
  
  public static abstract interface JobListListener
  {
    public abstract void onJobList(ArrayList<JobListItem> paramArrayList);
  }
  
  public static abstract interface JobHistoryListener
  {
    public abstract void onJobHistory(ArrayList<JobHistoryItem> paramArrayList);
  }
}
