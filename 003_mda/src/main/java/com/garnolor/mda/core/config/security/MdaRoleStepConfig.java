/*
 * A role's rights on one workflow step, matched by name: being listed allows viewing it, and
 * discard and publish, both false by default, allow discarding and publishing drafts there.
 */
package com.garnolor.mda.core.config.security;

public class MdaRoleStepConfig {

	private String name;
	private boolean discard = false;
	private boolean publish = false;

	public String getName() {
		return name;
	}

    public void setName(String name) {
		this.name = name;
	}

	public boolean isDiscard() {
		return discard;
	}

    public void setDiscard(boolean discard) {
		this.discard = discard;
	}

	public boolean isPublish() {
		return publish;
	}

    public void setPublish(boolean publish) {
		this.publish = publish;
	}

}
