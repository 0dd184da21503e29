// Stand-in for the rd framework's property binding.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Sets [target] to this property's value, now and on every change, until [lifetime] ends. */
fun <T> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<T>) = advise(lifetime) { target.set(it) }

/** Keeps [target] holding this map's entries, each value turned by [transform], until [lifetime] ends. */
fun <K : Any, V : Any, R : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, R>, transform: (V) -> R) =
  adviseAddRemove(lifetime) { kind, key, value ->
    when (kind) {
      AddRemove.Add -> target[key] = transform(value)
      AddRemove.Remove -> target.remove(key)
    }
  }
