/*
 * Reads job entries out of a checked reply. parse validates the envelope through the inherited
 * parseEnvelope, then walks the parsed document for Job or JobHistory elements and appends one
 * item per element to the list installed from outside. Both the list and listType are set before
 * parse, and each parse adds to the current contents rather than replacing them. Missing child
 * elements leave item fields unset, and unreadable copy or document counts become 0.
 */
package jp.co.dalvolor.sdk.protocol.openapi.joblist;

import android.util.Log;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.common.JobHistoryItem;
import jp.co.dalvolor.sdk.common.JobListItem;
import jp.co.dalvolor.sdk.protocol.openapi.base.ResponseParser;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.XmlDocument;

/**
 * Parses job list or job history replies into caller-supplied lists. The listType decides which
 * kind is read.
 */
public class JobListResponse
  extends ResponseParser
{
  /**
   * This defaults to JobList. Any value other than JobList or JobHistory makes parse return -6
   * without reading entries.
   */
  private String listType = "JobList";
  /**
   * Both lists start empty but are normally replaced by setJobs or setHistories. Since parse calls
   * add on the current list, that list must be non-null whenever the reply holds entries.
   */
  private ArrayList<JobListItem> jobs = new ArrayList();
  private ArrayList<JobHistoryItem> histories = new ArrayList();
  
  public void setListType(String paramString)
  {
    this.listType = paramString;
  }
  
  public String getListType()
  {
    return listType;
  }
  
  public void setJobs(ArrayList<JobListItem> paramArrayList)
  {
    this.jobs = paramArrayList;
  }
  
  public ArrayList<JobListItem> getJobs()
  {
    return this.jobs;
  }
  
  public void setHistories(ArrayList<JobHistoryItem> paramArrayList)
  {
    this.histories = paramArrayList;
  }
  
  public ArrayList<JobHistoryItem> getHistories()
  {
    return this.histories;
  }
  
  /**
   * Returns -6 for a null message or an unknown listType. Passes on parseEnvelope's nonzero code.
   * Otherwise returns 0.
   */
  public int parse(String paramString)
  {
    int j = -6;
    if (paramString == null)
    {
      Logger.debug("GetJobListInfoResult", "message = " + paramString);
      return j;
    }
    int k = parseEnvelope(paramString);
    if (k != 0)
    {
      Logger.debug("GetJobListInfoResult", "receive Error Message");
      return k;
    }
    XmlDocument localXmlDocument = getDocument();
    if (listType.equals("JobList"))
    {
      parseJobList(localXmlDocument);
      if (this.jobs == null)
      {
        Logger.debug("GetJobListInfoResult", "can not read JobList Info");
        return j;
      }
    }
    else
    {
      if (!listType.equals("JobHistory")) {
        return j;
      }
      parseJobHistory(localXmlDocument);
      if (this.jobs == null)
      {
        Logger.debug("GetJobListInfoResult", "can not read JobHistory Info");
        return j;
      }
    }
    // k is 0 at this point, so success returns 0.
    return k;
  }
  
  private void parseJobList(XmlDocument paramXmlDocument)
  {
    // Entries are read only when a JobList element exists. Then every Job element that findNodes
    // returns becomes one JobListItem, in that order. For example, three Job elements add three
    // items after whatever the list already held.
    if (findNodes(paramXmlDocument, "JobList").size() != 0)
    {
      ArrayList<XmlDocument.XmlNode> localArrayList = findNodes(paramXmlDocument, "Job");
      if (localArrayList.size() > 0)
      {
        for (int i = 0; i < localArrayList.size(); i++)
        {
          // The item is added even when JobID, DriverJobID and Status are all missing, and any
          // absent field keeps the new item's initial value.
          JobListItem localJobListItem = new JobListItem();
          XmlDocument.XmlNode localXmlNode = localArrayList.get(i);
          XmlDocument.XmlNode localIdNode = paramXmlDocument.findChild(localXmlNode, "JobID");
          if (localIdNode != null) {
            localJobListItem.jobId = localIdNode.entry.element.text;
          }
          XmlDocument.XmlNode localDriverIdNode = paramXmlDocument.findChild(localXmlNode, "DriverJobID");
          if (localDriverIdNode != null) {
            localJobListItem.driverJobId = localDriverIdNode.entry.element.text;
          }
          XmlDocument.XmlNode localStatusNode = paramXmlDocument.findChild(localXmlNode, "Status");
          if (localStatusNode != null) {
            localJobListItem.status = localStatusNode.entry.element.text;
          }
          this.jobs.add(localJobListItem);
        }
      }
    }
  }
  
  private void parseJobHistory(XmlDocument paramXmlDocument)
  {
    // This follows the same pattern as parseJobList, gated on JobHistoryList and reading
    // JobHistory elements, with two numeric fields added.
    if (findNodes(paramXmlDocument, "JobHistoryList").size() != 0)
    {
      ArrayList<XmlDocument.XmlNode> localArrayList = findNodes(paramXmlDocument, "JobHistory");
      if (localArrayList.size() > 0)
      {
        for (int i = 0; i < localArrayList.size(); i++)
        {
          JobHistoryItem localJobHistoryItem = new JobHistoryItem();
          XmlDocument.XmlNode localXmlNode = localArrayList.get(i);
          XmlDocument.XmlNode localIdNode = paramXmlDocument.findChild(localXmlNode, "JobID");
          if (localIdNode != null) {
            localJobHistoryItem.jobId = localIdNode.entry.element.text;
          }
          XmlDocument.XmlNode localTypeNode = paramXmlDocument.findChild(localXmlNode, "JobType");
          if (localTypeNode != null) {
            localJobHistoryItem.jobType = localTypeNode.entry.element.text;
          }
          XmlDocument.XmlNode localDriverIdNode = paramXmlDocument.findChild(localXmlNode, "DriverJobID");
          if (localDriverIdNode != null) {
            localJobHistoryItem.driverJobId = localDriverIdNode.entry.element.text;
          }
          XmlDocument.XmlNode localResultNode = paramXmlDocument.findChild(localXmlNode, "Result");
          if (localResultNode != null) {
            localJobHistoryItem.result = localResultNode.entry.element.text;
          }
          XmlDocument.XmlNode localCopyNode = paramXmlDocument.findChild(localXmlNode, "CopyNumber");
          if (localCopyNode != null)
          {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a
            // CopyNumber of abc is logged and stored as 0. An absent CopyNumber element leaves the
            // field unset instead.
            String copyNumStr = localCopyNode.entry.element.text;
            try
            {
              localJobHistoryItem.copyNumber = Integer.parseInt(copyNumStr);
            }
            catch (NumberFormatException localNumberFormatException1)
            {
              Log.e("GetJobListInfoResult", "at getJobHistoryInfo() NumberFormatException genarated !! copyNumStr:" + copyNumStr);
              localJobHistoryItem.copyNumber = 0;
            }
          }
          XmlDocument.XmlNode localDocumentNode = paramXmlDocument.findChild(localXmlNode, "DocumentNumber");
          if (localDocumentNode != null)
          {
            // DocumentNumber gets the same fallback as CopyNumber, so a value of 2x becomes 0.
            String documentNumStr = localDocumentNode.entry.element.text;
            try
            {
              localJobHistoryItem.documentNumber = Integer.parseInt(documentNumStr);
            }
            catch (NumberFormatException localNumberFormatException2)
            {
              Log.e("GetJobListInfoResult", "at getJobHistoryInfo() NumberFormatException genarated !! documentNumStr:" + documentNumStr);
              localJobHistoryItem.documentNumber = 0;
            }
          }
          this.histories.add(localJobHistoryItem);
        }
      }
    }
  }
}
