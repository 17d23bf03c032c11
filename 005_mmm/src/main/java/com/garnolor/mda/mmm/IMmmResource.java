package com.garnolor.mda.mmm;

public interface IMmmResource {
	/**
	 * BE url
	 * 
	 * @return BE url
	 */
	String getBeUrl();

	/**
	 * FE url
	 * 
	 * @return FE url
	 */
	String getFeUrl();
}
