/*
 * Defines Feature as a single name and ties it to a custom serializer. The serializer writes the
 * name as a plain string instead of an object with a field.
 */
package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A feature of a product or a connection, written as its name. */
@Serializable(with = FeatureSerializer::class)
data class Feature(val name: String)

/**
 * Writes a Feature as its bare name, so Feature("x") appears as "x". deserialize wraps any decoded
 * string back into a Feature.
 */
object FeatureSerializer : KSerializer<Feature> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("com.jetbrains.codeWithMe.connection.Feature", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: Feature) = encoder.encodeString(value.name)

  override fun deserialize(decoder: Decoder): Feature = Feature(decoder.decodeString())
}
