// Stand-in for DataFixerUpper's Codec: encodes into plain, serializable values and decodes back.
package com.mojang.serialization

interface Codec<A> {
    fun encode(value: A): Any
    fun decode(data: Any): A

    fun <S> xmap(to: (A) -> S, from: (S) -> A): Codec<S> = of({ encode(from(it)) }, { to(decode(it)) })

    companion object {
        // Input of the wrong type throws ClassCastException here, whereas DataFixerUpper's decode
        // returns an error DataResult.
        val STRING: Codec<String> = of({ it }, { it as String })
        val INT: Codec<Int> = of({ it }, { it as Int })

        fun <K, V> unboundedMap(keyCodec: Codec<K>, elementCodec: Codec<V>): Codec<Map<K, V>> = of(
            { map -> LinkedHashMap(map.entries.associate { keyCodec.encode(it.key) to elementCodec.encode(it.value) }) },
            { data -> (data as Map<*, *>).entries.associate { keyCodec.decode(it.key!!) to elementCodec.decode(it.value!!) } }
        )

        private fun <A> of(encode: (A) -> Any, decode: (Any) -> A) = object : Codec<A> {
            override fun encode(value: A) = encode(value)
            override fun decode(data: Any) = decode(data)
        }
    }
}
