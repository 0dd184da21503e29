/*
 * Returns the single FeatureSerializer object for Feature; the private constructor blocks outside
 * instances.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer

class SerializerProvider private constructor() {
    fun serializer(): KSerializer<Feature> {
        return com.jetbrains.codeWithMe.connection.FeatureSerializer
    }
}
