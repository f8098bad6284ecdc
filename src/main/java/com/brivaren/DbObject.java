/*
 * Interface that joins DbObject to BSONObject and declares nothing of its own.
 */
package com.brivaren;

import org.bson.BSONObject;

public interface DbObject extends BSONObject {

}
