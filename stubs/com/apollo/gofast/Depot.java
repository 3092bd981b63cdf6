/*
 * Stand-in for the depot system's Depot, which no registry serves: the field that
 * EdiXmlToCodecoEdifactHandler fills, and nothing else.
 */
package com.apollo.gofast;

public class Depot {
	public String depotCode;
}
