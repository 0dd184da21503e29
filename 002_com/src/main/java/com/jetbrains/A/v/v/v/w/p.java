package com.jetbrains.A.v.v.v.w;

/** What a cipher is used for (signing, encryption, verifying, decryption). */
public final class p {
}
