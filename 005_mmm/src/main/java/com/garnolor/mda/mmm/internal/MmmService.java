/*
 * Looks up metadata nodes through a Connection that the injected provider supplies for the given
 * user on each call. Each lookup creates a selector, narrows it to a node type (catalog item or
 * term), adds an ID or originPath filter, and sends a request built from the narrowed selector.
 * Both single-node lookups share getMdNode, which yields the first match or null, while getTerms
 * returns every match. Failures are logged and rethrown wrapped in RuntimeException.
 */
package com.garnolor.mda.mmm.internal;

import static com.garnolor.mda.mmm.MmmConstants.N_CATALOG_ITEM;
import static com.garnolor.mda.mmm.MmmConstants.N_TERM;
import static com.garnolor.mda.mmm.MmmConstants.P_ORIGIN_PATH;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.mmm.IMmmConnectionProvider;
import com.garnolor.mda.mmm.IMmmService;
import com.garnolor.mda.mmm.IUserIdentityMMM;
import com.garnolor.one.client.ArrayAccessor;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.IdWithHcn;
import com.garnolor.one.client.MdNode;
import com.garnolor.one.client.MdNodesRequest;
import com.garnolor.one.client.MdNodesSelector;

import java.util.Collection;

public class MmmService implements IMmmService {
	private static final SemanticLogger logger = SemanticLoggerFactory.getLogger(MmmService.class);
	private final IMmmConnectionProvider mmmConnectionProvider;

	/**
	 * The provider is asked for a connection on every lookup; no connection is kept between calls.
	 */
	public MmmService(IMmmConnectionProvider mmmConnectionProvider) {
		this.mmmConnectionProvider = mmmConnectionProvider;
	}

	@Override
	public MdNode getMdNodeById(IdWithHcn nodeId, IUserIdentityMMM userIdentity) {
		try {
			// create connection
			Connection connection = mmmConnectionProvider.getConnection(userIdentity);

			MdNodesSelector selector = connection.createSelector();

			// select entity node
			MdNodesSelector catalogItem = selector.setMmdNode(N_CATALOG_ITEM);

			// filter only entity with requested ID
			selector.addFilter(nodeId);

			return getMdNode(connection, catalogItem);

		} catch (Exception e) {
			// The cause is kept inside the RuntimeException, while the log line carries only its
			// string form.
			logger.messageId("Error while getting MMM node by ID. " + e).error();
			throw new RuntimeException(e);
		}
	}

	/**
	 * returns one node by origin path we care only about catalog item.
	 * 
	 * @param originPath
	 *            term or column or table
	 * @return mdNode
	 */
	@Override
	public MdNode getNodeByOriginPath(String originPath, IUserIdentityMMM userIdentity) {
		try {
			// create connection
			Connection connection = mmmConnectionProvider.getConnection(userIdentity);

			MdNodesSelector selector = connection.createSelector();

			// select entity node
			MdNodesSelector rdmCatalogItem = selector.setMmdNode(N_CATALOG_ITEM);
			// Backslashes are doubled before quotes are escaped, so the escapes added for quotes
			// are not doubled again: a"b\c becomes originPath = "a\"b\\c".
			selector.addFilter(P_ORIGIN_PATH + " = " + '"' + originPath.replace("\\", "\\\\").replace("\"", "\\\"") + '"');

			return getMdNode(connection, rdmCatalogItem);

		} catch (Exception e) {
			logger.messageId("Error while getting MMM node by origin path. " + e).error();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Exceptions are logged and wrapped here, so the calling lookup's catch logs and wraps them a
	 * second time.
	 */
	private MdNode getMdNode(Connection connection, MdNodesSelector catalogItem) {
		try {
			// create a request to make a call
			MdNodesRequest mdNodesRequest = connection.createMdNodesRequest(catalogItem);
			ArrayAccessor<MdNode> mdNodes = mdNodesRequest.get();
			// An empty result yields null, which callers must handle; with several matches a
			// warning is logged and index 0 is still returned.
			if (mdNodes.size() == 0L) {
				return null;
			}
			if (mdNodes.size() > 1L) {
				logger.messageId("There are more than 1 catalog item for the requested entity.").warn();
			}
			return mdNodes.get(0L);
		} catch (Exception e) {
			logger.messageId("Error while getting a MMM node. " + e).error();
			throw new RuntimeException(e);
		}
	}

	@Override
	public ArrayAccessor<MdNode> getTerms(Collection<IdWithHcn> termsIds, IUserIdentityMMM userIdentity) {
		try {
			// create connection
			Connection connection = mmmConnectionProvider.getConnection(userIdentity);

			MdNodesSelector selector = connection.createSelector();

			// select Term node
			MdNodesSelector termItems = selector.setMmdNode(N_TERM);

			// filter only Term with requested IDs
			selector.addFilter(termsIds);
			// Unlike the single-node lookups, no count check is made; the caller receives the full
			// accessor, which may hold several terms.
			MdNodesRequest mdNodesRequest = connection.createMdNodesRequest(termItems);
			return mdNodesRequest.get();

		} catch (Exception e) {
			logger.messageId("Error while getting MMM terms. " + e).error();
			throw new RuntimeException(e);
		}
	}
}
