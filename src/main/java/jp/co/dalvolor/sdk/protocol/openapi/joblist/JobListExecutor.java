/*
 * Carries one job list or job history request from the auth step through sending and parsing. A
 * start method first records which kind is wanted on both the request and the response store, and
 * points the store at an output list. execute then obtains an auth key, attaches the index range,
 * builds the SOAP message, sends it and lets the store parse the reply into that list. Both the
 * synchronous path and run share execute, so a start method has to prime the request and store
 * before it runs.
 */
package jp.co.dalvolor.sdk.protocol.openapi.joblist;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.common.JobHistoryItem;
import jp.co.dalvolor.sdk.common.JobListItem;
import jp.co.dalvolor.sdk.common.OapAbility;
import jp.co.dalvolor.sdk.common.Version;
import jp.co.dalvolor.sdk.protocol.openapi.auth.AuthRequest;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapThread;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.IntPair;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.ListQuery;
import jp.co.dalvolor.sdk.protocol.openapi.customauthkey.GetCustomAuthKeyFunc;
import jp.co.dalvolor.sdk.util.Logger;

public class JobListExecutor
  extends OapThread
{
  final Context context;
  private JobListResponse store;
  private JobListRequest request;
  /**
   * Both listeners stay null unless set. run then skips the callback, and the fetched list is
   * dropped.
   */
  private JobListApi.JobListListener jobListListener = null;
  private JobListApi.JobHistoryListener jobHistoryListener = null;
  
  JobListExecutor(Context context, JobListRequest request, JobListResponse store, Version version)
  {
    super(version);
    this.context = context;
    this.request = request;
    this.store = store;
  }
  
  /**
   * When sync is true, the request runs on the calling thread and its code is returned.
   * Otherwise start() is called, 0 comes back at once, and the results go out through run.
   */
  public int startJobList(boolean sync, ArrayList<JobListItem> paramArrayList)
  {
    int i = 0;
    // The store must point at the output list before execute, because parse appends to it. In the
    // asynchronous call this is null until run replaces it.
    this.store.setJobs(paramArrayList);
    this.store.setListType("JobList");
    this.request.setRequestType("JobList");
    if (sync) {
      i = execute();
    } else {
      super.start();
    }
    return i;
  }
  
  public int startJobHistory(boolean sync, ArrayList<JobHistoryItem> paramArrayList)
  {
    // startJobHistory mirrors startJobList for histories. The store's list type and the request
    // type must agree, since execute branches on the former and run on the latter.
    int i = 0;
    this.store.setHistories(paramArrayList);
    this.store.setListType("JobHistory");
    this.request.setRequestType("JobHistory");
    if (sync) {
      i = execute();
    } else {
      super.start();
    }
    return i;
  }
  
  public void setJobListListener(JobListApi.JobListListener paramJobListListener)
  {
    this.jobListListener = paramJobListListener;
  }
  
  public void setJobHistoryListener(JobListApi.JobHistoryListener paramJobHistoryListener)
  {
    this.jobHistoryListener = paramJobHistoryListener;
  }
  
  /**
   * Background path. A fresh list replaces the caller's list, and the listener gets null when
   * execute failed.
   */
  @Override
  public void run()
  {
    String requestType = this.request.getRequestType();
    if (requestType.equals("JobList"))
    {
      ArrayList<JobListItem> localArrayList1 = new ArrayList<>();
      this.store.setJobs(localArrayList1);
      ArrayList<JobListItem> localResult1 = null;
      if (execute() == 0) {
        localResult1 = localArrayList1;
      }
      if (this.jobListListener != null) {
        this.jobListListener.onJobList(localResult1);
      }
    }
    else if (requestType.equals("JobHistory"))
    {
      ArrayList<JobHistoryItem> localArrayList2 = new ArrayList<>();
      this.store.setHistories(localArrayList2);
      ArrayList<JobHistoryItem> localResult2 = null;
      if (execute() == 0) {
        localResult2 = localArrayList2;
      }
      if (this.jobHistoryListener != null) {
        this.jobHistoryListener.onJobHistory(localResult2);
      }
    }
  }
  
  /**
   * A missing auth key or request body yields -6; otherwise a failed send, or an error in the
   * reply, gives its code.
   */
  private int execute()
  {
    int i = 0;
    String authKey = requestAuthKey(this.context, this.request.device);
    if (authKey == null)
    {
      Logger.error("GetJobListInfoExecute", "can not get authKey");
      i = -6;
    }
    else
    {
      // The key goes into the request's customBody, which makes JobListRequest send it in place of
      // operator credentials.
      this.request.setAuthKey(authKey);
      // Ask for index entries 1 to 100
      IntPair localIntPair = new IntPair(1, 100);
      ListQuery localListQuery = new ListQuery("IndexList", null, localIntPair, 0, null);
      this.request.setObtainCondition(localListQuery);
      String soapXml = this.request.buildRequest();
      if (soapXml == null)
      {
        i = -6;
      }
      else
      {
        OapAbility localOapAbility = this.request.getOapAbility();
        // The request goes to the device address on the port info from its ability, under the
        // AppReqGetJobList operation. Only a 0 result leads to parsing, so a failed send returns
        // its own code and leaves the list untouched.
        i = super.sendRequest(this.request.getIpAddress(), localOapAbility.portInfo, soapXml, "AppReqGetJobList");
        if (i == 0)
        {
          String response = super.getResponse();
          Logger.debug("GetJobListInfoExecute", "Receive Soap Message : " + response);
          // The parse code becomes the method's result, so an error reply surfaces as
          // parseEnvelope's nonzero code.
          i = this.store.parse(response);
        }
        if (this.store.getListType().equals("JobList")) {
          this.store.getJobs();
        } else if (this.store.getListType().equals("JobHistory")) {
          this.store.getHistories();
        }
      }
    }
    return i;
  }
  
  /**
   * authType 6 selects the custom key path with the device's customizedLogin. Every other authType
   * asks AuthRequest for a key using the operator info for that type. execute turns a null key
   * from either call into -6.
   */
  private String requestAuthKey(Context paramContext, MfpInfo paramMfpInfo)
  {
    if (paramMfpInfo.authType != 6) {
      return AuthRequest.getAuthKey(paramMfpInfo.ipAddr, paramMfpInfo.getOapAbility(), paramMfpInfo.getOperatorInfo(paramContext, paramMfpInfo.authType), 0, 0);
    }
    return GetCustomAuthKeyFunc.getCustomAuthKey2(paramMfpInfo.ipAddr, paramMfpInfo.getOapAbility(), paramMfpInfo.customizedLogin, 0, 0);
  }
}
