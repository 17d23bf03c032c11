/*
 * Holds one value of several possible types in separate typed fields, with at most one meant to be
 * set. objectTo fills the field that matches a Java object, and toObject reads back the first
 * non-null field in a fixed order. equals and hashCode work on that unwrapped value, with
 * BigDecimal compared by numeric value.
 */
package com.garnolor.mda.client.services.to.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Container abstraction hiding the actual type of a data value.
 */
public class MdaDataObjectTO implements Serializable {

    private static final long serialVersionUID = 6434783216705414831L;

    private Long l;
    private String s;
    private BigInteger bi;
    private BigDecimal bd;
    private Integer i;
    private Boolean b;
    private Date d;

    public MdaDataObjectTO() {
    }

    /**
     * Copies field references, so a Date held here is the same instance in the copy.
     */
    public MdaDataObjectTO(MdaDataObjectTO value) {
        this.l = value.l;
        this.s = value.s;
        this.bi = value.bi;
        this.bd = value.bd;
        this.i = value.i;
        this.b = value.b;
        this.d = value.d;
    }

    public Long getL() {
        return l;
    }

    public void setL(Long l) {
        this.l = l;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public BigInteger getBi() {
        return bi;
    }

    public void setBi(BigInteger bi) {
        this.bi = bi;
    }

    public BigDecimal getBd() {
        return bd;
    }

    public void setBd(BigDecimal bd) {
        this.bd = bd;
    }

    public Integer getI() {
        return i;
    }

    public void setI(Integer i) {
        this.i = i;
    }

    public Boolean getB() {
        return b;
    }

    public void setB(Boolean b) {
        this.b = b;
    }

    public void setD(Date d) {
        this.d = d;
    }

    public Date getD() {
        return d;
    }

    /**
     * For a null argument or an unsupported type, every field stays null and toObject returns
     * null. An empty string is stored as null, so objectTo("") is equal to objectTo(null).
     */
    public static MdaDataObjectTO objectTo(Object o) {
        MdaDataObjectTO to = new MdaDataObjectTO();
        if (o instanceof Long) {
            to.l = (Long) o;
        } else if (o instanceof String) {
            to.s = ((String) o).length() > 0 ? (String) o : null;
        } else if (o instanceof BigDecimal) {
            to.bd = (BigDecimal) o;
        } else if (o instanceof BigInteger) {
            to.bi = (BigInteger) o;
        } else if (o instanceof Boolean) {
            to.b = (Boolean) o;
        } else if (o instanceof Integer) {
            to.i = (Integer) o;
        } else if (o instanceof Date) {
            to.d = (Date) o;
        }
        return to;
    }

    /**
     * Checks the fields in this order: String, Long, BigInteger, BigDecimal, Integer, Date,
     * Boolean. A non-empty String wins over everything else. A String set to "" through setS
     * returns null without checking the other fields.
     */
    public Object toObject() {
        if (s != null) {
            return s.length() > 0 ? s : null;
        }
        if (l != null) {
            return l;
        }
        if (bi != null) {
            return bi;
        }
        if (bd != null) {
            return bd;
        }
        if (i != null) {
            return i;
        }        
        if (d != null) {
            return d;
        }        
        if (b != null) {
            return b;
        }
        return null;
    }

    @Override
    public String toString() {
        // A null value prints as an empty string.
        return toObject() == null ? "" : toObject().toString();
    }

    /**
     * Compares unwrapped values, so a Long 1 and an Integer 1 are not equal. BigDecimal 1.0 and
     * 1.00 are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MdaDataObjectTO)) {
            return false;
        }
        MdaDataObjectTO od = (MdaDataObjectTO) obj;
        Object oo = od.toObject();
        Object to = toObject();

        return safeEquals(oo, to);
    }

    /**
     * Null-safe equality; decimals are compared by value regardless of scale.
     */
    private boolean safeEquals(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        } else if (o1 == null || o2 == null) {
            return false;
        } else if (o1 instanceof BigDecimal && o2 instanceof BigDecimal) {
            return ((BigDecimal) o1).compareTo((BigDecimal) o2) == 0;
        }
        return o1.equals(o2);
    }

    @Override
    public int hashCode() {
        // hashCode must agree with equals. For example, 1.0 and 1.00 both strip to 1 and so get
        // the same hash.
        Object o = toObject();
        if (o instanceof BigDecimal) {
            // Scale is ignored so that values equal by compareTo hash alike.
            return ((BigDecimal) o).stripTrailingZeros().hashCode();
        }
        return o == null ? 0 : o.hashCode();
    }
}
