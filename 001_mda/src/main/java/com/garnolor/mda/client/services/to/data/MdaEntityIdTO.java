/*
 * Serializable identifier of an entity, made of a type, a master layer and a name. Equality and
 * hashing use all three fields, so two ids match only when type, master layer and name each match,
 * with null matching null. The three-part constructor requires a name. The no-argument constructor
 * leaves every field null.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.nme.shared.MdmEntityType;

import java.io.Serializable;
import java.util.Objects;

public class MdaEntityIdTO implements Serializable {

    private static final long serialVersionUID = 8350617800092724513L;

    private MdmEntityType type;

    private String masterLayer;

    private String name;

    public MdaEntityIdTO() {
        // nothing to do
    }

    /**
     * Shorthand for an instance-type id with no master layer, so new MdaEntityIdTO("x") equals new
     * MdaEntityIdTO(MdmEntityType.INSTANCE, null, "x").
     */
    public MdaEntityIdTO(String name) {
        this(MdmEntityType.INSTANCE, null, name);
    }

    public MdaEntityIdTO(MdmEntityType type, String masterLayer, String name) {
        super();
        this.type = type;
        this.masterLayer = masterLayer;
        // requireNonNull throws NullPointerException for a null name, while type and masterLayer
        // may be null.
        this.name = Objects.requireNonNull(name);
    }

    /**
     * Copies the three field references of another id, which must not be null. The name is not
     * checked here, so copying a no-argument instance gives a null name.
     */
    public MdaEntityIdTO(MdaEntityIdTO id) {
        this.type = id.type;
        this.masterLayer = id.masterLayer;
        this.name = id.getName();
    }

    public String getName() {
        return name;
    }

    public MdmEntityType getType() {
        return type;
    }

    public String getMasterLayer() {
        return masterLayer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MdaEntityIdTO)) return false;
        MdaEntityIdTO that = (MdaEntityIdTO) o;
        return Objects.equals(name, that.name) && Objects.equals(type, that.type)
                && Objects.equals(masterLayer, that.masterLayer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, masterLayer);
    }

    @Override
    public String toString() {
        return MdaSharedUtil.entityToString(this);
    }

}
