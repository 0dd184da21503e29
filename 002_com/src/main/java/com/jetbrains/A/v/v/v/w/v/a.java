package com.jetbrains.A.v.v.v.w.v;

/** An RSA private key with its CRT factors. */
public class a extends D {
}
