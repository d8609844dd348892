/*
 * Appends a PJL job header to a PjlData buffer from an MfpPrintParam. It writes the PjlData.UEL
 * and @PJL line and the JOB NAME, then @PJL SET lines for the user, the optional driver job id and
 * secure print id, and each setting whose enabled flag is on. A disabled setting produces no line
 * at all. write is the only entry point; the private set overloads turn integer, boolean and text
 * values into the one SET line format.
 */
package jp.co.dalvolor.sdk.print.pjl;

import java.io.File;

import jp.co.dalvolor.sdk.common.MfpSettingBoolean;
import jp.co.dalvolor.sdk.common.MfpSettingInteger;
import jp.co.dalvolor.sdk.print.MfpPrintParam;
import jp.co.dalvolor.sdk.print.MfpPrintSettingPageSelect;
import jp.co.dalvolor.sdk.util.Logger;
import jp.co.dalvolor.sdk.util.PjlData;

/**
 * PJLヘッダ作成: the job, the user, the driver job id, the secure print and one SET line per
 * enabled setting (numbers in decimal, switches ON/OFF). Lines end with CR LF.
 */
public class PjlHeaderWriter {
	private static final String TAG = PjlHeaderWriter.class.getSimpleName();
	private static final String EOL = "\r\n";

	/**
	 * Lines are appended in a fixed order to the pjlData the caller passes in; nothing is sent to
	 * the device here.
	 */
	public static void write(MfpPrintParam param, PjlData pjlData) {
		Logger.enter(TAG);
		// The job is named after the file when it has no name of its own.
		String jobName = param.getPrintJobName();
		// For example, a path of /sdcard/doc/report.pdf gives JOB NAME="report.pdf".
		if (jobName == null || jobName.length() == 0) {
			jobName = new File(param.getPrintFileName()).getName();
		}
		pjlData.append(PjlData.UEL + "@PJL" + EOL);
		pjlData.append("@PJL JOB NAME=\"" + jobName + "\"" + EOL);
		// USERNAME and USERPASSWORD are always written and quoted; a null name or password becomes
		// the text "null" between the quotes through string concatenation.
		setText(pjlData, "USERNAME", param.getUserName());
		setText(pjlData, "USERPASSWORD", param.getUserPassword());
		if (param.getDriverJobId() != null) {
			setText(pjlData, "DRIVERJOBID", param.getDriverJobId());
		}
		// The secure print password is written only together with its id, and only when that id is
		// not null.
		if (param.getParamSecurityPrintId() != null) {
			setText(pjlData, "SECUREPRINTID", param.getParamSecurityPrintId());
			setText(pjlData, "SECUREPRINTPASSWORD", param.getParamSecurityPrintPassword());
		}
		set(pjlData, "PRINTTYPE", param.getParamPrintType());
		set(pjlData, "ORIENTATION", param.getParamPaperDirection());
		// Zoom is written as AUTO when automatic, otherwise as its manual number, so a manual
		// value of 120 gives @PJL SET ZOOM=120.
		if (param.getParamZoom().isIsEnable()) {
			set(pjlData, "ZOOM", param.getParamZoom().getIsAuto() ? "AUTO"
					: String.valueOf(param.getParamZoom().getParamManual()));
		}
		set(pjlData, "MEDIASOURCE", param.getParamFeedTray());
		set(pjlData, "MEDIATYPE", param.getParamPaperType());
		set(pjlData, "QTY", param.getParamCirculation());
		set(pjlData, "SORT", param.getParamSort());
		set(pjlData, "OFFSET", param.getParamShift());
		set(pjlData, "ROTATE180", param.getParam180Turn());
		set(pjlData, "BLANKPAGE", param.getParamBlankCheck());
		set(pjlData, "BOOKLET", param.getParamPrintKind());
		set(pjlData, "BINDING", param.getParamBinding());
		set(pjlData, "STAPLE", param.getParamStaple());
		set(pjlData, "HALFFOLD", param.getParamHalfFold());
		set(pjlData, "PUNCH", param.getParamPunch());
		set(pjlData, "FOLD", param.getParamFold());
		set(pjlData, "OUTBIN", param.getParamOutputTray());
		set(pjlData, "FITINSIDE", param.getParamFitInSide());
		set(pjlData, "COLORCHOICE", param.getParamColorChoice());
		set(pjlData, "COLORSET", param.getParamColorSet());
		set(pjlData, "NUP", param.getParamNup());
		set(pjlData, "NUPORDER", param.getParamNupOrder());
		set(pjlData, "NUPBORDER", param.getParamNupBorder());
		MfpPrintSettingPageSelect pageSelect = param.getParamPageSelect();
		// A page range is written only when it is enabled and not set to all pages, with start and
		// end as given, so start 3 and end 5 give PAGESELECT=3-5.
		if (pageSelect.isIsEnable() && !pageSelect.isAll()) {
			set(pjlData, "PAGESELECT", pageSelect.getStart() + "-" + pageSelect.getEnd());
		}
		Logger.exit(TAG);
	}

	private static void set(PjlData pjlData, String name, MfpSettingInteger setting) {
		if (setting.isIsEnable()) {
			set(pjlData, name, String.valueOf(setting.getValue()));
		}
	}

	private static void set(PjlData pjlData, String name, MfpSettingBoolean setting) {
		if (setting.isIsEnable()) {
			set(pjlData, name, setting.getValue() ? "ON" : "OFF");
		}
	}

	/**
	 * Wraps the value in double quotes as it stands, so user1 gives USERNAME="user1".
	 */
	private static void setText(PjlData pjlData, String name, String value) {
		set(pjlData, name, "\"" + value + "\"");
	}

	private static void set(PjlData pjlData, String name, String value) {
		pjlData.append("@PJL SET " + name + "=" + value + EOL);
	}
}
