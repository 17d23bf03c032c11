/*
 * Implements the communicator contract as a gRPC client of the matching service. The constructor
 * builds one channel from the configured host and port and keeps a single blocking stub. Each
 * public method derives a per-call stub that adds a logging interceptor and credentials carrying a
 * token generated for the given user, then sends a request built by the request mapper. The
 * response mapper turns the reply into a status, a list or a value object. Apart from the config,
 * the token function, the base stub and the interceptor, the client keeps no state between calls.
 */
package com.garnolor.mda.ai.internal;

import com.garnolor.dqc.expressions.internal.elements.functions.ArrayFunctions;
import com.garnolor.lib.authentication.grpc.client.core.AuthorizationCallCredentials;
import com.garnolor.lib.logging.grpc.client.core.GrpcClientLoggingInterceptor;
import com.garnolor.mda.ai.IAimBlockingRules;
import com.garnolor.mda.ai.IAimConfig;
import com.garnolor.mda.ai.IAimInfoForProposal;
import com.garnolor.mda.ai.IAimInfoForProposals;
import com.garnolor.mda.ai.IAimInfoForUpdate;
import com.garnolor.mda.ai.IAimMatchingId;
import com.garnolor.mda.ai.IAimMatchingInitInfo;
import com.garnolor.mda.ai.IAimMatchingProposal;
import com.garnolor.mda.ai.IAimRuleSuggestions;
import com.garnolor.mda.ai.IAimStatus;
import com.garnolor.mda.ai.IAimTrainDecision;
import com.garnolor.mda.ai.IAimTrainingPair;
import com.garnolor.mda.ai.IAimTrainingPairIds;
import com.garnolor.mda.ai.IMdaAiCommunicator;
import com.garnolor.mda.ai.IUserIdentityAIM;
import com.garnolor.mda.ai.internal.mapper.MdaAiGrpcRequestMapper;
import com.garnolor.mda.ai.internal.mapper.MdaAiGrpcResponseMapper;
import com.garnolor.mda.ai.internal.transport.in.AimRestartType;
import com.garnolor.mda.ai.internal.transport.out.AimTrainingPairIds;
import com.garnolor.one.aicore.aimatching.proto.AiMatchingGrpc;
import com.garnolor.one.aicore.aimatching.proto.DiscardProposalResponse;
import com.garnolor.one.aicore.aimatching.proto.EvaluateRecordsMatchingResponse;
import com.garnolor.one.aicore.aimatching.proto.ExtractRulesResponse;
import com.garnolor.one.aicore.aimatching.proto.GetBlockingRulesResponse;
import com.garnolor.one.aicore.aimatching.proto.GetExistingTrainingPairsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetProposalResponse;
import com.garnolor.one.aicore.aimatching.proto.GetProposalsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetRuleSuggestionsResponse;
import com.garnolor.one.aicore.aimatching.proto.GetStatusResponse;
import com.garnolor.one.aicore.aimatching.proto.GetStatusesRequest;
import com.garnolor.one.aicore.aimatching.proto.GetStatusesResponse;
import com.garnolor.one.aicore.aimatching.proto.GetTrainingPairResponse;
import com.garnolor.one.aicore.aimatching.proto.InitMatchingResponse;
import com.garnolor.one.aicore.aimatching.proto.RestartMatchingResponse;
import com.garnolor.one.aicore.aimatching.proto.UpdateTrainingPairResponse;

import io.grpc.ManagedChannelBuilder;

import java.util.List;
import java.util.Set;

public class MdaAiGrpcCommunicator implements IMdaAiCommunicator {

    private final IAimConfig config;
    /**
     * Builds a token string from user id, username and roles; it is called once for each remote
     * call, so a token is never reused from one call to the next.
     */
    private final ArrayFunctions.TriFunction<String, String, Set<String>, String> jwtGeneratorFn;
    /**
     * Base stub created once in the constructor; withInterceptors and withCallCredentials return
     * new stubs, so per-user credentials never stick to this shared one.
     */
    private final AiMatchingGrpc.AiMatchingBlockingStub blockingStub;
    /**
     * One interceptor instance shared by all calls; it is attached to each derived stub, not to
     * the channel.
     */
    private final GrpcClientLoggingInterceptor loggingInterceptor;

    public MdaAiGrpcCommunicator(IAimConfig config,
                                 ArrayFunctions.TriFunction<String, String, Set<String>, String> jwtGeneratorFn) {
        this.config = config;
        this.jwtGeneratorFn = jwtGeneratorFn;
        // Must follow the config assignment above, because getBlockingStub reads host and port
        // from config.
        blockingStub = getBlockingStub();
        loggingInterceptor = new GrpcClientLoggingInterceptor();
    }

    @Override
    public IAimStatus initMatching(IUserIdentityAIM userIdentityProvider, IAimMatchingInitInfo initInfo) {
        InitMatchingResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .initMatching(MdaAiGrpcRequestMapper.mapInitMatching(initInfo));
        return MdaAiGrpcResponseMapper.mapStatus(res.getStatus());
    }

    @Override
    public IAimStatus initMatchingFromFile(IAimMatchingInitInfo initInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IAimStatus restartMatching(IUserIdentityAIM userIdentityProvider,
                                      IAimMatchingId matchingId,
                                      AimRestartType restartType) {
        RestartMatchingResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .restartMatching(MdaAiGrpcRequestMapper.mapRestartMatching(matchingId, restartType));
        return MdaAiGrpcResponseMapper.mapStatus(res.getStatus());
    }

    @Override
    public IAimTrainingPairIds getTrainingPair(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId) {
        GetTrainingPairResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getTrainingPair(MdaAiGrpcRequestMapper.mapGetTrainingPair(matchingId));
        return new AimTrainingPairIds(res.getPair().getId1(), res.getPair().getId2());
    }

    @Override
    public IAimStatus updateTrainingPair(IUserIdentityAIM userIdentityProvider, IAimTrainDecision trainDecision) {
        UpdateTrainingPairResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .updateTrainingPair(MdaAiGrpcRequestMapper.mapUpdateTrainingPair(trainDecision));
        return MdaAiGrpcResponseMapper.mapStatus(res.getStatus());
    }

    @Override
    public IAimStatus evaluate(IUserIdentityAIM userIdentityProvider, IAimInfoForUpdate evaluate) {
        EvaluateRecordsMatchingResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .evaluateRecordsMatching(MdaAiGrpcRequestMapper.mapEvaluateMatching(evaluate));
        return MdaAiGrpcResponseMapper.mapStatus(res.getStatus());
    }

    @Override
    public IAimStatus extractRules(IUserIdentityAIM userIdentityProvider,
                                   IAimMatchingId matchingId,
                                   float minMatchConfidence,
                                   float minDistinctConfidence) {
        ExtractRulesResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .extractRules(MdaAiGrpcRequestMapper.mapExtractRules(matchingId, minMatchConfidence, minDistinctConfidence));
        return MdaAiGrpcResponseMapper.mapStatus(res.getStatus());
    }

    @Override
    public IAimStatus getStatus(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId) {
        GetStatusResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getStatus(MdaAiGrpcRequestMapper.mapGetStatus(matchingId));
        return MdaAiGrpcResponseMapper.mapStatus(res);
    }

    @Override
    public List<IAimStatus> getStatuses(IUserIdentityAIM userIdentityProvider) {
        GetStatusesResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getStatuses(GetStatusesRequest.newBuilder().build());
        return MdaAiGrpcResponseMapper.mapStatuses(res);
    }

    @Override
    public List<IAimTrainingPair> getExistingTrainingPairs(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId) {
        GetExistingTrainingPairsResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getExistingTrainingPairs(MdaAiGrpcRequestMapper.mapGetExistingTrainingPairs(matchingId));
        return MdaAiGrpcResponseMapper.mapGetExistingTrainingPairs(res);
    }

    @Override
    public List<IAimMatchingProposal> getProposals(IUserIdentityAIM userIdentityProvider, IAimInfoForProposals proposals) {
        GetProposalsResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getProposals(MdaAiGrpcRequestMapper.mapGetProposals(proposals));
        return MdaAiGrpcResponseMapper.mapProposals(res);
    }

    @Override
    public IAimMatchingProposal getProposal(IUserIdentityAIM userIdentityProvider, IAimInfoForProposal proposal) {
        GetProposalResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getProposal(MdaAiGrpcRequestMapper.mapGetProposal(proposal));
        return MdaAiGrpcResponseMapper.mapProposal(res);
    }

    @Override
    public IAimStatus discardProposal(IUserIdentityAIM userIdentityProvider, IAimInfoForProposal proposal) {
        DiscardProposalResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .discardProposal(MdaAiGrpcRequestMapper.mapDiscardProposal(proposal));
        return MdaAiGrpcResponseMapper.mapStatus(res.getStatus());
    }

    @Override
    public IAimRuleSuggestions getRules(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId) {
        GetRuleSuggestionsResponse res = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getRuleSuggestions(MdaAiGrpcRequestMapper.mapGetRules(matchingId));
        return MdaAiGrpcResponseMapper.mapGetRules(res);
    }

    @Override
    public IAimBlockingRules getBlockingRules(IUserIdentityAIM userIdentityProvider, IAimMatchingId matchingId) {
        GetBlockingRulesResponse blockingRules = getBlockingStubWithCallCredentials(userIdentityProvider)
            .getBlockingRules(MdaAiGrpcRequestMapper.mapGetBlockingRules(matchingId));
        return MdaAiGrpcResponseMapper.getBlockingRules(blockingRules);
    }

    /**
     * Builds the one channel used for the whole life of this object. Because the stub is blocking,
     * each RPC holds the calling thread until the reply or an error arrives. gRPC failures reach
     * the caller as StatusRuntimeException, since this class does not catch them. Building a
     * channel does not connect, so a wrong host or port shows up only on the first call.
     */
    private AiMatchingGrpc.AiMatchingBlockingStub getBlockingStub() {
        return AiMatchingGrpc.newBlockingStub(ManagedChannelBuilder
            .forAddress(config.getHost(), config.getPort())
            .usePlaintext()
            .build());
    }

    /**
     * Called at the start of every public method that makes a remote call, so each call gets a
     * fresh stub with that user's token and one user's credentials never reach another user's
     * call.
     */
    private AiMatchingGrpc.AiMatchingBlockingStub getBlockingStubWithCallCredentials(IUserIdentityAIM userIdentityProvider) {
        return blockingStub
            .withInterceptors(loggingInterceptor)
            .withCallCredentials(AuthorizationCallCredentials.internalJwt(generateToken(userIdentityProvider)));
    }

    /**
     * Passes user id, username and roles to the token function in that order; what the token
     * contains is up to that function.
     */
    private String generateToken(IUserIdentityAIM userIdentityProvider) {
        return jwtGeneratorFn.apply(userIdentityProvider.getUserId(), userIdentityProvider.getUsername(),
            userIdentityProvider.getRoles());
    }
}
