package com.jetbrains.A.v.v.v.w.v;

import com.jetbrains.A.v.v.v.w.N;

/** An RSA key. */
public class D implements N {
}
