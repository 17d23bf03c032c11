/*
 * Carries the outcome of a publish: its state, an optional error message and the ids it created.
 * The created-id list starts empty, and its getter returns the live list for callers to fill.
 */
package com.garnolor.mda.internal.core.edit.publish;

import com.garnolor.mda.core.edit.publish.IMdaPublishInfo;
import com.garnolor.mda.shared.MdaPublishState;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Publish information.
 */
public class MdaPublishInfo implements IMdaPublishInfo {

	private MdaPublishState state;
	private String errorMessage;
	/**
	 * Never null, even for a failed publish; it starts empty.
	 */
	private Collection<IMdmCreatedId> createdIds = new ArrayList<>();

	public MdaPublishInfo(MdaPublishState state, String getErrorMessage) {
		super();
		this.state = state;
		this.errorMessage = getErrorMessage;
	}

	@Override
	public MdaPublishState getState() {
		return this.state;
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	@Override
	public Collection<IMdmCreatedId> getCreatedIds() {
		return createdIds;
	}
}
