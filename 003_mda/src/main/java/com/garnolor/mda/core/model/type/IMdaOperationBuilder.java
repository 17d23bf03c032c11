package com.garnolor.mda.core.model.type;

import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.internal.core.edit.MdaMatchingDefinition;
import com.garnolor.mda.internal.core.edit.operations.MdaCreateMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaDeleteMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaEditMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaLoseOwnershipMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaMergeInstacesOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaMergeMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaOverrideDraftValueInput;
import com.garnolor.mda.internal.core.edit.operations.MdaRematchInstanceOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRematchMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaRemoveActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSetActiveOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaSplitOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaTakeOwnershipMasterOperation;
import com.garnolor.mda.internal.core.edit.operations.MdaUnisolateGroupOperation;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;

import java.util.Collection;

/**
 * Entity operation builder. Can create one operation. Every entity overridden provider by methods which corresponding with {@link MdaOperationType}. This into
 * this list cannot be not inserted default entity operation like INSERT, UPDATE, DELETE.
 *
 */
public interface IMdaOperationBuilder {

	/**
	 * Create override edit operation.
	 *
	 * @return created edit operation
	 */
	default IMdaOperation<IMdaEntityBase<?>> createSetOverride(final long recordId, final Collection<MdaOverrideDraftValueInput> values,
	                                                           final IMdmSecurityProvider mdmSecurityProvider) {
		// Message ends with a space, unlike the delete and ownership methods below; code matching
		// the text must allow for both.
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Remove override edit operation
	 */
	default IMdaOperation<IMdaEntityBase<?>> createRemoveOverride(final long recordId, final Collection<String> values,
	                                                              final IMdmSecurityProvider securityProvider) {
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Create merge master operation.
	 * TODO override detail line with manual input value detail. Very important
	 *
	 * @param survivorId
	 * @param mergeIds                 records to merge
	 * @param overriddenValues         manually entered values
	 * @return compute merge operation
	 */
	default MdaMergeMasterOperation createMergeMaster(final long survivorId, final Collection<Long> mergeIds, final Collection<MdaOverrideDraftValueInput> overriddenValues) {
		// Returns the concrete merge operation type rather than IMdaOperation, and takes no
		// security provider, so any access check lies with the caller or the override.
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Create split operation. Split operation is operation over master record where some detail line is
	 * moved into different master record.
	 *
	 * @param ids
	 * @param matchingDefinition
	 * @return computed split operation
	 */
	default MdaSplitOperation createSplit(final Collection<Long> ids, final MdaMatchingDefinition matchingDefinition) {
		// Like rematch instance and unisolate, split takes a matching definition; the default
		// ignores it and throws.
		throw new UnsupportedOperationException("Operation is not supported ");
	}



	/**
	 * Create rematch instances with master entities.
	 *
	 * @param ids
	 * @param matchingDefinition
	 * @return
	 */
	default MdaRematchInstanceOperation createRematchInstance(final Collection<Long> ids, final MdaMatchingDefinition matchingDefinition) {
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Create rematch master operation.
	 *
	 * @param masterId
	 * @return
	 */
	default MdaRematchMasterOperation createRematchMaster(final long masterId) {
		// Only the master id is given; no matching definition or security provider reaches this
		// builder method.
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Unisolated given group from all identities described by identity strategy.
	 *
	 * @param masterId
	 * @param identity
	 * @return
	 */
	default MdaUnisolateGroupOperation createUnisolateGroup(final long masterId, final MdaMatchingDefinition identity) {
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Merge instance records. Result of this operation is new master record or new master record member.
	 *
	 * @return
	 */
	default MdaMergeInstacesOperation createMergeInstance(final Collection<Long> ids, final Long selectedId, final MdaMatchingDefinition identity) {
		// selectedId is a boxed Long, so it may be null, unlike the other ids; what null means is
		// left to the override.
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Undocumented; the target state comes in as active, and a security provider is passed, unlike
	 * for merge or split.
	 */
	default MdaSetActiveOperation createSetActive(final long id, final boolean active, final IMdmSecurityProvider securityProvider) {
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Undocumented; unsupported by default, like every method here.
	 */
	default MdaRemoveActiveOperation createRemoveActive(final long id, final IMdmSecurityProvider securityProvider) {
		throw new UnsupportedOperationException("Operation is not supported ");
	}


	/**
	 * Create operation for creating new MASTER record.
	 *
	 * @param parentRecordId     id record in pending layer
	 * @param masterId     id record in pending layer
	 * @param overriddenValues overridden values
	 * @return operation
	 */
	default MdaCreateMasterOperation createCreateMaster(final Long parentRecordId, final long masterId, final Collection<MdaOverrideDraftValueInput> overriddenValues) {
		// parentRecordId is boxed and may be null, while masterId is primitive and always has a
		// value.
		throw new UnsupportedOperationException("Operation is not supported ");
	}


	/**
	 * Create operation for editing MASTER record.
	 *
	 * @param masterId     id record in pending layer
	 * @param overriddenValues overridden values
	 * @return operation
	 */
	default MdaEditMasterOperation createEditMaster(final long masterId, final Collection<MdaOverrideDraftValueInput> overriddenValues) {
		// No security provider is passed for edits, unlike delete and lose ownership.
		throw new UnsupportedOperationException("Operation is not supported ");
	}

	/**
	 * Create operation for delete MASTER record.
	 *
	 * @param masterId     id record in pending layer
	 * @return operation
	 */
	default MdaDeleteMasterOperation createDeleteMaster(final long masterId, final IMdmSecurityProvider securityProvider) {
		// Message has no trailing space, unlike the methods above.
		throw new UnsupportedOperationException("Operation is not supported");
	}

	/**
	 * Create operation for take ownership MASTER record.
	 *
	 * @param masterId     id record in pending layer
	 * @return operation
	 */
	default MdaTakeOwnershipMasterOperation createTakeOwnershipMaster(final long masterId) {
		// Take ownership gets no security provider, while lose ownership below does.
		throw new UnsupportedOperationException("Operation is not supported");
	}

	/**
	 * Create operation for lose ownership MASTER record.
	 *
	 * @param masterId     id record in pending layer
	 * @return operation
	 */
	default MdaLoseOwnershipMasterOperation createLoseOwnershipMaster(final long masterId, final IMdmSecurityProvider securityProvider) {
		throw new UnsupportedOperationException("Operation is not supported");
	}
}
