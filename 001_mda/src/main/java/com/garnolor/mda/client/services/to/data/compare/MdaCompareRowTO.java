package com.garnolor.mda.client.services.to.data.compare;

/**
 * Class represent one row of the compare result.
 *
 */
public class MdaCompareRowTO extends MdaAbstractCompareRowTO {
   
}
