/*
 * Grant for one column of an entity: being listed allows viewing, write allows both editing and
 * overriding, and edit or override each allow only their own action.
 */
package com.garnolor.mda.core.config.security;

public class MdaRoleEntityColumnConfig {

	private String name;
	private boolean write;
    private boolean edit; 
    private boolean override;
    
    
	public String getName() {
		return name;
	}
	public boolean isWrite() {
		return write;
	}
	public boolean isEdit() {
		return edit;
	}
	public boolean isOverride() {
		return override;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setWrite(boolean write) {
		this.write = write;
	}
	public void setEdit(boolean edit) {
		this.edit = edit;
	}
	public void setOverride(boolean override) {
		this.override = override;
	}
    

}
