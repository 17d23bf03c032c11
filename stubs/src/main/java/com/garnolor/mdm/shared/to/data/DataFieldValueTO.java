// Stand-in for the maker's MDM shared library: one typed field value of a data row; one slot is filled.
package com.garnolor.mdm.shared.to.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class DataFieldValueTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String s;
    private Boolean b;
    private Integer i;
    private Date date;
    private BigDecimal bd;
    private BigInteger bi;

    public DataFieldValueTO() {
    }

    public static DataFieldValueTO fromString(String value) {
        DataFieldValueTO to = new DataFieldValueTO();
        to.s = value;
        return to;
    }

    public static DataFieldValueTO fromBoolean(Boolean value) {
        DataFieldValueTO to = new DataFieldValueTO();
        to.b = value;
        return to;
    }

    public static DataFieldValueTO fromInteger(Integer value) {
        DataFieldValueTO to = new DataFieldValueTO();
        to.i = value;
        return to;
    }

    public static DataFieldValueTO fromDate(Date value) {
        DataFieldValueTO to = new DataFieldValueTO();
        to.date = value;
        return to;
    }

    public static DataFieldValueTO fromBigDecimal(BigDecimal value) {
        DataFieldValueTO to = new DataFieldValueTO();
        to.bd = value;
        return to;
    }

    public static DataFieldValueTO fromBigInteger(BigInteger value) {
        DataFieldValueTO to = new DataFieldValueTO();
        to.bi = value;
        return to;
    }

    public String getS() {
        return s;
    }

    public Boolean getB() {
        return b;
    }

    public Integer getI() {
        return i;
    }

    public Date getDate() {
        return date;
    }

    public BigDecimal getBd() {
        return bd;
    }

    public BigInteger getBi() {
        return bi;
    }
}
