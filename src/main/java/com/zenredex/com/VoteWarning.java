/*
 * Holds a stored voting warning's type and hours. Both start at 0, the value left when nothing is
 * stored.
 */
package com.zenredex.com;

/**
 * The voting warning last stored for a member or device: its type and hours. Both are 0 when none
 * is stored.
 */
public class VoteWarning {

	private int warnType = 0;
	private int hr = 0;

	public int getWarnType() {
		return warnType;
	}

	public void setWarnType(int warnType) {
		this.warnType = warnType;
	}

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}
}
