/*
 * Binds the generic table filter from the shared filter library to this module's id, typed value,
 * column-type and data-type classes. Each nested class fixes the type parameters of one filter
 * part, so the outer filter names concrete classes. The two overrides return zero-length arrays of
 * those concrete element types. The generic base cannot allocate such arrays itself, because Java
 * erases type parameters at runtime.
 */
package com.garnolor.mda.client.services.to.data.filters;

import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.filters.OperandTO;
import com.garnolor.mdm.shared.to.filters.SqlConditionFilterOperandTO;
import com.garnolor.mdm.shared.to.filters.TableColumnFilterTO;
import com.garnolor.mdm.shared.to.filters.TableFilterTO;
import com.garnolor.mdm.shared.to.filters.TableOrderTO;

public class MdaTableFilterTO extends TableFilterTO<IdTO, MdaTypedDataObjectTO, MdaColumnTypeTO, MdaDataTypeTO, MdaTableFilterTO.MdaSqlConditionFilterOperandTO, MdaTableFilterTO.MdaTableOrderTO, MdaTableFilterTO.MdaOperandTO, MdaTableFilterTO.MdaTableColumnFilterTO> {

    public static class MdaTableColumnFilterTO extends TableColumnFilterTO<MdaTypedDataObjectTO, MdaDataTypeTO, MdaColumnTypeTO, MdaOperandTO> {
    }

    public static class MdaOperandTO extends OperandTO<MdaTypedDataObjectTO, MdaDataTypeTO, MdaColumnTypeTO> {
    }

    public static class MdaSqlConditionFilterOperandTO extends SqlConditionFilterOperandTO<MdaTypedDataObjectTO, MdaColumnTypeTO> {
    }

    public static class MdaTableOrderTO extends TableOrderTO<MdaColumnTypeTO> {

        public MdaTableOrderTO() {

        }

        /**
         * Passes the name, column type and desc flag unchanged to the TableOrderTO constructor.
         */
        public MdaTableOrderTO(String name, MdaColumnTypeTO columnType, boolean desc) {
            super(name, columnType, desc);
        }
    }

    /**
     * Returns a new zero-length array on each call. It is typed as MdaTableColumnFilterTO[], so it
     * matches the element type the parameterised base expects.
     */
    @Override
    protected MdaTableColumnFilterTO[] emptyTableColumnFilters() {
        return new MdaTableColumnFilterTO[0];
    }

    @Override
    protected MdaTableOrderTO[] emptyTableOrders() {
        return new MdaTableOrderTO[0];
    }
}
