/*
 * Writes visibility and order for a list of columns into the user's stored column settings for one
 * entity and source type. It loads the same attribute the settings query reads and merges each
 * input column into the map under its plain or system-prefixed name. It then writes the whole map
 * back as one serialized value. Entries for columns not in the input are kept unchanged, and the
 * other positions of each existing setting are preserved.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.client.services.to.data.MdaDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.server.MdaUserSettingsSerializer;
import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.mdm.shared.to.ValueRecordKeyTO;
import com.garnolor.mdm.shared.to.ValueTO;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@GraphQLTypeName("UserSettingsMutation")
public class MdaUserSettingsMutationDTO {

    private final MdaProxySession session;

    public MdaUserSettingsMutationDTO(MdaProxySession session) {
        this.session = session;
    }

    @GraphQLField("columnSettings")
    @GraphQLNonNull
    public boolean getColumnSettings(@Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
                                     @Argument("sourceType") @GraphQLNonNull String sourceType,
                                     @Argument("columns") @GraphQLNonNull List<IMdaColumnSettingsInputDTO> columns) throws Exception {
        ValueRecordKeyTO key = new ValueRecordKeyTO(sourceType,
                MdaSharedUtil.entityToString(new MdaEntityIdTO(entity.getType(), entity.getMasterLayer(), entity.getName())),
                "columnSettings");
        MdaDataObjectTO dataObjectTO = session.getUserAttribute(MdaUserSettingsSerializer.serializeKey(key))
                .map(MdaDataObjectTO::objectTo).orElseGet(MdaDataObjectTO::new);
        Map<String, ValueTO> values = MdaUserSettingsSerializer.deserializeValues(dataObjectTO).getValues();
        if (values == null) {
            values = new HashMap<>();
        }

        for (IMdaColumnSettingsInputDTO column : columns) {
            // System columns use the same "__sys_ct_" prefix as the read side, so the stored entry
            // is found again there.
            String columnName = column.isSystemColumn() ? "__sys_ct_" + column.getColumnName() : column.getColumnName();
            ValueTO valueTO = values.get(columnName);
            // setting is a ';'-separated list; index 2 holds visibility, index 4 the order
            String[] split;
            if (valueTO != null) {
                split = valueTO.getValue().split(";");
            } else {
                // A column with no stored setting starts as five empty fields. For example,
                // visible true and order 3 give ";;true;;3".
                split = new String[]{"", "", "", "", ""};
            }
            split[2] = String.valueOf(column.isVisible());
            split[4] = String.valueOf(column.getOrder());

            String join = String.join(";", split);
            // A later input entry with the same column name overwrites the visibility and order
            // written by an earlier one.
            values.put(columnName, new ValueTO(join));
        }

        String serializeValue = MdaUserSettingsSerializer.serializeValue(values);
        session.setUserAttribute(MdaUserSettingsSerializer.serializeKey(key), serializeValue);

        // Returns true once the attribute is written; failures surface as exceptions instead.
        return true;
    }
}
