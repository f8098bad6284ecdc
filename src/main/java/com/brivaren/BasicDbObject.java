/*
 * A DbObject built on BasicBSONObject whose toString renders the object as JSON through Json.toJson.
 */
package com.brivaren;

import com.brivaren.serial.Json;

import org.bson.BasicBSONObject;

public class BasicDbObject extends BasicBSONObject implements DbObject {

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
