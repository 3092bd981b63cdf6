/*
 * Stand-in for the depot system's CodecoEdifactItem, which no registry serves: the fields that
 * EdiXmlToCodecoEdifactHandler fills, and nothing else.
 */
package com.apollo.gofast;

import java.util.Date;

public class CodecoEdifactItem {
	public ShippingLineContainer shippingLineContainer;
	public String containerMovementInstructionFlag;
	public String eirNumberIn;
	public String eirNumberOut;
	public String eirNumberLogisticsMove;
	public String bgmSegmentMessageFunction;
	public String nadSegmentPartyQualifier;
	public String nadSegmentCodeListQualifier;
	public String locationCode;
	public String relatedPlaceIdentificationCode;
	public String locationCodeQualifier;
	public String measurementFlag;
	public Date dateTaggedAsArrived;
	public Date dateTaggedAsContainerOut;
	public Date dateTaggedAsLogisticsMove;
	public int containerSegmentInterchangeControlValue;
	public int containerLineNumber;
}
