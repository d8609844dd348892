package jp.co.dalvolor.sdk.print;

import java.io.Serializable;

/**
 * ページ選択: all pages, or the pages from start to end, with whether the job sends it.
 */
public class MfpPrintSettingPageSelect implements Serializable {
	private boolean isEnable;
	private boolean all;
	private int start;
	private int end;

	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public boolean isIsEnable() {
		return isEnable;
	}

	public void setData(boolean all, int start, int end) {
		this.all = all;
		this.start = start;
		this.end = end;
	}

	public boolean isAll() {
		return all;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
