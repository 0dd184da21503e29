package com.intellij.ide.A.w;

/**
 * Key source of the hidden string tables. The key table it reads does not ship, so every decode
 * fails.
 */
public final class q8 {
    private q8() {
    }

    /**
     * Ignores its arguments and returns a new instance.
     */
    public static q8 decoder(long a, long b, Object context) {
        return new q8();
    }

    /**
     * Always throws, carrying the key; no call returns a value.
     */
    public long decode(long key) {
        throw new IllegalStateException("Key table not shipped: " + key);
    }
}
