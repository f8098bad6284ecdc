/*
 * Package-private empty class that declares no members.
 */
package com.brivaren.serial;

class JsonPlaceholder {
}
