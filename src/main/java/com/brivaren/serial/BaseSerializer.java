package com.brivaren.serial;

abstract class BaseSerializer implements Serializer {

}
