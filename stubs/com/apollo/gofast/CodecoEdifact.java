/*
 * Stand-in for the depot system's CodecoEdifact, which no registry serves: the fields that
 * EdiXmlToCodecoEdifactHandler fills, and nothing else.
 */
package com.apollo.gofast;

import java.util.Date;
import java.util.List;

public class CodecoEdifact {
	public Depot depot;
	public ShippingLine shippingLine;
	public List<CodecoEdifactItem> codecoItem;
	public Date dateCreated;
	public String interchangeControlReferenceNumber;
}
