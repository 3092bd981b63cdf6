/*
 * Stand-in for the depot system's ShippingLine, which no registry serves: the field that
 * EdiXmlToCodecoEdifactHandler fills, and nothing else.
 */
package com.apollo.gofast;

public class ShippingLine {
	public String shippingLineCode;
}
