/*
 * Base for serializers that write nested values by calling back into the shared dispatcher held in
 * serializer.
 */
package com.brivaren.serial;

abstract class DelegatingSerializer extends BaseSerializer {

    protected final Serializer serializer;

    DelegatingSerializer(Serializer serializer) {
        this.serializer = serializer;
    }
}
