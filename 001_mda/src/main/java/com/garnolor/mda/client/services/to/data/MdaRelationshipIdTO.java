/*
 * Identifies a relationship by name, label and its two end entities, and compares by value: equals
 * and hashCode both use all four fields, so two instances with equal fields match in hash-based
 * collections. The copy constructor builds new end entities through MdaEntityIdTO's copy
 * constructor and shares the immutable name and label strings.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.shared.util.MdaSharedUtil;

import java.io.Serializable;

public class MdaRelationshipIdTO implements Serializable {
	private String name;
	private String label;
	private MdaEntityIdTO from;
	private MdaEntityIdTO to;

	public MdaRelationshipIdTO() {
	}

	public MdaRelationshipIdTO(String name, String label, MdaEntityIdTO from, MdaEntityIdTO to) {
		this.name = name;
		this.label = label;
		this.from = from;
		this.to = to;
	}

	public MdaRelationshipIdTO(MdaRelationshipIdTO relationshipId) {
		this.name = relationshipId.name;
		this.label = relationshipId.label;
		this.from = new MdaEntityIdTO(relationshipId.from);
		this.to = new MdaEntityIdTO(relationshipId.to);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MdaEntityIdTO getFrom() {
		return from;
	}

	public void setFrom(MdaEntityIdTO from) {
		this.from = from;
	}

	public MdaEntityIdTO getTo() {
		return to;
	}

	public void setTo(MdaEntityIdTO to) {
		this.to = to;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int hashCode() {
		// Each non-null field adds its hash. The label, from and to hashes are shifted right by 3,
		// 5 and 7 bits first, and null fields add nothing. Example: a name hash of 64 and a label
		// hash of 16 give 64 + (16 >> 3) = 66.
		int code = 0;
		if (name != null)
			code += name.hashCode();
		if (label != null)
			code += label.hashCode() >> 3;
		if (from != null)
			code += from.hashCode() >> 5;
		if (to != null)
			code += to.hashCode() >> 7;
		return code;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test also returns false for null.
		if (!(obj instanceof MdaRelationshipIdTO))
			return false;

		MdaRelationshipIdTO other = (MdaRelationshipIdTO) obj;
		return MdaSharedUtil.safeEquals(this.name, other.name) && MdaSharedUtil.safeEquals(this.label, other.label)
				&& MdaSharedUtil.safeEquals(this.from, other.from) && MdaSharedUtil.safeEquals(this.to, other.to);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Output looks like 'owns' from=Customer, to=Order, using the name of each end entity.
		builder.append("'").append(this.name).append("' from=").append(this.from.getName()).append(", to=").append(this.to.getName());
		return builder.toString();
	}
}
