/*
 * Pairs a proxy column with a float score; MdaAimProxyProposal.getColumnScores builds one of these
 * for each column the user may view, taking the score from the proposal's column score map.
 */
package com.garnolor.mda.security.ai;

public class MdaAimProxyColumnScore {

	private MdaAimProxyColumn columnName;
	
	private float score;

	public MdaAimProxyColumnScore(MdaAimProxyColumn columnName, float score) {
		this.columnName = columnName;
		this.score = score;
	}

	public MdaAimProxyColumn getColumn() {
		return columnName;
	}

	public void setColumnName(MdaAimProxyColumn columnName) {
		this.columnName = columnName;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
