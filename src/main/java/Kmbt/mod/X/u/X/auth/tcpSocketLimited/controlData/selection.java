/*
 * Pairs an ID with a display name for one option of a selection list; setData fills both, and
 * debOut formats them as " ( ID: x , name: y ) " for a parent control's dump.
 */
package Kmbt.mod.X.u.X.auth.tcpSocketLimited.controlData;

import java.io.Serializable;

public class selection implements Serializable{

	private static final long serialVersionUID = 187265498714L;

	String ID;
	String name;

	public void setData(String ID, String name) {
		this.ID = ID;
		this.name = name;
	}

	public String debOut() {
		StringBuilder debugTxt = new StringBuilder();

		debugTxt.append(" ( ID: ").append(ID);
		debugTxt.append(" , name: ").append(name);
		debugTxt.append(" ) ");

		return debugTxt.substring(0);
	}

	public boolean checkInputValue() {
		return true;
	}
}
