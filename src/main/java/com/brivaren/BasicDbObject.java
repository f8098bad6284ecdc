/*
 * A DbObject built on j whose toString renders the object as JSON through Json.toJson.
 */
package com.brivaren;

import a.a.j;
import com.brivaren.serial.Json;

public class BasicDbObject extends j implements DbObject {

  public BasicDbObject() {
    super();
  }

  public BasicDbObject(String key, Object value) {
    super(key, value);
  }

  @Override
  public String toString() {
    return Json.toJson(this);
  }
}
