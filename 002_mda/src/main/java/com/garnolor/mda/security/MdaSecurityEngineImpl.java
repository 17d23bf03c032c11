/*
 * Answers MDA permission questions for a user identity by querying a cached, combined security SPI
 * built from the configured security providers. The constructor builds that SPI chain, initializes
 * it with the workflow manager and resolves the issue role names. It must succeed before any check
 * can run. Each boolean check goes through isPermissionInRoles, where only the SPI's MDA roles
 * that the identity holds are tested and one granting role is enough. Row permissions instead
 * merge the results of every held role, and user lookups go to the admin client rather than the
 * SPI.
 */
package com.garnolor.mda.security;

import com.garnolor.dqc.commons.cache.CacheMediator;
import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.lib.authentication.api.AdminClient;
import com.garnolor.lib.authentication.api.User;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.config.security.MdaRoleDefinition;
import com.garnolor.mda.core.edit.workflow.IMdaWfStep;
import com.garnolor.mda.core.edit.workflow.IMdaWfTransition;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflow;
import com.garnolor.mda.core.edit.workflow.IMdaWorkflowManager;
import com.garnolor.mda.core.security.IMdaSecurityEngine;
import com.garnolor.mda.core.security.IMdaSecurityProvider;
import com.garnolor.mda.core.security.IMdaSecuritySpi;
import com.garnolor.mda.core.security.IMdmInternalJwtGenerator;
import com.garnolor.mda.core.security.IUserIdentity;
import com.garnolor.mda.internal.core.edit.MdaDraftManager;
import com.garnolor.mda.internal.core.security.MdaCachedSecuritySpi;
import com.garnolor.mda.internal.core.security.MdaCombinedSecuritySpi;
import com.garnolor.mda.security.utils.MdmJwtGenerator;
import com.garnolor.mda.security.utils.UserIdentityProvider;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.MdmRowPermission;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Security engine implements {@link IMdaSecurityEngine} and evaluates user permissions across MDA based on the roles
 * of the user's identity.
 */
public class MdaSecurityEngineImpl implements IMdaSecurityEngine {

    /**
     * Created per engine instance and shared with the cached SPI wrapper, so each engine has its
     * own cache.
     */
    private final CacheMediator cacheMediator;
    private final IMdaSecuritySpi securitySpi;
    /**
     * Names taken from the configured issue role definitions; used as the role filter when listing
     * issue assignees.
     */
    private final List<String> issueRoles;
    private final AdminClient adminClient;
    /**
     * Null when no MDM secret was supplied; see getMdmInternalJwtGenerator.
     */
    private final IMdmInternalJwtGenerator mdmJwtGenerator;
    private final SemanticLogger logger = SemanticLoggerFactory.getLogger(MdaDraftManager.class);

    public MdaSecurityEngineImpl(MdaSecurityProvidersConfig securityProviders, IMdaWorkflowManager workflow, AdminClient adminClient,
                                 String mdmSecret) {
        // A config left with its default empty issueRoles array is rejected here, so issue roles
        // must be configured explicitly.
        if (securityProviders.getIssueRoles() == null || securityProviders.getIssueRoles().length == 0) {
            throw new RuntimeException("MDA issueRoles are not defined");
        }
        this.issueRoles = Arrays.stream(securityProviders.getIssueRoles()).map(MdaRoleDefinition::getName).collect(Collectors.toList());
        this.cacheMediator = new CacheMediator();
        // The providers' SPIs are combined first and the combination is then wrapped with the
        // cache, so cached answers cover the combined result rather than each provider separately.
        this.securitySpi = new MdaCachedSecuritySpi(new MdaCombinedSecuritySpi(createSecuritySpis(securityProviders)), cacheMediator);
        // init runs here with the workflow manager, before any permission check can reach the SPI.
        securitySpi.init(workflow);
        this.adminClient = adminClient;

        this.mdmJwtGenerator = getMdmInternalJwtGenerator(mdmSecret);
    }

    private IMdmInternalJwtGenerator getMdmInternalJwtGenerator(String mdmSecret) {
        IMdmInternalJwtGenerator jwtGenerator;

        // A null or blank secret, for example one made only of spaces, logs a warning and yields a
        // null generator instead of throwing, so construction still succeeds.
        if (mdmSecret != null && !mdmSecret.isBlank()) {
            jwtGenerator = new MdmJwtGenerator(mdmSecret);
        } else {
            this.logger.messageId("MDM secret private key is not defined").warn();
            jwtGenerator = null;
        }

        return jwtGenerator;
    }

    private static Collection<IMdaSecuritySpi> createSecuritySpis(MdaSecurityProvidersConfig securityProviders) {
        // One SPI per configured provider, in config order; an empty provider array gives the
        // combined SPI an empty collection.
        return Arrays.stream(securityProviders.getSecurityProviders())
                .map(IMdaSecurityProvider::createSecuritySpi).collect(Collectors.toList());
    }

    @Override
    public Collection<String> getIssueAssignees() {
        // Role names are put into a set, so duplicate issue role names collapse to one before the
        // admin client call; the result is the usernames of whatever users it returns.
        return adminClient.getUsersWithRoles(new HashSet<>(issueRoles))
                .stream()
                .map(User::getUsername).collect(Collectors.toList());
    }

    @Override
    public String getUserAttribute(IIdentity identity, String key) {
        String userName = identity.getName();
        // Only the first user returned for the name is used.
        Optional<User> user = this.adminClient.getUsersByUsernames(Set.of(userName)).stream().findFirst();

        if(user.isEmpty()) {
            logger.messageId("Cannot get user attribute. Cannot find user: " + userName).warn();
            return null;
        }else {

            List<Object> attributes = (List<Object>) user.get().getAttributes().get(key);

            // Attribute values come back as lists, and a value is accepted only when the list has
            // exactly one element. For example, ["EU"] gives "EU", while a missing key, an empty
            // list or ["EU","US"] logs a warning and gives null. The single element is cast to
            // String.
            if (attributes  != null && attributes.size() == 1 ) {
                return (String) attributes.get(0);
            } else {
                logger.messageId("Cannot get user attribute. User: " + userName + " Attribute: " + key).warn();
                return null;
            }
        }
    }

    @Override
    public IUserIdentity getUserIdentity(String username) {
        // A new provider is built on each call around the shared admin client.
        return new UserIdentityProvider(adminClient).getUserIdentity(username);
    }

    /**
     * Returns null when no secret was configured.
     */
    public IMdmInternalJwtGenerator getMdmJwtGenerator() {
        return mdmJwtGenerator;
    }

    @Override
    public boolean canViewColumn(IMdmEntityId entityId, String columnName, IIdentity identity) {
        // Like every boolean check in this class, this is granted when at least one MDA role held
        // by the identity allows it; an identity holding none of the SPI's roles gets false.
        return isPermissionInRoles(identity, (role) -> securitySpi.canViewColumn(role, entityId, columnName));
    }

    @Override
    public boolean canEditColumn(IMdmEntityId entityId, String columnName, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canEditColumn(role, entityId, columnName));
    }

    @Override
    public boolean canOverrideColumn(IMdmEntityId entityId, String columnName, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canOverrideColumn(role, entityId, columnName));
    }

    @Override
    public MdmRowPermission getRowPermissions(IMdmEntityId entityId, IIdentity identity) {
        // Unlike the boolean checks, every held role contributes here: their row permissions are
        // folded pairwise with merge, so roles A and B give merge(A's permission, B's permission).
        // With no held role the stream is empty and the result is ALL rows, whereas the boolean
        // checks deny in that case.
        return securitySpi.getMdaRoles().stream()
                .filter(identity::hasRole)
                .map((userRole) -> securitySpi.getRowPermission(userRole, entityId))
                .reduce(MdmRowPermission::merge)
                // Default behaviour is all rows permission
                .orElseGet(() -> new MdmRowPermission(MdmRowPermission.RowPermissionType.ALL ));
    }

    @Override
    public boolean canViewEntity(IMdmEntityId entityId, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canViewEntity(role, entityId));
    }

    @Override
    public boolean canViewWfStep(IMdaWorkflow workflow, IMdaWfStep workflowStep, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canViewWfStep(role, workflow, workflowStep));
    }

    @Override
    public boolean canExecuteTransition(IMdaWorkflow workflow, IMdaWfTransition transition, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canExecuteTransition(role, workflow, transition));
    }

    @Override
    public boolean canViewWorkflow(IMdaWorkflow workflow, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canViewWorkflow(role, workflow));
    }

    @Override
    public boolean canDiscardDraft(IMdaWorkflow workflow, IMdaWfStep workflowStep, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canDiscardDraft(role, workflow, workflowStep));
    }

    @Override
    public boolean canPublishDraft(IMdaWorkflow workflow, IMdaWfStep workflowStep, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canPublishDraft(role, workflow, workflowStep));
    }

    @Override
    public boolean canPerformOperation(MdaOperationType operationType, IMdmEntityId entityId, IMdaWfStep step, IMdaWorkflow workflow,
                                       IIdentity identity) {
        // The operation type is passed last to the SPI, unlike its first position in this method's
        // signature.
        return isPermissionInRoles(identity, (role) -> securitySpi.canPerformOperation(role, entityId, step, workflow, operationType));
    }

    @Override
    public boolean canCreateIssue(IMdmEntityId entityId, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canCreateIssue(role, entityId));
    }

    @Override
    public boolean canExport(IMdmEntityId entityId, IIdentity identity) {
        return isPermissionInRoles(identity, (role) -> securitySpi.canExport(role, entityId));
    }

    private boolean isPermissionInRoles(IIdentity identity, Predicate<String> predicate) {
        // Roles are filtered by the identity first, so the predicate only sees roles the user
        // holds; anyMatch stops at the first granting role.
        return securitySpi.getMdaRoles().stream()
                .filter(identity::hasRole)
                .anyMatch(predicate);
    }

    @Override
    public boolean canPerformCustomAction(IMdmEntityId entityName, String actionName, IIdentity identity) {
        // The custom action check maps to the SPI's canPerformCustomOperation.
        return isPermissionInRoles(identity, (role) -> securitySpi.canPerformCustomOperation(role, entityName, actionName));
    }

    @Override
    public boolean canPerformAI(MdaAICapatibility capatibility, IMdmEntityId entityName, IIdentity identity) {
        // Capability is checked per entity under the same any-held-role rule.
        return isPermissionInRoles(identity, (role) -> securitySpi.canPerformAI(role, capatibility, entityName));
    }

}
