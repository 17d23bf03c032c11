// Stand-in for the maker's MDM engine: the model file and the seed records file, as read with Gson.
package com.garnolor.nme.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's model as written in the model file (JSON). Missing parts keep the defaults below.
 */
class ModelFile {
    /** the seed records file, relative to the model file */
    String records;
    boolean draftCustomField;
    /** source systems, the first one wins when instance values are merged */
    List<String> sourceSystems = new ArrayList<>();
    List<EntityDef> instanceEntities = new ArrayList<>();
    List<LayerDef> masterLayers = new ArrayList<>();
    List<EntityDef> datasets = new ArrayList<>();

    static class LayerDef {
        String name;
        List<EntityDef> entities = new ArrayList<>();
        /** master entities whose data lives outside the engine (their seed records stay in memory) */
        List<EntityDef> externalEntities = new ArrayList<>();
    }

    static class EntityDef {
        String name;
        /** master entities: CONSOLIDATION, AUTHORING, MIXED or VIRTUAL */
        String type = "CONSOLIDATION";
        /** DATA or DICTIONARY */
        String usage = "DATA";
        /** master entities: the instance entity consolidated (or shown, when virtual) */
        String instanceEntity;
        List<ColumnDef> columns = new ArrayList<>();
        /** relationships in which this entity is the child */
        List<RelationshipDef> relationships = new ArrayList<>();
        /** master entities: relationships to external entities of the layer, this entity the parent */
        List<RelationshipDef> externalRelationships = new ArrayList<>();
        /** data, activity and matching flags of what may be overridden */
        Map<String, Boolean> overridable = new LinkedHashMap<>();
        /** instance entities: how records are grouped into master records */
        MatchingDef matching;
        /** master entities with authoring: keys that identify matching records */
        List<List<String>> matchingKeys;
        List<CleanseDef> cleanse = new ArrayList<>();
        List<ActionDef> customActions = new ArrayList<>();
        /** datasets: the master entity whose records the dataset shows */
        DetailDef detail;
    }

    static class ColumnDef {
        String name;
        String type = "STRING";
        int size;
        /** InstanceColumnOrigin or MasterColumnOrigin name */
        String origin;
        /** master columns: the merged value is an id of this instance entity, replaced by its master id */
        String masterOf;
    }

    static class RelationshipDef {
        String name;
        String parent;
        /** external relationships: the external entity */
        String child;
        String parentColumn = "id";
        String childColumn;
    }

    static class MatchingDef {
        String name;
        String masterIdColumn = "master_id";
        /** records match when all columns of one key hold equal values */
        List<List<String>> keys = new ArrayList<>();
    }

    /** Rules whose failures sum up into a score column and list their codes in an explanation column. */
    static class CleanseDef {
        String score;
        String explanation;
        List<RuleDef> rules = new ArrayList<>();
    }

    static class RuleDef {
        String column;
        /** required, pattern or maxLength */
        String rule;
        String value;
        String code;
        int score;
    }

    /** Sets the column to the value on the record; without a column, recomputes the stored data. */
    static class ActionDef {
        String name;
        String column;
        Object value;
    }

    static class DetailDef {
        String layer;
        String name;
    }

    /** Seed records by entity: instance entities, master entities by layer, datasets. */
    static class RecordsFile {
        Map<String, List<Map<String, Object>>> instances = new LinkedHashMap<>();
        Map<String, Map<String, List<Map<String, Object>>>> masterLayers = new LinkedHashMap<>();
        Map<String, List<Map<String, Object>>> datasets = new LinkedHashMap<>();
    }
}
