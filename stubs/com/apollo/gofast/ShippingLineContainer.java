/*
 * Stand-in for the depot system's ShippingLineContainer, which no registry serves: the fields that
 * EdiXmlToCodecoEdifactHandler fills, and nothing else.
 */
package com.apollo.gofast;

public class ShippingLineContainer {
	public String reference;
	public String type;
	public String emptyFull;
}
