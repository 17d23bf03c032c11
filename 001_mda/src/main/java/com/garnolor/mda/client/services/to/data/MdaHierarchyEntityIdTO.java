/*
 * One step of a hierarchy path: the relationship name followed, the target entity reached and the
 * numeric row id there. Equality needs all three to match. The hash uses only the relationship
 * name, which stays consistent with equals because equal steps share that name.
 */
package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;

public class MdaHierarchyEntityIdTO implements Serializable {

    private static final long serialVersionUID = 7376585857945471670L;

    private MdaEntityIdTO targetEntity;

    public String getRelationshipName() {
        return relationshipName;
    }

    private String relationshipName;

    private long id;

    public MdaHierarchyEntityIdTO() {
        // nothing to do
    }

    public MdaHierarchyEntityIdTO(String relationshipName, MdaEntityIdTO targetEntity, long id) {
        super();
        this.relationshipName = relationshipName;
        this.targetEntity = targetEntity;
        this.id = id;
    }

    public void setRelationshipName(String relationshipName) {
        this.relationshipName = relationshipName;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MdaEntityIdTO getTargetEntity() {
        return targetEntity;
    }

    public void setTargetEntity(MdaEntityIdTO targetEntity) {
        this.targetEntity = targetEntity;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MdaHierarchyEntityIdTO)) {
            return false;
        }
        MdaHierarchyEntityIdTO oId = (MdaHierarchyEntityIdTO) obj;
        // Calls equals on obj's relationshipName and targetEntity, so a null value in either of
        // those fields of obj throws NullPointerException. A null obj fails the instanceof check
        // and gives false.
        return oId.id == id && oId.relationshipName.equals(relationshipName) && oId.targetEntity.equals(targetEntity);
    }

    @Override
    public int hashCode() {
        // A null relationshipName throws NullPointerException here. Steps that differ only in id
        // or target entity share one hash bucket.
        return relationshipName.hashCode();
    }

    @Override
    public String toString() {
        // Id 42 with relationship "parent" prints "42, parent", and the target entity is not
        // printed.
        return id + ", " + relationshipName;
    }

}
