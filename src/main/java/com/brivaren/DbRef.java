/*
 * A value pair of a referenced id and a ref name, compared on both fields and printed as JSON-like
 * text.
 */
package com.brivaren;

public class DbRef {
	/**
	 * id and ref are package-private with no setters, so only code in com.brivaren can fill them.
	 */
	Object id;
	String ref;
	
	public Object getId() {
		return id;
	}
	public String getRef() {
		return ref;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DbRef dbRef = (DbRef) o;

		// The comparison allows nulls: two null ids are equal, but a null id and a non-null id are
		// not.
		if (id != null ? !id.equals(dbRef.id) : dbRef.id != null)
			return false;
		if (ref != null ? !ref.equals(dbRef.ref) : dbRef.ref != null)
			return false;

		return true;
	}
	 
	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		// Combines the two hashes with the usual 31 multiplier, and a null field counts as 0, so
		// two null fields give 0.
		result = 31 * result + (ref != null ? ref.hashCode() : 0);
		return result;
	}
	
	@Override
	public String toString() {
		// Both values are put inside quotes by plain concatenation, so ref users with id 5 prints
		// as { "$ref" : "users", "$id" : "5" }, while DbRefSerializer passes the id to the
		// serializer for its type.
		return "{ \"$ref\" : \"" + ref + "\", \"$id\" : \"" + id + "\" }";
	}
}
