/*
 * Interface that joins DbObject to g and declares nothing of its own.
 */
package com.brivaren;

import a.a.g;

public interface DbObject extends g {

}
