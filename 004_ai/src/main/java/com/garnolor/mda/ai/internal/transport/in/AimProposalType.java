/*
 * Kind of proposals requested, held by AimInfoForProposals as its decision type.
 */
package com.garnolor.mda.ai.internal.transport.in;

public enum AimProposalType {
    ALL,
    MERGE,
    SPLIT
}
