/*
 * Reads a user's stored column display settings for one entity and source type and pairs them with
 * the entity's current columns. The settings live in a single user attribute whose key combines
 * the source type, the entity's string form and "columnSettings". The stored value is deserialized
 * into a map from column name to setting. Each regular and system column of the entity yields one
 * entry, with a null setting when none is stored, so columns added after settings were saved still
 * appear.
 */
package com.garnolor.mda.server.graphql.dto;

import com.garnolor.mda.client.services.to.data.MdaDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.server.MdaUserSettingsSerializer;
import com.garnolor.mda.shared.util.MdaSharedUtil;
import com.garnolor.mdm.shared.to.ValueRecordKeyTO;
import com.garnolor.mdm.shared.to.ValueTO;
import com.garnolor.one.graphql.annotations.Argument;
import com.garnolor.one.graphql.annotations.GraphQLField;
import com.garnolor.one.graphql.annotations.GraphQLNonNull;
import com.garnolor.one.graphql.annotations.GraphQLTypeName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@GraphQLTypeName("UserSettings")
public class MdaUserSettingsDTO {
    private final MdaProxySession session;

    public MdaUserSettingsDTO(MdaProxySession session) {
        this.session = session;
    }

    @GraphQLField("columnSettings")
    @GraphQLNonNull
    public List<MdaColumnSettingsDTO> getColumnSettings(
            @Argument("entityDes") @GraphQLNonNull IMdaEntityId entity,
            @Argument("sourceType") @GraphQLNonNull String sourceType) throws Exception {
        ArrayList<MdaColumnSettingsDTO> settingsDTOS = new ArrayList<>();
        // The key must be built exactly as in the settings mutation, or reads and writes would
        // address different attributes.
        ValueRecordKeyTO key = new ValueRecordKeyTO(sourceType,
                MdaSharedUtil.entityToString(new MdaEntityIdTO(entity.getType(), entity.getMasterLayer(), entity.getName())),
                "columnSettings");
        // With no stored attribute, an empty data object is deserialized instead, and the null
        // check below covers a result without a value map.
        MdaDataObjectTO dataObjectTO = session.getUserAttribute(MdaUserSettingsSerializer.serializeKey(key))
                .map(MdaDataObjectTO::objectTo).orElseGet(MdaDataObjectTO::new);
        Map<String, ValueTO> values = MdaUserSettingsSerializer.deserializeValues(dataObjectTO).getValues();
        if (values == null) {
            values = new HashMap<>();
        }
        // Regular columns are matched by plain name and flagged false. System columns below are
        // matched by the prefixed name and flagged true, while the entry itself carries the
        // unprefixed name.
        for (MdaProxyColumn column : session.getEntity(entity).getColumns()) {
            settingsDTOS.add(new MdaColumnSettingsDTO(
                    column.getName(),
                    column.getLabel(),
                    values.get(column.getName()),
                    false)
            );
        }
        for (MdaSystemColumn column : session.getEntity(entity).getSystemColumns()) {
            // settings of system columns are stored under a prefixed key
            String systemColumnName = "__sys_ct_" + column.getNmeName();
            settingsDTOS.add(new MdaColumnSettingsDTO(
                    column.getNmeName(),
                    column.getLabel(),
                    values.get(systemColumnName),
                    true)
            );
        }
        return settingsDTOS;
    }
}
