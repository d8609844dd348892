/*
 * Builds the SOAP message for one job list or job history request. The constructor fixes the
 * destination and operator from the device. The executor then sets the request type, auth key and
 * obtain condition, and buildRequest writes version, operation, header and body in that order. The
 * body names the request type, carries the credentials, and holds a JobListCondition with the job
 * type and which entries to fetch.
 */
package jp.co.dalvolor.sdk.protocol.openapi.joblist;

import android.content.Context;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.openapi.base.OapRequest;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.ListQuery;
import jp.co.dalvolor.sdk.protocol.openapi.commonstruct.OperatorInfo;
import jp.co.dalvolor.sdk.util.SoapBuilder;

import org.w3c.dom.Element;

public class JobListRequest
  extends OapRequest
{
  public MfpInfo device;
  private String requestType = "JobList";
  /**
   * This class has no setter for jobType, so every request built here asks for Print jobs.
   */
  private String jobType = "Print";
  private ListQuery obtainCondition;
  
  JobListRequest(Context paramContext, MfpInfo paramMfpInfo)
  {
    this.device = paramMfpInfo;
    OperatorInfo localOperatorInfo = paramMfpInfo.getOperatorInfo(paramContext, paramMfpInfo.authType);
    super.setDestination(paramMfpInfo.ipAddr, localOperatorInfo);
  }
  
  public void setAuthKey(String paramString)
  {
    this.customBody = paramString;
  }
  
  public void setRequestType(String paramString)
  {
    this.requestType = paramString;
  }
  
  public String getRequestType()
  {
    return this.requestType;
  }
  
  public void setObtainCondition(ListQuery paramListQuery)
  {
    this.obtainCondition = paramListQuery;
  }
  
  /**
   * obtainCondition must be set before this is called, because writeObtainCondition reads its
   * listName without a null check.
   */
  public String buildRequest()
  {
    SoapBuilder localSoapBuilder = super.createBuilder();
    super.setVersion("oap_get_job_list", localSoapBuilder, this.device.getOapAbility().versionInfo.versions);
    super.setOperation(localSoapBuilder, "AppReqGetJobList");
    super.addHeader(localSoapBuilder, null, null);
    writeRequestBody(localSoapBuilder);
    return localSoapBuilder.getXml();
  }
  
  private void writeRequestBody(SoapBuilder paramSoapBuilder)
  {
    writeRequestItem(paramSoapBuilder);
  }
  
  // Uses the auth key when one is set, the operator's credentials otherwise
  private void writeRequestItem(SoapBuilder paramSoapBuilder)
  {
    Element localElement1 = paramSoapBuilder.getBody();
    addElement(localElement1, paramSoapBuilder, "RequestItem", this.requestType);
    if (this.customBody != null) {
      super.addCustomBody(paramSoapBuilder, this.customBody);
    } else {
      super.addOperator(paramSoapBuilder, this.userType, this.userName, this.userPassword, this.accountName, this.accountPassword, this.authServer);
    }
    Element localElement2 = addElement(localElement1, paramSoapBuilder, "JobListCondition", null);
    addElement(localElement2, paramSoapBuilder, "JobType", this.jobType);
    writeObtainCondition(localElement2, paramSoapBuilder);
  }
  
  private void writeObtainCondition(Element paramElement, SoapBuilder paramSoapBuilder)
  {
    // Reassigning paramElement nests Type and the range under ObtainCondition instead of
    // JobListCondition.
    paramElement = addElement(paramElement, paramSoapBuilder, "ObtainCondition", null);
    addElement(paramElement, paramSoapBuilder, "Type", this.obtainCondition.listName);
    // IndexList writes Start and End from the pair, for example 1 and 100 from the executor's
    // query. SpecifiedNo writes the limit instead. Any other list name leaves ObtainCondition with
    // only its Type.
    if (this.obtainCondition.listName.equals("IndexList"))
    {
      paramElement = addElement(paramElement, paramSoapBuilder, "IndexRange", null);
      addElement(paramElement, paramSoapBuilder, "Start", String.valueOf(this.obtainCondition.range.first));
      addElement(paramElement, paramSoapBuilder, "End", String.valueOf(this.obtainCondition.range.second));
      return;
    }
    if (this.obtainCondition.listName.equals("SpecifiedNo")) {
      addElement(paramElement, paramSoapBuilder, "SpecifiedNo", String.valueOf(this.obtainCondition.limit));
    }
  }
}
