package com.jetbrains.A.v.v.v.w.v;

import com.jetbrains.A.v.v.v.w.N;

/** Cipher parameters together with a source of randomness. */
public class w implements N {
}
