package com.garnolor.mda.mmm;

import com.garnolor.one.client.ArrayAccessor;
import com.garnolor.one.client.IdWithHcn;
import com.garnolor.one.client.MdNode;

import java.util.Collection;

public interface IMmmService {
	/**
	 * Use Connection Provider in order to create request for a mdNode with a selector based on id and exact version hcn
	 * 
	 * @param id
	 *            mdNode ID
	 * @param userIdentity
	 *            the creator of the connection
	 * @return mdNode
	 */
	MdNode getMdNodeById(IdWithHcn id, IUserIdentityMMM userIdentity);

	/**
	 * returns one node by origin path we care only about catalog item.
	 * 
	 * @param originPath
	 *            term or column or table
	 * @param userIdentity
	 *            the creator of the connection
	 * @return mdNode
	 */
	MdNode getNodeByOriginPath(String originPath, IUserIdentityMMM userIdentity);

	/**
	 * @param terms
	 *            ids
	 * @param userIdentity
	 *            the creator of the connection
	 * @return mdNodes
	 */
	ArrayAccessor<MdNode> getTerms(Collection<IdWithHcn> terms, IUserIdentityMMM userIdentity);
}
