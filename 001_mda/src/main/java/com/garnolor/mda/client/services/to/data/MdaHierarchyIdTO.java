/*
 * Identifies a record inside an entity hierarchy: a top-level entity and row id, followed by an
 * ordered path of relationship steps leading to a leaf. The path is never null after construction
 * or setPathIds, because a null array is replaced by a shared empty one. The resolveLeaf methods
 * read the last path step when there is one and otherwise fall back to the top-level values, so an
 * empty path points at the top-level record itself. Equality and hashing cover both top-level
 * values and the path, element by element.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.util.Arrays;

public class MdaHierarchyIdTO extends MdaServiceCallTO {

    private static final long serialVersionUID = 3232750499438303047L;

    /**
     * Shared by every instance with no path, and since it has zero length there are no elements to
     * change through any one of them.
     */
    private static MdaHierarchyEntityIdTO[] EMPTY_PATHS = new MdaHierarchyEntityIdTO[0];

    private MdaEntityIdTO topLevelEntityId;

    private IdTO topLevelId;

    /**
     * Starts as the empty array, so an instance from the no-argument constructor reports no path
     * instead of null.
     */
    private MdaHierarchyEntityIdTO[] pathIds = EMPTY_PATHS;

    public MdaHierarchyIdTO() {
        // nothing to do
    }

    public MdaHierarchyIdTO(MdaEntityIdTO entity, IdTO id, MdaHierarchyEntityIdTO[] parts) {
        this.topLevelEntityId = entity;
        this.topLevelId = id;
        // Goes through the setter so that a null parts array becomes the empty array.
        setPathIds(parts);
    }

    public MdaEntityIdTO getTopLevelEntityId() {
        return topLevelEntityId;
    }

    public void setTopLevelEntityId(MdaEntityIdTO topLevelEntityId) {
        this.topLevelEntityId = topLevelEntityId;
    }

    public IdTO getTopLevelId() {
        return topLevelId;
    }

    public void setTopLevelId(IdTO topLevelId) {
        this.topLevelId = topLevelId;
    }

    public MdaHierarchyEntityIdTO[] getPathIds() {
        return pathIds;
    }

    public void setPathIds(MdaHierarchyEntityIdTO[] pathIds) {
        if (pathIds == null) {
            pathIds = EMPTY_PATHS;
        }
        this.pathIds = pathIds;
    }

    /**
     * Returns the last step, so a path [a, b] gives b, and an empty path gives null.
     */
    public MdaHierarchyEntityIdTO resolveLeafPart() {
        return pathIds != null && pathIds.length > 0 ? pathIds[pathIds.length - 1] : null;
    }

    public String resolveLeafRelation() {
        MdaHierarchyEntityIdTO leaf = resolveLeafPart();
        return leaf != null ? leaf.getRelationshipName() : null;
    }

    /**
     * For a leaf step, wraps its long id in a new IdTO on each call. With no steps, returns the
     * stored top-level IdTO itself.
     */
    public IdTO resolveLeafId() {
        MdaHierarchyEntityIdTO leaf = resolveLeafPart();
        return leaf != null ? new IdTO(leaf.getId()) : topLevelId;
    }

    /**
     * With path [a, b] this returns b's target entity, and with no path it returns the top-level
     * entity id.
     */
    public MdaEntityIdTO resolveLeafEntity() {
        MdaHierarchyEntityIdTO leaf = resolveLeafPart();
        return leaf != null ? leaf.getTargetEntity() : topLevelEntityId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode combines each step's hashCode, and that hash reads only the step's
        // relationship name.
        result = prime * result + Arrays.hashCode(pathIds);
        result = prime * result + (topLevelEntityId == null ? 0 : topLevelEntityId.hashCode());
        result = prime * result + (topLevelId == null ? 0 : topLevelId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass check means an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        MdaHierarchyIdTO other = (MdaHierarchyIdTO) obj;
        // Arrays.equals compares the steps position by position, so the same steps in another
        // order make a different id.
        if (!Arrays.equals(pathIds, other.pathIds))
            return false;
        if (topLevelEntityId == null) {
            if (other.topLevelEntityId != null)
                return false;
        } else if (!topLevelEntityId.equals(other.topLevelEntityId))
            return false;
        if (topLevelId == null) {
            if (other.topLevelId != null)
                return false;
        } else if (!topLevelId.equals(other.topLevelId))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints the top-level id, then the top-level entity's name (or null when there is no
        // entity), then each path step in "id, relationship" form.
        return "[" + topLevelId + ", " + (topLevelEntityId == null ? null : topLevelEntityId.getName())
                + ", " + Arrays.toString(pathIds) + "]";
    }

}
