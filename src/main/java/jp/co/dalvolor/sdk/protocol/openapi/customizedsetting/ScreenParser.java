/*
 * Turns a settings-screen reply into a SettingsResponse: the screen's id and language, then one
 * SettingItem per Control element in the document. The caller supplies the target through
 * setScreen and then calls parse, which checks the envelope with the inherited parseEnvelope and
 * walks the parsed document. Each control's Type decides which typed detail element is read. Every
 * coded number is held to its allowed values, and an out-of-range value falls back to a fixed code
 * rather than failing. Optional elements that are absent are skipped by null checks rather than
 * reported.
 */
package jp.co.dalvolor.sdk.protocol.openapi.customizedsetting;

import java.util.ArrayList;

import jp.co.dalvolor.sdk.protocol.openapi.base.ResponseParser;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.BaseResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.BoolResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.IntResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.LongResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.MiddleServerAuthResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.MiddleServerInfoResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.SettingData;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.SettingItem;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.SettingResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.SettingsResponse;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.StringResult;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.ValueEntry;
import jp.co.dalvolor.sdk.protocol.openapi.customizedsetting.GetCustomizedSettingFunc.ValueListResult;
import jp.co.dalvolor.sdk.util.XmlDocument;

public class ScreenParser
  extends ResponseParser
{
  private SettingsResponse screen;
  
  /**
   * This is package-private, so only code in this package can supply the target. It must run
   * before parse, because fillScreen writes straight into this field's object and a null one ends
   * in a NullPointerException.
   */
  void setScreen(SettingsResponse paramSettingsResponse)
  {
    this.screen = paramSettingsResponse;
  }
  
  /**
   * Returns -5 for a null message and passes on parseEnvelope's nonzero code for a rejected reply.
   * Returns 0 once the screen has been filled.
   */
  public int parse(String paramString)
  {
    int i = -5;
    if (paramString == null) {
      return i;
    }
    int j = parseEnvelope(paramString);
    if (j != 0) {
      return j;
    }
    // The document is read only after parseEnvelope returned 0, so it holds this reply.
    fillScreen(getDocument(), this.screen);
    return 0;
  }
  
  /**
   * screenId and language are overwritten on every call, whereas controls are appended (see
   * fillControls).
   */
  private void fillScreen(XmlDocument paramXmlDocument, SettingsResponse paramSettingsResponse)
  {
    paramSettingsResponse.screenId = parseScreenId(paramXmlDocument);
    paramSettingsResponse.language = parseLanguage(paramXmlDocument);
    fillControls(paramXmlDocument, paramSettingsResponse);
  }
  
  /**
   * The list is created only when it is null, so parsing a second reply into the same
   * SettingsResponse appends its controls after the first reply's. Controls keep document order. A
   * reply with no Control element still leaves a non-null list.
   */
  private void fillControls(XmlDocument paramXmlDocument, SettingsResponse paramSettingsResponse)
  {
    if (paramSettingsResponse.controls == null) {
      paramSettingsResponse.controls = new ArrayList<>();
    }
    for (XmlDocument.XmlNode localXmlNode : findNodes(paramXmlDocument, "Control"))
    {
      SettingItem localSettingItem = buildControl(localXmlNode, paramXmlDocument);
      paramSettingsResponse.controls.add(localSettingItem);
    }
  }
  
  /**
   * A freshly parsed control always gets status 0. type has to be read before parseControlByType,
   * which switches on it. id, message and customName come back as empty strings rather than null
   * when they are missing.
   */
  private SettingItem buildControl(XmlDocument.XmlNode paramXmlNode, XmlDocument paramXmlDocument)
  {
    SettingItem localSettingItem = new SettingItem();
    localSettingItem.usageType = parseUsageType(paramXmlDocument, paramXmlNode);
    localSettingItem.status = 0;
    localSettingItem.customName = parseCustomName(paramXmlDocument, paramXmlNode);
    localSettingItem.message = parseMessage(paramXmlDocument, paramXmlNode);
    localSettingItem.id = parseControlId(paramXmlDocument, paramXmlNode);
    localSettingItem.editType = parseEditType(paramXmlDocument, paramXmlNode);
    localSettingItem.type = parseType(paramXmlDocument, paramXmlNode);
    localSettingItem.control = parseControlByType(paramXmlDocument, paramXmlNode, localSettingItem.type);
    return localSettingItem;
  }
  
  // Types without a detail element of their own leave the control null
  private BaseResult parseControlByType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode, int paramInt)
  {
    BaseResult localBaseResult = null;
    // parseType only yields 1 to 10 or -1, so the default branch covers 7, 8 and -1. For example,
    // a control with Type 8 gets a null control even if it carries a detail element.
    switch (paramInt)
    {
    case 1: 
      localBaseResult = parseString(paramXmlDocument, paramXmlNode);
      break;
    case 2: 
      localBaseResult = parseNumeric(paramXmlDocument, paramXmlNode);
      break;
    case 3: 
      localBaseResult = parseToggle(paramXmlDocument, paramXmlNode);
      break;
    case 4: 
      localBaseResult = parseDateTime(paramXmlDocument, paramXmlNode);
      break;
    case 5: 
      localBaseResult = parseText(paramXmlDocument, paramXmlNode);
      break;
    case 6: 
      localBaseResult = parseStaticSelection(paramXmlDocument, paramXmlNode);
      break;
    case 9: 
      localBaseResult = parseStringSelection(paramXmlDocument, paramXmlNode);
      break;
    case 10: 
      localBaseResult = parseSearchString(paramXmlDocument, paramXmlNode);
      break;
    default: 
      break;
    }
    return localBaseResult;
  }
  
  /**
   * Type 10 reads a SearchStringControl into a MiddleServerInfoResult. value, id and name keep the
   * object's initial values when their elements are absent. listType, keyboardType, max and min
   * are always assigned. Once the detail element is found, the parameter is reused as a scratch
   * node.
   */
  private BaseResult parseSearchString(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "SearchStringControl");
    if (localXmlNode == null) {
      return null;
    }
    MiddleServerInfoResult localMiddleServerInfoResult = new MiddleServerInfoResult();
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "Value");
    if (paramXmlNode1 != null) {
      localMiddleServerInfoResult.value = paramXmlNode1.entry.element.text;
    }
    localMiddleServerInfoResult.listType = parseListType(paramXmlDocument, localXmlNode);
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "Id");
    if (paramXmlNode1 != null) {
      localMiddleServerInfoResult.id = paramXmlNode1.entry.element.text;
    }
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "Name");
    if (paramXmlNode1 != null) {
      localMiddleServerInfoResult.name = paramXmlNode1.entry.element.text;
    }
    localMiddleServerInfoResult.keyboardType = parseKeyboardType(paramXmlDocument, localXmlNode);
    localMiddleServerInfoResult.max = parseMax(paramXmlDocument, localXmlNode);
    localMiddleServerInfoResult.min = parseMin(paramXmlDocument, localXmlNode);
    return localMiddleServerInfoResult;
  }
  
  /**
   * Type 9 is read like parseSearchString, but it keeps a ListButton's Id and Name instead of
   * top-level ones. Without a ListButton element both button fields stay as the result object had
   * them. With one, a missing Id or Name sets that field to null.
   */
  private BaseResult parseStringSelection(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "StringSelectionControl");
    if (localXmlNode == null) {
      return null;
    }
    MiddleServerAuthResult localMiddleServerAuthResult = new MiddleServerAuthResult();
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "Value");
    if (paramXmlNode1 != null) {
      localMiddleServerAuthResult.value = paramXmlNode1.entry.element.text;
    }
    localMiddleServerAuthResult.listType = parseListType(paramXmlDocument, localXmlNode);
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "ListButton");
    if (paramXmlNode1 != null)
    {
      localMiddleServerAuthResult.listButtonId = parseListButtonId(paramXmlDocument, paramXmlNode1);
      localMiddleServerAuthResult.listButtonName = parseListButtonName(paramXmlDocument, paramXmlNode1);
    }
    localMiddleServerAuthResult.keyboardType = parseKeyboardType(paramXmlDocument, localXmlNode);
    localMiddleServerAuthResult.max = parseMax(paramXmlDocument, localXmlNode);
    localMiddleServerAuthResult.min = parseMin(paramXmlDocument, localXmlNode);
    return localMiddleServerAuthResult;
  }
  
  /**
   * Type 6. Each child list of SelectionList adds at most one entry: its first node, and only when
   * that node's tag is Selection. Empty lists and other tags are skipped; without a SelectionList
   * there are no selections.
   */
  private BaseResult parseStaticSelection(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "StaticSelectionControl");
    if (localXmlNode == null) {
      return null;
    }
    ValueListResult localValueListResult = new ValueListResult();
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "Value");
    if (paramXmlNode1 != null) {
      localValueListResult.value = paramXmlNode1.entry.element.text;
    }
    localValueListResult.listType = parseListType(paramXmlDocument, localXmlNode);
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "SelectionList");
    if (paramXmlNode1 == null) {
      return localValueListResult;
    }
    for (ArrayList<XmlDocument.XmlNode> localArrayList : paramXmlNode1.childLists)
    {
      if (localArrayList.size() != 0)
      {
        XmlDocument.XmlNode localSelectionNode = localArrayList.get(0);
        if ("Selection".equals(localSelectionNode.entry.element.tagName))
        {
          ValueEntry localValueEntry = parseSelection(paramXmlDocument, localSelectionNode);
          localValueListResult.selections.add(localValueEntry);
        }
      }
    }
    return localValueListResult;
  }
  
  /**
   * Type 5 reads only the Value text. A TextControl without a Value still yields a StringResult,
   * unlike parseDateTime, which returns null in that case.
   */
  private BaseResult parseText(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "TextControl");
    if (localXmlNode == null) {
      return null;
    }
    StringResult localStringResult = new StringResult();
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "Value");
    if (paramXmlNode1 != null) {
      localStringResult.value = paramXmlNode1.entry.element.text;
    }
    return localStringResult;
  }
  
  // Returns null unless the date control carries a Value element
  private BaseResult parseDateTime(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    SettingResult localSettingResult = null;
    paramXmlNode1 = paramXmlDocument.findChild(paramXmlNode1, "DateAndTimeControl");
    if (paramXmlNode1 != null)
    {
      SettingResult localDateResult = new SettingResult();
      XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "Value");
      if (localXmlNode != null)
      {
        localDateResult.value = parseDateValue(paramXmlDocument, localXmlNode);
        // Display type and default type are read from the DateAndTimeControl element itself, while
        // the date parts come from its Value child.
        localDateResult.displayType = parseTimeDisplayType(paramXmlDocument, paramXmlNode1);
        localDateResult.defaultType = parseDefaultType(paramXmlDocument, paramXmlNode1);
        localSettingResult = localDateResult;
      }
    }
    return localSettingResult;
  }
  
  /**
   * Type 3 reads Value through getBoolean with false as its last argument. The button labels are
   * copied only when their elements exist.
   */
  private BaseResult parseToggle(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "ToggleControl");
    if (localXmlNode == null) {
      return null;
    }
    BoolResult localBoolResult = new BoolResult();
    localBoolResult.value = getBoolean(paramXmlDocument, localXmlNode, "Value", false);
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "TrueButtonName");
    if (paramXmlNode1 != null) {
      localBoolResult.trueButtonName = paramXmlNode1.entry.element.text;
    }
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "FalseButtonName");
    if (paramXmlNode1 != null) {
      localBoolResult.falseButtonName = paramXmlNode1.entry.element.text;
    }
    return localBoolResult;
  }
  
  /**
   * Type 2 reads the value as a long, while max and min are ints. inputType is held to 1 or 2 with
   * 2 as the fallback, so an InputType of 5 becomes 2.
   */
  private BaseResult parseNumeric(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "NumericControl");
    if (localXmlNode == null) {
      return null;
    }
    LongResult localLongResult = new LongResult();
    localLongResult.value = getLong(paramXmlDocument, localXmlNode, "Value", 0L);
    localLongResult.displayType = parseDisplayType(paramXmlDocument, localXmlNode);
    localLongResult.inputType = parseInputType(paramXmlDocument, localXmlNode);
    localLongResult.max = parseMax(paramXmlDocument, localXmlNode);
    localLongResult.min = parseMin(paramXmlDocument, localXmlNode);
    return localLongResult;
  }
  
  /**
   * Type 1 stores the Value text as a string. displayType is held to 1 or 2 and keyboardType to 1
   * through 3.
   */
  private BaseResult parseString(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode1)
  {
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode1, "StringControl");
    if (localXmlNode == null) {
      return null;
    }
    IntResult localIntResult = new IntResult();
    paramXmlNode1 = paramXmlDocument.findChild(localXmlNode, "Value");
    if (paramXmlNode1 != null) {
      localIntResult.value = paramXmlNode1.entry.element.text;
    }
    localIntResult.displayType = parseDisplayType(paramXmlDocument, localXmlNode);
    localIntResult.keyboardType = parseKeyboardType(paramXmlDocument, localXmlNode);
    localIntResult.max = parseMax(paramXmlDocument, localXmlNode);
    localIntResult.min = parseMin(paramXmlDocument, localXmlNode);
    return localIntResult;
  }
  
  /**
   * One ValueEntry is built from a Selection node's Id and Name. An absent child leaves that field
   * as the new ValueEntry had it, so the entry is still added when both are missing.
   */
  private ValueEntry parseSelection(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    ValueEntry localValueEntry = new ValueEntry();
    XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(paramXmlNode, "Id");
    if (localXmlNode != null) {
      localValueEntry.id = localXmlNode.entry.element.text;
    }
    paramXmlNode = paramXmlDocument.findChild(paramXmlNode, "Name");
    if (paramXmlNode != null) {
      localValueEntry.name = paramXmlNode.entry.element.text;
    }
    return localValueEntry;
  }
  
  /**
   * Only 1, 2 and 3 are kept. Anything else, for example 0 or 4, becomes 1, the same value passed
   * to getInt as its last argument.
   */
  private int parseListType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "ListType", 1);
    switch (i)
    {
    case 1: 
    case 2: 
    case 3: 
      return i;
    default: 
      return 1;
    }
  }
  
  /**
   * TimeZone carries its own Hour and Minute children, read relative to that node so they do not
   * mix with the Value's Hour and Minute. Without TimeZone the two time zone fields are not
   * assigned here. Date parts pass through unchecked, so a Month of 13 stays 13.
   */
  private SettingData parseDateValue(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    SettingData localSettingData = new SettingData();
    localSettingData.year = getInt(paramXmlDocument, paramXmlNode, "Year", 0);
    localSettingData.month = getInt(paramXmlDocument, paramXmlNode, "Month", 0);
    localSettingData.day = getInt(paramXmlDocument, paramXmlNode, "Day", 0);
    localSettingData.hour = getInt(paramXmlDocument, paramXmlNode, "Hour", 0);
    localSettingData.minute = getInt(paramXmlDocument, paramXmlNode, "Minute", 0);
    paramXmlNode = paramXmlDocument.findChild(paramXmlNode, "TimeZone");
    if (paramXmlNode != null)
    {
      localSettingData.timeZoneHour = getInt(paramXmlDocument, paramXmlNode, "Hour", 0);
      localSettingData.timeZoneMinute = getInt(paramXmlDocument, paramXmlNode, "Minute", 0);
    }
    return localSettingData;
  }
  
  /**
   * Only 1 and 2 survive, so a DefaultType of 3 becomes 1.
   */
  private int parseDefaultType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "DefaultType", 1);
    switch (i)
    {
    case 1: 
    case 2: 
      return i;
    default: 
      return 1;
    }
  }
  
  /**
   * Unlike the other coded values, the fallback here is 2, both for an out-of-range value and as
   * the getInt argument.
   */
  private int parseInputType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "InputType", 2);
    switch (i)
    {
    case 1: 
    case 2: 
      return i;
    default: 
      return 2;
    }
  }
  
  /**
   * Min and Max are returned as read, with no range check and no check that min is not above max.
   */
  private int parseMin(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    return getInt(paramXmlDocument, paramXmlNode, "Min", 0);
  }
  
  private int parseMax(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    return getInt(paramXmlDocument, paramXmlNode, "Max", 0);
  }
  
  /**
   * The element name is looked up as KeyBoardType, capital B included. Values outside 1 to 3
   * become 1.
   */
  private int parseKeyboardType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "KeyBoardType", 1);
    switch (i)
    {
    case 1: 
    case 2: 
    case 3: 
      return i;
    default: 
      return 1;
    }
  }
  
  private int parseDisplayType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "DisplayType", 1);
    switch (i)
    {
    case 1: 
    case 2: 
      return i;
    default: 
      return 1;
    }
  }
  
  /**
   * This reads the same DisplayType element as parseDisplayType but keeps 1 to 4. A DisplayType of
   * 3 survives here for a date control, while a string or numeric control would turn it into 1.
   */
  private int parseTimeDisplayType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "DisplayType", 1);
    switch (i)
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
      return i;
    default: 
      return 1;
    }
  }
  
  /**
   * Any value outside 1 to 10 gives -1, which is also the getInt argument, so a control without a
   * usable Type gets no detail result.
   */
  private int parseType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "Type", -1);
    switch (i)
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 9: 
    case 10: 
      return i;
    default: 
      return -1;
    }
  }
  
  /**
   * Values 1 to 4 are kept and all others become 1.
   */
  private int parseEditType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "EditType", 1);
    switch (i)
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
      return i;
    default: 
      return 1;
    }
  }
  
  /**
   * This never returns null. A missing Id element and one with null text both give an empty
   * string, and parseMessage and parseCustomName below work the same way.
   */
  private String parseControlId(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    paramXmlNode = paramXmlDocument.findChild(paramXmlNode, "Id");
    if (paramXmlNode == null) {
      return "";
    }
    String str = paramXmlNode.entry.element.text;
    if (str == null) {
      str = "";
    }
    return str;
  }
  
  private String parseMessage(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    paramXmlNode = paramXmlDocument.findChild(paramXmlNode, "Message");
    if (paramXmlNode == null) {
      return "";
    }
    String str = paramXmlNode.entry.element.text;
    if (str == null) {
      str = "";
    }
    return str;
  }
  
  private String parseCustomName(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    paramXmlNode = paramXmlDocument.findChild(paramXmlNode, "CustomName");
    if (paramXmlNode == null) {
      return "";
    }
    String str = paramXmlNode.entry.element.text;
    if (str == null) {
      str = "";
    }
    return str;
  }
  
  /**
   * Values 1 to 3 are kept and all others become 1.
   */
  private int parseUsageType(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    int i = getInt(paramXmlDocument, paramXmlNode, "UsageType", 1);
    switch (i)
    {
    case 1: 
    case 2: 
    case 3: 
      return i;
    default: 
      return 1;
    }
  }
  
  /**
   * Unlike parseControlId, this returns null when Id is missing, and it returns the element's text
   * even if that text is null.
   */
  private String parseListButtonId(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    paramXmlNode = paramXmlDocument.findChild(paramXmlNode, "Id");
    if (paramXmlNode != null) {
      return paramXmlNode.entry.element.text;
    }
    return null;
  }
  
  private String parseListButtonName(XmlDocument paramXmlDocument, XmlDocument.XmlNode paramXmlNode)
  {
    paramXmlNode = paramXmlDocument.findChild(paramXmlNode, "Name");
    if (paramXmlNode != null) {
      return paramXmlNode.entry.element.text;
    }
    return null;
  }
  
  /**
   * Only the first Screen node counts. With no Screen node, or none with an Id child, the screen
   * id is null.
   */
  private String parseScreenId(XmlDocument paramXmlDocument)
  {
    ArrayList<XmlDocument.XmlNode> localArrayList = findNodes(paramXmlDocument, "Screen");
    String str = null;
    if (localArrayList.size() != 0)
    {
      XmlDocument.XmlNode localXmlNode = paramXmlDocument.findChild(localArrayList.get(0), "Id");
      if (localXmlNode != null) {
        str = localXmlNode.entry.element.text;
      }
    }
    return str;
  }
  
  /**
   * The Language node is searched for in the document as a whole, not under a Screen node, and the
   * first one found is used. With none found, the language is null.
   */
  private String parseLanguage(XmlDocument paramXmlDocument)
  {
    ArrayList<XmlDocument.XmlNode> localArrayList = findNodes(paramXmlDocument, "Language");
    if (localArrayList.size() == 0) {
      return null;
    }
    return localArrayList.get(0).entry.element.text;
  }
}
