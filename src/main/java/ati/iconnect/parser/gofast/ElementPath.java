/*
 * Keeps the names of the open XML elements as a stack and renders them slash-joined, root first,
 * for path matching.
 */
package ati.iconnect.parser.gofast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ElementPath {
	private List<String> path = new ArrayList<String>();

	public ElementPath() {
	}

	public ElementPath(String elementPath) {
		this();
		// Splitting on slashes means "a/b" yields [a, b], and a leading slash adds an empty first
		// name.
		String[] elements = elementPath.split("/");
		path.addAll(Arrays.asList(elements));
	}

	public void removeLeaf(){
		if ( !path.isEmpty() ){
			// remove last one
			path.remove(path.size()-1);
		}
	}
	/**
	 * Also splits on slashes, so one call can push several names while removeLeaf pops only one.
	 */
	public void setLeaf(String elementPath) {
		String[] elements = elementPath.split("/");
		path.addAll(Arrays.asList(elements));
	}
	public String getRoot(){
		return path.isEmpty()? null: path.get(0);
	}
	public String getLeaf(){
		return path.isEmpty()? null: path.get(path.size()-1);
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();

		for(int i=0; i<path.size(); i++){
			if ( i != 0 ){
				sb.append("/");
			}
			sb.append( path.get(i));
		}

		return sb.toString();
	}

	/**
	 * Read-only view that reflects later pushes and pops.
	 */
	public List<String> getElements() {
		return Collections.unmodifiableList(path);
	}
}
