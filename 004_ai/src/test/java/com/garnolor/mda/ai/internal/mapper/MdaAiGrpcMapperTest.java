/*
 * Tests the two static mappers between the AI matching service's protobuf messages and the
 * transport objects. The response side is checked with a fully populated status, with a default
 * status whose parts are unset, and with a single proposal. The request side is checked for
 * init-matching column types and for the get-proposals request. Each test builds its input inline
 * and compares the mapped fields one by one. The exception is the proposal test, which compares
 * whole objects.
 */
package com.garnolor.mda.ai.internal.mapper;

import com.garnolor.mda.ai.IAimMatchingId;
import com.garnolor.mda.ai.IAimMatchingProposal;
import com.garnolor.mda.ai.internal.transport.AimColumnDescriptor;
import com.garnolor.mda.ai.internal.transport.AimMatchingId;
import com.garnolor.mda.ai.internal.transport.in.AimEntityDescriptor;
import com.garnolor.mda.ai.internal.transport.in.AimInfoForProposals;
import com.garnolor.mda.ai.internal.transport.in.AimMatchingInitInfo;
import com.garnolor.mda.ai.internal.transport.in.AimProposalType;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingPhase;
import com.garnolor.mda.ai.internal.transport.out.AimMatchingProposal;
import com.garnolor.mda.ai.internal.transport.out.AimStatus;
import com.garnolor.mda.shared.api.AimAction;
import com.garnolor.one.aicore.aimatching.proto.ColumnScore;
import com.garnolor.one.aicore.aimatching.proto.ColumnType;
import com.garnolor.one.aicore.aimatching.proto.ComputationState;
import com.garnolor.one.aicore.aimatching.proto.GetProposalResponse;
import com.garnolor.one.aicore.aimatching.proto.GetProposalsRequest;
import com.garnolor.one.aicore.aimatching.proto.GetStatusResponse;
import com.garnolor.one.aicore.aimatching.proto.InitMatchingRequest;
import com.garnolor.one.aicore.aimatching.proto.MatchingId;
import com.garnolor.one.aicore.aimatching.proto.MatchingPhase;
import com.garnolor.one.aicore.aimatching.proto.MatchingProposal;
import com.garnolor.one.aicore.aimatching.proto.PairIds;
import com.garnolor.one.aicore.aimatching.proto.ProposalType;
import com.garnolor.one.aicore.aimatching.proto.StatusMessage;
import com.google.protobuf.Timestamp;
import org.junit.jupiter.api.Test;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MdaAiGrpcMapperTest {

    /**
     * The status test expects this value back from plain entity and layer names, so matching ids
     * compare by value.
     */
    private static final IAimMatchingId ID = AimMatchingId.builder().entityName("party").layerName("golden").build();

    /**
     * Builds a non-engine column from name and type.
     */
    private static AimColumnDescriptor col(String name, String type) {
        return new AimColumnDescriptor(name, type, false);
    }

    @Test
    void mapsStatus() {
        // Sets every part of the status message, so each mapped field below can be checked against
        // a known value.
        StatusMessage s = StatusMessage.newBuilder()
                .setMatchingId(MatchingId.newBuilder().setEntityName("party").setLayerName("golden"))
                .setPhase(MatchingPhase.READY).setProgress(0.5f)
                .setModelUpdateTime(Timestamp.newBuilder().setSeconds(100).setNanos(700_000_000))
                .setMatchTrainingPairsCount(3)
                .setRecordsMatchingStatus(StatusMessage.RecordsMatchingStatus.newBuilder()
                        .setState(ComputationState.FINISHED).setMergeProposalsCount(4).setConfidenceThreshold(0.8f))
                .setRulesExtractionStatus(StatusMessage.RulesExtractionStatus.newBuilder()
                        .setState(ComputationState.PLANNED).setRulesExtractedCount(2))
                .setError(StatusMessage.Error.newBuilder().setMessage("boom").setPhase(MatchingPhase.TRAINING_MODEL))
                .setModelQuality(0.9f).build();
        AimStatus st = MdaAiGrpcResponseMapper.mapStatus(GetStatusResponse.newBuilder().setStatus(s).build());
        assertEquals(ID, st.getAimMatchingId());
        assertEquals(AimMatchingPhase.READY, st.getPhase());
        // Floats like 0.5 are exact in binary, so assertEquals can compare them without a
        // tolerance.
        assertEquals(0.5f, st.getProgress());
        // Timestamp 100 s plus 700,000,000 ns maps to exactly 100 s; the nanoseconds are dropped,
        // keeping whole seconds.
        assertEquals(Instant.ofEpochSecond(100), st.getModelUpdateTime());
        assertEquals(3, st.getMatchTrainingPairsCount());
        assertEquals(AimStatus.AimComputationState.FINISHED, st.getMatchingStatus().getState());
        assertEquals(4, st.getMatchingStatus().getMergeProposalsCount());
        assertEquals(0.8f, st.getMatchingStatus().getConfidenceThreshold());
        assertEquals(AimStatus.AimComputationState.PLANNED, st.getRuleExtractionStatus().getState());
        assertEquals(2, st.getRuleExtractionStatus().getRulesExtractedCount());
        assertEquals("boom", st.getErrorMessage().getMessage());
        assertEquals(AimMatchingPhase.TRAINING_MODEL, st.getErrorMessage().getPhase());
        assertEquals(0.9f, st.getModelQuality());
    }

    @Test
    void unsetStatusPartsMapToDefaults() {
        // mapStatus also accepts a bare StatusMessage; the default instance has nothing set.
        AimStatus st = MdaAiGrpcResponseMapper.mapStatus(StatusMessage.getDefaultInstance());
        assertEquals(AimMatchingPhase.NOT_CREATED, st.getPhase());
        // An unset phase maps to NOT_CREATED and a missing timestamp to the epoch.
        assertEquals(Instant.EPOCH, st.getModelUpdateTime());
        // An unset error still yields an error object, with an empty message rather than null.
        assertEquals("", st.getErrorMessage().getMessage());
    }

    @Test
    void mapsProposal() {
        // The repeated column scores list becomes a map keyed by column name, here name 0.5 and
        // city 0.25.
        MatchingProposal p = MatchingProposal.newBuilder()
                .setPair(PairIds.newBuilder().setId1(1).setId2(2)).setDecision(ProposalType.SPLIT)
                .setConfidence(0.7f).addKeyColumns("name")
                .addColumnScores(ColumnScore.newBuilder().setColumnName("name").setScore(0.5f))
                .addColumnScores(ColumnScore.newBuilder().setColumnName("city").setScore(0.25f)).build();
        IAimMatchingProposal mapped = MdaAiGrpcResponseMapper.mapProposal(GetProposalResponse.newBuilder().setProposal(p).build());
        // The whole proposal is compared, so fields not set in the builder must map to the same
        // defaults the builder gives them.
        assertEquals(AimMatchingProposal.builder().id1(1).id2(2).action(AimAction.SPLIT).confidence(0.7f)
                .keyColumns(List.of("name")).columnScores(Map.of("name", 0.5f, "city", 0.25f)).build(), mapped);
    }

    @Test
    void mapsInitMatchingColumnTypes() {
        // The descriptor takes a table name, the data columns, then the matching-id column and the
        // record-id column.
        InitMatchingRequest r = MdaAiGrpcRequestMapper.mapInitMatching(new AimMatchingInitInfo(ID,
                new AimEntityDescriptor("t", List.of(col("name", "STRING"), col("age", "LONG_INT")),
                        col("mid", "LONG_INT"), col("id", "INTEGER"))));
        assertEquals("party", r.getMatchingId().getEntityName());
        assertEquals("golden", r.getMatchingId().getLayerName());
        // Column order is kept; STRING stays STRING and LONG_INT becomes LONG.
        assertEquals(List.of(ColumnType.STRING, ColumnType.LONG),
                r.getColumnsList().stream().map(c -> c.getType()).toList());
        assertEquals("age", r.getColumns(1).getName());
        // The matching-id column's LONG_INT type is converted the same way as the data columns.
        assertEquals(ColumnType.LONG, r.getMatchingIdColumn().getType());
        assertEquals("id", r.getRecordIdColumn().getName());
        // BINARY has no protobuf column type, so the request mapper throws
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> MdaAiGrpcRequestMapper.mapInitMatching(
                new AimMatchingInitInfo(ID, new AimEntityDescriptor("t", List.of(col("doc", "BINARY")),
                        col("mid", "LONG_INT"), col("id", "INTEGER")))));
    }

    @Test
    void mapsGetProposals() {
        // Request of 10 merge proposals above confidence 0.6 for the party entity.
        GetProposalsRequest r = MdaAiGrpcRequestMapper.mapGetProposals(new AimInfoForProposals(ID, 10, AimProposalType.MERGE, 0.6f));
        assertEquals("party", r.getMatchingId().getEntityName());
        assertEquals(10, r.getProposalsCount());
        // AimProposalType.MERGE maps to the protobuf decision of the same name.
        assertEquals(ProposalType.MERGE, r.getDecision());
        assertEquals(0.6f, r.getConfidenceThreshold());
    }
}
